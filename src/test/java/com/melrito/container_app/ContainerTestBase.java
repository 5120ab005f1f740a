/*
 * Shared Robolectric setup for the container activity tests. The class starts one StubServer for
 * all its tests; each test then clears it and gets a device with ANDROID_ID device42, mounted
 * external storage, a media content provider and reset static state. Tests call launch or
 * launchToFirstScreen to build a fresh ContainerActivity and then poll with waitFor. waitFor
 * alternates short real sleeps with advancing the main looper, so background work and posted UI
 * work both progress. Storage permission and the keyboard stay absent unless a test calls
 * grantStorage or setKeyboard before launching.
 */
package com.melrito.container_app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.melrito.keyboardmodule.KeyboardHost.MediaRows;
import com.melrito.keyboardmodule.KeyboardHost.PickerShadow;
import com.melrito.keyboardmodule.keyboard.EmojiKeyboardView;
import com.melrito.keyboardmodule.keyboard.ServiceEmojiKeyboard;
import com.melrito.keyboardmodule.storage.KbPrefs;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;

/**
 * Launches ContainerActivity from its launcher intent against the stand-in server, with a device
 * id, mounted storage and, unless a test says otherwise, no storage permission and no keyboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PickerShadow.class)
public abstract class ContainerTestBase {

    protected static StubServer server;
    protected Application app;
    protected ActivityController<ContainerActivity> controller;
    protected ContainerActivity activity;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @Before
    public void setUpDevice() {
        server.clear();
        app = RuntimeEnvironment.getApplication();
        // This device id reappears in platform_id and in the id popup's message.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device42");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // shown is a static counter, so it must be zeroed or picker calls from an earlier test
        // would be counted.
        PickerShadow.shown = 0;
        Robolectric.setupContentProvider(MediaRows.class, "media");
        // Clears a static value on EmojiKeyboardView so it does not carry over from a previous
        // test.
        ReflectionHelpers.setStaticField(EmojiKeyboardView.class, "currentAppPackageName", null);
    }

    @After
    public void tearDown() {
        closeActivity();
        // EventBus and Glide hold static singletons. Clearing them stops state registered during
        // this test from reaching the next one.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        ReflectionHelpers.setField(RequestManagerRetriever.get(), "applicationManager", null);
    }

    protected void closeActivity() {
        if (controller != null) {
            // The activity is paused, stopped and destroyed before the reference is dropped, so no
            // stale activity stays resumed.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    protected static Intent launcherIntent() {
        // An explicit class name within the app's package, with the MAIN action and LAUNCHER
        // category, as a home-screen start would send.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.melrito.container_app", ContainerActivity.class.getName());
    }

    protected ContainerActivity launch(Intent intent) {
        // Closes any earlier activity first, so only one ContainerActivity is alive at a time.
        closeActivity();
        // setup() runs the activity through create, start, resume and becoming visible.
        controller = Robolectric.buildActivity(ContainerActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    /**
     * Launches and waits for the first screen, running the push registration service when the
     * activity starts it.
     */
    protected Fragment launchToFirstScreen() throws Exception {
        launch(launcherIntent());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The push registration is an IntentService that Robolectric does not run by
                // itself, so each poll runs whatever the activity has queued.
                runStartedServices();
                return shownFragment() != null;
            }
        });
        return shownFragment();
    }

    protected void runStartedServices() {
        Intent started;
        // Drains every queued service intent. Each one is handled synchronously on this thread
        // through a freshly built PushUserRegistration.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildIntentService(PushUserRegistration.class, started).create().handleIntent();
        }
    }

    protected Fragment shownFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    protected View view(int id) {
        return activity.findViewById(id);
    }

    protected String pref(String key) {
        return KbPrefs.getInstance().get(app, key);
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Allows up to 15 seconds of wall-clock time. Each round advances the main looper by 50 ms
        // and sleeps 20 ms, so background threads can deliver.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            // Fails the test with "timed out" once the deadline passes with the condition still
            // false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
        // The extra idle lets work posted just before the condition turned true run before the
        // caller's assertions.
        idle();
    }

    /** Runs the main looper a little on, so layout passes and short posts happen. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    protected void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected void setKeyboard(boolean enabled, boolean isDefault) {
        InputMethodInfo info = new InputMethodInfo(app.getPackageName(), ServiceEmojiKeyboard.class.getName(), "Keyboard", null);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Enabling lists this app's ServiceEmojiKeyboard among the enabled input methods. The
        // default setting holds either its id or another keyboard's id.
        shadowOf(imm).setEnabledInputMethodInfoList(enabled ? Collections.singletonList(info) : Collections.<InputMethodInfo>emptyList());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                isDefault ? info.getId() : "com.other.ime/.Ime");
    }

    /** Touches the view with the given number of pointers, side by side from (x, y). */
    protected static void touch(View view, int action, int pointers, float x, float y) {
        // Pointer i gets id i and sits 40 px to the right of the first, all at the same y. A MOVE
        // built this way therefore shifts every pointer by the same amount.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x + 40 * i;
            coords[i].y = y;
        }
        long now = SystemClock.uptimeMillis();
        // downTime and eventTime are both the current uptime, and precision is 1 on both axes.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Each POINTER_DOWN carries the new pointer's index in the action's index bits and one more
     * pointer than the event before, the order in which a three-finger press arrives.
     */
    protected static void threeFingersDown(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 1, 10, 10);
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 10, 10);
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 3, 10, 10);
    }
}

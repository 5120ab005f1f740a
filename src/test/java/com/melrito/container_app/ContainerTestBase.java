package com.melrito.container_app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.melrito.keyboardmodule.keyboard.ServiceEmojiKeyboard;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches ContainerActivity from its launcher intent against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ContainerTestBase {

    protected Application app;
    protected ActivityController<ContainerActivity> controller;
    protected ContainerActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUpDevice() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device42");
    }

    @After
    public void closeActivity() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    protected static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.melrito.container_app", ContainerActivity.class.getName());
    }

    protected ContainerActivity launch(Intent intent) {
        closeActivity();
        controller = Robolectric.buildActivity(ContainerActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    /** Launches, runs the push registration the activity asks for and waits for the first screen. */
    protected Fragment launchToFirstScreen() throws Exception {
        launch(launcherIntent());
        runPushRegistration();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownFragment() != null;
            }
        });
        return shownFragment();
    }

    protected void runPushRegistration() throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(app).getNextStartedService();
                return started[0] != null;
            }
        });
        Robolectric.buildIntentService(PushUserRegistration.class, started[0]).create().handleIntent();
    }

    protected Fragment shownFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected void setKeyboard(boolean enabled, boolean isDefault) {
        InputMethodInfo info = new InputMethodInfo(app.getPackageName(), ServiceEmojiKeyboard.class.getName(), "Keyboard", null);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(enabled ? Collections.singletonList(info) : Collections.<InputMethodInfo>emptyList());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                isDefault ? info.getId() : "com.other.ime/.Ime");
    }
}

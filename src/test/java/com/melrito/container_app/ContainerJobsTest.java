/*
 * Drives ContainerActivity through its main user jobs on Robolectric, each starting from the
 * launcher intent. Each job is checked against the requests the StubServer recorded, the values
 * stored in KbPrefs, the fragment shown and the state of the views. Keyboard and permission state
 * must be set before launching, because the activity picks its first screen when it starts.
 * ContainerTestBase supplies the device setup, the launch and polling helpers and the touch
 * helpers. The two helpers at the end read the keyboard container's fragment and the event names
 * the server collected.
 */
package com.melrito.container_app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrito.keyboardmodule.KeyboardHost.PickerShadow;
import com.melrito.keyboardmodule.keyboard.EmojiKeyboardView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import stubs.server.StubServer;

/**
 * Jobs C1 to C7, each from the launcher intent of ContainerActivity.
 */
public class ContainerJobsTest extends ContainerTestBase {

    @Test
    public void c1StartFetchesTheContainerAndShowsTheLanding() throws Exception {
        assertTrue(launchToFirstScreen() instanceof LandingFragment);
        // get(0) takes the first getContext call. Its query must carry the container id from the
        // app settings, and its header must carry the fixed Basic authorization value.
        StubServer.Request request = server.getRequests("/api/containerapps/getContext").get(0);
        assertEquals("container-1", request.getQueryParameter("containerAppId"));
        assertEquals("Basic c3R1Yi1rZXktaWQ6c3R1Yi1rZXktc2VjcmV0", request.getHeader("Authorization"));
        assertEquals(200, request.getStatus());
        // The fetched context is cached as raw JSON under container_json, which is why the id is
        // searched for with its quotes.
        assertTrue(pref("container_json").contains("\"container-1\""));
        assertNotNull(activity.getDictionaryManager().getAssetIdToAsset().get("sticker-1"));
        assertNotNull(activity.getUserResponse());
        ImageView landing = (ImageView) view(R.id.landing_screen);
        // assertSame proves the landing ImageView shows the very bitmap stored under the "landing
        // screen" slot, not a placeholder drawable.
        assertSame(activity.getBitmaps().get("landing screen"), ((BitmapDrawable) landing.getDrawable()).getBitmap());
        // The progress view is hidden only once loading has finished, so GONE here marks the end
        // of the start-up path.
        assertEquals(View.GONE, view(R.id.page_progress).getVisibility());
    }

    @Test
    public void c2TheAppUserIsRegisteredWithAPushToken() throws Exception {
        launchToFirstScreen();
        // The upsert body is parsed as JSON. notification_id ends with the configured GCM sender
        // id. platform_id joins the app id and the device42 id from setUpDevice with an
        // underscore.
        JsonObject sent = new JsonParser().parse(server.getRequests("/api/app_users/upsert").get(0).getBody()).getAsJsonObject();
        assertTrue(sent.get("notification_id").getAsString().endsWith(":GCM:100000000001"));
        assertEquals("kbapp-1_device42", sent.get("platform_id").getAsString());
        // The user id returned by registration is stored and then used as the id of the context
        // request, so registration must finish before the user context is fetched.
        String userId = pref("appUserId");
        assertTrue(userId.startsWith("appuser-"));
        assertEquals(sent.get("notification_id").getAsString(), pref("notification_id"));
        assertEquals(userId, server.getRequests("/api/app_users/context").get(0).getQueryParameter("id"));
        assertEquals(userId, activity.getUserResponse().getAppUsers().getData().get(0).getId());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", false));
    }

    @Test
    public void c3ALandingTapAsksForStorageThenExplainsAfterADenial() throws Exception {
        // Without storage permission, which is the base default, a landing tap requests
        // WRITE_EXTERNAL_STORAGE and moves on to EnableFragment.
        launchToFirstScreen().getView().performClick();
        idle();
        assertTrue(shownFragment() instanceof EnableFragment);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // For the second launch the platform reports that a rationale should be shown, so the tap
        // opens an explanation dialog instead. Clearing the started activities first leaves only
        // the settings intent for getNextStartedActivity.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(app).clearNextStartedActivities();
        launchToFirstScreen().getView().performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void c4OnboardingEnablesAndSelectsTheKeyboard() throws Exception {
        // Storage is granted but no keyboard is enabled, so onboarding starts with only the enable
        // button activated.
        grantStorage();
        assertTrue(launchToFirstScreen() instanceof EnableFragment);
        View enable = view(R.id.enable_button);
        View select = view(R.id.select_button);
        assertTrue(enable.isActivated() && !select.isActivated());
        enable.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        setKeyboard(true, false);
        // Pausing and resuming makes the screen re-read the enabled keyboards, which swaps which
        // button is activated.
        controller.pause().resume();
        assertTrue(select.isActivated() && !enable.isActivated());
        select.performClick();
        assertEquals(1, PickerShadow.shown);

        setKeyboard(true, true);
        // Becoming the default keyboard is noticed when window focus returns, after which the menu
        // replaces onboarding.
        controller.windowFocusChanged(true);
        idle();
        assertTrue(shownFragment() instanceof MenuFragment);
    }

    @Test
    public void c5MenuSharesPrivacyAndTheHiddenIdPopup() throws Exception {
        grantStorage();
        setKeyboard(true, true);
        View menu = launchToFirstScreen().getView();
        assertTrue(shownFragment() instanceof MenuFragment);
        // Share opens the in-app keyboard in keyboard_container. onCloseClicked hides that
        // container and removes the fragment again.
        view(R.id.share_button).performClick();
        idle();
        assertEquals(View.VISIBLE, view(R.id.keyboard_container).getVisibility());
        assertTrue(keyboardFragment() instanceof EmojiKeyboardFragment);
        activity.onCloseClicked();
        idle();
        assertEquals(View.GONE, view(R.id.keyboard_container).getVisibility());
        assertNull(keyboardFragment());

        view(R.id.privacy_button).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The privacy button opens this page address in a VIEW intent rather than inside the app.
        assertEquals("https://assets.example/org-1/privacy.html", page.getDataString());

        // Three pointers held down for five seconds of looper time open the id popup. Its copy
        // button puts the stored appUserId on the clipboard and closes the popup.
        threeFingersDown(menu);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.copy_app_user_id_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(pref("appUserId"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void c6ANotificationOpenIsLoggedAndSent() throws Exception {
        // The extras mimic a notification open; newContent is passed as a string, not a boolean.
        launch(launcherIntent().putExtra("newUrl", "https://assets.example/org-1/new.html")
                .putExtra("contentkeyId", "ck-1").putExtra("newContent", "true"));
        // Events reach the server asynchronously, so the test polls the collected event names
        // until both events have arrived.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return eventNames().contains("notification_open") && eventNames().contains("container_app_launched");
            }
        });
        // Each log message is joined with a trailing newline, so every contains check below
        // matches a whole message up to its end.
        String logs = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ContainerActivity")) {
            logs += item.msg + "\n";
        }
        assertTrue(logs.contains("URL = https://assets.example/org-1/new.html\n"));
        assertTrue(logs.contains("CONTENT KEY ID = ck-1\n"));
        assertTrue(logs.contains("HAS NEW CONTENT = true\n"));
    }

    @Test
    public void c7TheInAppKeyboardBrowsesSharesAndTypes() throws Exception {
        grantStorage();
        setKeyboard(true, true);
        launchToFirstScreen();
        view(R.id.share_button).performClick();
        idle();
        final RecyclerView grid = (RecyclerView) view(R.id.gridView1);
        // The grid fills only after its content loads, so the test waits until position 0 has a
        // view holder before tapping it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.findViewHolderForAdapterPosition(0) != null;
            }
        });
        assertTrue(((RecyclerView) view(R.id.recycler_tab)).getAdapter().getItemCount() > 0);
        // compilerOpen is a static flag on EmojiKeyboardView; inside the app it must already be
        // true before any tap.
        assertTrue(EmojiKeyboardView.compilerOpen);
        // in app the compiler is always open: a tap collects the image, copy shares them merged
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.grid_item_image).performClick();
        idle();
        assertEquals(1, ((ViewGroup) view(R.id.copy_contents_layout)).getChildCount());
        // The copy button reacts to a DOWN then UP touch pair rather than to performClick.
        touch(view(R.id.internal_copy_btn), MotionEvent.ACTION_DOWN, 1, 1, 1);
        touch(view(R.id.internal_copy_btn), MotionEvent.ACTION_UP, 1, 1, 1);
        final Intent[] started = new Intent[1];
        // The share starts asynchronously. The started intent wraps the ACTION_SEND intent, which
        // is read back through EXTRA_INTENT.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(app).getNextStartedActivity();
                return started[0] != null;
            }
        });
        Intent share = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        EmojiKeyboardView keyboard = (EmojiKeyboardView) view(R.id.keyboard);
        // onKey with character codes types into edt_gif_creator. KEYCODE_CANCEL closes the
        // keyboard container.
        keyboard.onKey('h', null);
        keyboard.onKey('i', null);
        assertEquals("hi", ((EditText) view(R.id.edt_gif_creator)).getText().toString());
        keyboard.onKey(Keyboard.KEYCODE_CANCEL, null);
        idle();
        assertEquals(View.GONE, view(R.id.keyboard_container).getVisibility());
    }

    /**
     * Returns null when no keyboard is open, which c5 asserts after closing.
     */
    private android.support.v4.app.Fragment keyboardFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.keyboard_container);
    }

    /**
     * Joins the event names with trailing spaces into one string. Callers only test with contains,
     * so order and repeats don't matter.
     */
    private String eventNames() {
        String names = "";
        for (JsonObject event : server.getKeyboardEvents()) {
            names += event.get("eventName").getAsString() + " ";
        }
        return names;
    }
}

/*
 * Pins down the rules the container jobs rest on. These cover how the first screen is chosen from
 * storage permission, a share image and the keyboard state, and which container image fills which
 * screen slot. They also cover when a cached context and a stored push registration are reused,
 * the offline path, and the timing of the hidden id popup. Containers are switched by writing
 * KbPrefs.CONTAINER_APP_ID before a launch: container-1 has no share image, container-2 has one,
 * and container-3 is served without an image index. Private activity members are reached through
 * ReflectionHelpers, so renaming containerApp or collectImageUrls breaks these tests.
 */
package com.melrito.container_app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.melrito.keyboardmodel.ContainerModel.ContainerApp;
import com.melrito.keyboardmodule.storage.KbPrefs;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The rules the container jobs rest on.
 */
public class ContainerRulesTest extends ContainerTestBase {

    @Test
    public void firstScreenFollowsPermissionShareImageAndTheDefaultKeyboard() throws Exception {
        grantStorage();
        // An enabled keyboard that is not the default still leaves the user on EnableFragment;
        // only a default keyboard reaches the menu.
        setKeyboard(true, false);
        assertTrue(launchToFirstScreen() instanceof EnableFragment);
        setKeyboard(true, true);
        assertTrue(launchToFirstScreen() instanceof MenuFragment);

        // a container with a share image goes to the menu whatever the keyboard
        setKeyboard(false, false);
        KbPrefs.getInstance().putValue(app, KbPrefs.CONTAINER_APP_ID, "container-2");
        assertTrue(launchToFirstScreen() instanceof MenuFragment);
        // hasShareImage is what lets container-2 skip onboarding even though no keyboard is
        // enabled.
        assertTrue(activity.hasShareImage());
        // but not without storage permission; the landing then leads to the menu
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launchToFirstScreen().getView().performClick();
        idle();
        assertTrue(shownFragment() instanceof MenuFragment);
    }

    @Test
    public void screensShowTheContainerImagesByNameElseTheirPlaceholders() throws Exception {
        grantStorage();
        setKeyboard(true, true);
        launchToFirstScreen();
        // container-1 has no share images
        assertNull(activity.getBitmaps().get("share inactive"));
        // Without a share image the button falls back to the container_share_button drawable,
        // which the shadow identifies by its resource id.
        assertEquals(R.drawable.container_share_button, shadowOf(((ImageView) view(R.id.share_button)).getDrawable()).getCreatedFromResId());
        ImageView privacy = (ImageView) view(R.id.privacy_button);
        // The privacy button holds a state list drawable. getCurrent gives the inactive bitmap,
        // and pressing the view switches it to the active one.
        assertSame(activity.getBitmaps().get("privacy inactive"), ((BitmapDrawable) privacy.getDrawable().getCurrent()).getBitmap());
        privacy.setPressed(true);
        assertSame(activity.getBitmaps().get("privacy active"), ((BitmapDrawable) privacy.getDrawable().getCurrent()).getBitmap());
        ImageView menu = (ImageView) view(R.id.menu_screen);
        assertSame(activity.getBitmaps().get("menu screen"), ((BitmapDrawable) menu.getDrawable()).getBitmap());

        KbPrefs.getInstance().putValue(app, KbPrefs.CONTAINER_APP_ID, "container-2");
        launchToFirstScreen();
        ImageView share = (ImageView) view(R.id.share_button);
        // container-2 supplies its own share image, so the same slot now shows the downloaded
        // "share inactive" bitmap.
        assertSame(activity.getBitmaps().get("share inactive"), ((BitmapDrawable) share.getDrawable().getCurrent()).getBitmap());
    }

    @Test
    public void containerImagesFillTheLandingEnableAndMenuSlotsInOrder() throws Exception {
        launch(launcherIntent());
        // collectImageUrls maps containerImages by position. With one entry only "landing screen"
        // is filled, which the map's toString shows as its single pair.
        assertEquals("{landing screen=a}", imageUrls("[\"a\"]").toString());
        HashMap<String, String> two = imageUrls("[\"a\", \"b\"]");
        assertEquals(2, two.size());
        // The second entry goes to "enable screen", and with three entries the third goes to "menu
        // screen".
        assertEquals("b", two.get("enable screen"));
        HashMap<String, String> three = imageUrls("[\"a\", \"b\", \"c\"]");
        assertEquals(3, three.size());
        assertEquals("c", three.get("menu screen"));
        // a container without an index downloads nothing
        ReflectionHelpers.setField(activity, "containerApp", new Gson().fromJson("{\"data\": [{}]}", ContainerApp.class));
        // The result is null, not an empty map, when the index is missing.
        assertNull(ReflectionHelpers.callInstanceMethod(activity, "collectImageUrls"));
        // nor does a served one, which has no share image either
        KbPrefs.getInstance().putValue(app, KbPrefs.CONTAINER_APP_ID, "container-3");
        launch(launcherIntent());
        // The served container-3 loads without images, so the test waits for the container itself
        // rather than for a first screen.
        waitFor(() -> activity.getContainerApp() != null);
        assertEquals("container-3", activity.getContainerApp().getData().get(0).getId());
    }

    private HashMap<String, String> imageUrls(String containerImages) {
        // Nests the list at data[0].edges.assets.indexes.containerImages, the path
        // collectImageUrls reads.
        String json = "{\"data\": [{\"edges\": {\"assets\": {\"indexes\": {\"containerImages\": " + containerImages + "}}}}]}";
        ReflectionHelpers.setField(activity, "containerApp", new Gson().fromJson(json, ContainerApp.class));
        return ReflectionHelpers.callInstanceMethod(activity, "collectImageUrls");
    }

    @Test
    public void aChangedContainerContextIsStoredAndAnUnchangedOneReused() throws Exception {
        // The cached placeholder lacks the container id, so it differs from the fetched context
        // and gets replaced, which the log reports as a new response.
        KbPrefs.getInstance().putValue(app, "container_json", "{\"containerapp\": {}}");
        launchToFirstScreen();
        String stored = pref("container_json");
        assertTrue(stored.contains("\"container-1\""));
        assertTrue(logged("onResponse: using new response"));

        // Resetting the log makes the next check see only the second launch. An identical response
        // then leaves container_json untouched while the images still load.
        ShadowLog.reset();
        launchToFirstScreen();
        assertEquals(stored, pref("container_json"));
        assertTrue(logged("onResponse: using old response"));
        assertEquals("container-1", activity.getContainerApp().getData().get(0).getId());
        assertNotNull(activity.getBitmaps().get("landing screen"));
    }

    @Test
    public void aStoredTokenRegistersAgainOnlyWhenTheDeviceDataChanged() throws Exception {
        launchToFirstScreen();
        String userId = pref("appUserId");
        // Clearing the recorded requests lets the second launch be checked on its own: with an
        // unchanged token and device data there is no upsert, only the context call.
        server.clear();
        launchToFirstScreen();
        assertTrue(server.getRequests("/api/app_users/upsert").isEmpty());
        assertEquals(userId, server.getRequests("/api/app_users/context").get(0).getQueryParameter("id"));

        // A changed stored device model makes the next launch upsert again under the same user id
        // and store the current model.
        KbPrefs.getInstance().putValue(app, KbPrefs.DEVICE_MODEL, "an older model");
        server.clear();
        launchToFirstScreen();
        String sent = server.getRequests("/api/app_users/upsert").get(0).getBody();
        assertEquals(userId, new JsonParser().parse(sent).getAsJsonObject().get("id").getAsString());
        assertNotEquals("an older model", pref(KbPrefs.DEVICE_MODEL));
        assertEquals(userId, server.getRequests("/api/app_users/context").get(0).getQueryParameter("id"));
    }

    @Test
    public void leavingAndReturningBeforeTheTokenArrivesStillRegistersAndFetchesTheUser() throws Exception {
        launch(launcherIntent());
        // The lifecycle is cycled before the registration service has run. The poll runs the
        // queued service intents itself, because the token only arrives through them.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> {
            runStartedServices();
            return !server.getRequests("/api/app_users/context").isEmpty();
        });
        assertEquals(pref("appUserId"), server.getRequests("/api/app_users/context").get(0).getQueryParameter("id"));
    }

    @Test
    public void withoutAPushTokenTheUserIsRegisteredWithoutOne() throws Exception {
        // An empty sender id means no push token, so the upsert omits notification_id.
        KbPrefs.getInstance().putValue(app, KbPrefs.GCM_SENDER_ID, "");
        launchToFirstScreen();
        String sent = server.getRequests("/api/app_users/upsert").get(0).getBody();
        assertFalse(new JsonParser().parse(sent).getAsJsonObject().has("notification_id"));
        // The default passed here is true, so reading false proves the flag was written as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", true));
        assertNotNull(activity.getUserResponse());
    }

    @Test
    public void offlineOnlyAToastIsShown() throws Exception {
        // A null active network makes NetworkUtil report offline. The activity then only toasts
        // and never calls getContext.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch(launcherIntent());
        idle();
        assertEquals(app.getString(R.string.no_internet_message), ShadowToast.getTextOfLatestToast());
        assertTrue(server.getRequests("/api/containerapps/getContext").isEmpty());
        // The progress view stays visible because loading never started.
        assertEquals(View.VISIBLE, view(R.id.page_progress).getVisibility());
    }

    @Test
    public void theIdPopupNeedsThreeFingersHeldFiveSecondsWithoutMoving() throws Exception {
        grantStorage();
        setKeyboard(true, true);
        View menu = launchToFirstScreen().getView();
        // Only two fingers are held, for six seconds, and no popup appears: three are needed.
        touch(menu, MotionEvent.ACTION_DOWN, 1, 10, 10);
        touch(menu, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 10, 10);
        hold(6000);
        assertNull(shadowOf(app).getLatestPopupWindow());
        touch(menu, MotionEvent.ACTION_UP, 1, 10, 10);

        // a move of 4 dp cancels
        threeFingersDown(menu);
        // The first MOVE records where the fingers are; the second shifts every pointer by 4 in x.
        touch(menu, MotionEvent.ACTION_MOVE, 3, 10, 10);
        touch(menu, MotionEvent.ACTION_MOVE, 3, 14, 10);
        hold(6000);
        assertNull(shadowOf(app).getLatestPopupWindow());
        touch(menu, MotionEvent.ACTION_UP, 1, 10, 10);

        // a smaller one doesn't
        threeFingersDown(menu);
        touch(menu, MotionEvent.ACTION_MOVE, 3, 10, 10);
        touch(menu, MotionEvent.ACTION_MOVE, 3, 13, 10);
        // Holding 4900 ms and then 100 more shows the popup appears exactly five seconds after the
        // fingers came down, not earlier.
        hold(4900);
        assertNull(shadowOf(app).getLatestPopupWindow());
        hold(100);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        String message = ((TextView) popup.getContentView().findViewById(R.id.message)).getText().toString();
        // The popup's message lists the device id from setUpDevice and the stored app user id, on
        // two lines.
        assertEquals("Unique Device Id: device42\nAppUser Id: " + pref("appUserId"), message);
        popup.getContentView().findViewById(R.id.copy_device_id_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("device42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static void hold(long millis) {
        // Advances only the main looper's clock, so delayed posts fire at exact times without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static boolean logged(String message) {
        // Needs an exact message match under the ContainerActivity tag; a message that only
        // contains the text does not count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ContainerActivity")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}

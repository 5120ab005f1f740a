/*
 * Checks that the Robolectric application is KeyboardApplication and that starting it copies the
 * app settings into KbPrefs under the literal keys the code reads. It then shows these settings
 * are enough to authenticate against the StubServer and to load both the container context and the
 * app context. The second test builds the Basic authorization header itself and waits on each call
 * through Calls.await.
 */
package com.melrito.container_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.melrito.keyboardmodule.storage.KbPrefs;
import com.melrito.networkmodule.Calls;
import com.melrito.networkmodule.NetworkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import retrofit2.Response;
import stubs.server.StubServer;

/**
 * The app's settings reach KbPrefs when the application starts, under the keys the code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardApplicationTest {

    @Test
    public void settingsReachKbPrefsWhenTheApplicationStarts() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof KeyboardApplication);
        KbPrefs prefs = KbPrefs.getInstance();
        assertEquals("stub-key-id", prefs.get(app, "KEY_ID"));
        assertEquals("stub-key-secret", prefs.get(app, "KEY_SECRET"));
        assertEquals("kbapp-1", prefs.get(app, "APP_ID_"));
        assertEquals("container-1", prefs.get(app, "CONTAINER_APP_ID"));
        assertEquals("keyboard", prefs.get(app, "KEYBOARD_NAME"));
        assertEquals("100000000001", prefs.get(app, "GCM_SENDER_ID"));
        // the stored user's app_id key is left to the user registration
        assertEquals(KbPrefs.DEFAULT_VALUE_SHARED_PREFS, prefs.get(app, KbPrefs.APP_ID_));
    }

    @Test
    public void theSettingsOpenTheStandInServersContainerAndApp() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        KbPrefs prefs = KbPrefs.getInstance();
        String pair = prefs.get(app, "KEY_ID") + ":" + prefs.get(app, "KEY_SECRET");
        final NetworkManager manager = NetworkManager.getInstance();
        // Encodes "KEY_ID:KEY_SECRET" as UTF-8 Base64 after "Basic ", the standard HTTP Basic
        // authorization form.
        manager.setAuthorizationToken("Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8)));
        final String appId = prefs.get(app, "APP_ID_");
        final String containerId = prefs.get(app, "CONTAINER_APP_ID");
        Response<JsonObject> container = Calls.await(c -> manager.getContainerContext(c, containerId));
        assertEquals(200, container.code());
        // The container context keys its appContexts by app id, so the configured app id must be
        // one of those keys.
        assertTrue(container.body().getAsJsonObject("appContexts").has(appId));
        assertEquals(200, Calls.<JsonObject>await(c -> manager.getContextAppDataContentAPI(c, appId)).code());
    }
}

/*
 * Sends every NetworkManager call to StubServer and then reads the server's log to check method,
 * host, path, headers and stored bodies. Each call is awaited before its assertSent, so the log
 * holds exactly one entry for that path when it is checked. setUp clears the log and sets two
 * tokens in a row on the shared singleton, so the checks show that the later token replaces the
 * earlier one rather than joining it.
 */
package com.melrito.networkmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.melrito.keyboardmodel.AppUserModel.AppUser;
import com.melrito.keyboardmodel.AppUserModel.AppUserResponse;
import com.melrito.keyboardmodel.Events.GeoFeedbackEvent;
import com.melrito.keyboardmodel.Events.KeyboardEventsRequestModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import retrofit2.Response;
import stubs.server.StubServer;

/**
 * N2: every NetworkManager call reaches its endpoint on the stand-in server with the token set
 * last on the NetworkManager, sent after the method's fixed headers.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    /**
     * Compared by the server with Basic auth built from credentials.json, so the api.example calls
     * get 200 only while these match. BotApiManagerTest also uses it.
     */
    static final String TOKEN = basic("stub-key-id", "stub-key-secret");

    private StubServer server;
    private NetworkManager manager;

    static String basic(String keyId, String keySecret) {
        // E.g. basic("a", "b") is "Basic " plus the Base64 of "a:b", i.e. "Basic YTpi".
        return "Basic " + Base64.getEncoder().encodeToString((keyId + ":" + keySecret).getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void setUp() {
        server = StubServer.start();
        server.clear();
        manager = NetworkManager.getInstance();
        manager.setAuthorizationToken(basic("earlier", "token"));
        // Setting a second token must replace the first; assertSent fails if both are sent or the
        // old one stays.
        manager.setAuthorizationToken(TOKEN);
    }

    @Test
    public void eachCallReachesItsEndpointWithTheTokenSetLast() throws Exception {
        assertEquals(200, Calls.<JsonObject>await(c -> manager.getBotContext(c, "bot-1")).code());
        // The path keeps the literal BOT_ID; the server reads the bot id from the id query
        // parameter instead.
        assertSent("GET", "/api/bots/getBot/BOT_ID");
        assertEquals(200, Calls.<Object>await(c -> manager.sendGeoFeedback(c, new GeoFeedbackEvent())).code());
        assertSent("POST", "/api/events/foursquareFeedback");
        assertEquals(200, Calls.<JsonObject>await(c -> manager.getContextAppDataContentAPI(c, "kbapp-1")).code());
        assertSent("GET", "/api/apps/context");
        assertEquals(200, Calls.<JsonObject>await(c -> manager.getContainerContext(c, "container-1")).code());
        assertSent("GET", "/api/containerapps/getContext");
        assertEquals(200, Calls.<AppUserResponse>await(c -> manager.getAppUserContext(c, "appuser-1")).code());
        assertSent("GET", "/api/app_users/context");
        Response<List<AppUser>> upsert = Calls.await(c -> manager.doAppUserRegistrationAPI(c, new AppUser()));
        assertEquals(200, upsert.code());
        assertSent("POST", "/api/app_users/upsert");
        assertEquals(200, Calls.<Object>await(c -> manager.sendKeyboardEventsAPI(c, new KeyboardEventsRequestModel())).code());
        assertSent("POST", "/api/events/kbEvents");
        // Seven calls and seven logged requests, so no call sent more than one.
        assertEquals(7, server.getRequests().size());
        // the bodies arrived
        assertEquals(1, server.getGeoFeedback().size());
        assertEquals(1, server.getKeyboardEvents().size());
        // The id comes from the upsert reply. Finding it among the server's users shows the posted
        // user was stored. With |=, one match is enough.
        String newId = upsert.body().get(0).getId();
        boolean stored = false;
        for (JsonObject user : server.getUsers()) {
            stored |= user.get("id").getAsString().equals(newId);
        }
        assertTrue(stored);
    }

    /**
     * Walks the headers in the order they were sent, recording the index of Accept and of
     * Authorization. It then requires exactly one Authorization header, equal to TOKEN and placed
     * after Accept.
     */
    private void assertSent(String method, String path) {
        List<StubServer.Request> requests = server.getRequests(path);
        assertEquals(path, 1, requests.size());
        StubServer.Request request = requests.get(0);
        assertEquals(method, request.getMethod());
        assertEquals("api.example", request.getHost());
        // -1 means not seen, so accept >= 0 also proves that Accept was sent.
        int accept = -1;
        int authorization = -1;
        int count = 0;
        for (int i = 0; i < request.getHeaders().size(); i++) {
            String name = request.getHeaders().get(i)[0];
            if (name.equalsIgnoreCase("Accept")) {
                accept = i;
            } else if (name.equalsIgnoreCase("Authorization")) {
                authorization = i;
                count++;
            }
        }
        assertEquals(path, 1, count);
        assertEquals(TOKEN, request.getHeader("Authorization"));
        assertTrue(path + ": Authorization after the fixed headers", accept >= 0 && authorization > accept);
        assertEquals("application/json", request.getHeader("Accept"));
    }

    @Test
    public void aWrongKeyGets401ThroughTheCallback() throws Exception {
        // Right key id with a wrong secret: the server compares the whole header, so it answers
        // 401.
        manager.setAuthorizationToken(basic("stub-key-id", "wrong-secret"));
        Response<JsonObject> response = Calls.await(c -> manager.getContainerContext(c, "container-1"));
        // Reaching this line shows that Retrofit delivered the 401 to onResponse with a null body,
        // since onFailure would have made Calls.await throw.
        assertEquals(401, response.code());
        assertNull(response.body());
        // Index 0 is this call, because setUp cleared the log.
        assertEquals(401, server.getRequests().get(0).getStatus());
        // With the token set to null, the request goes out with no Authorization header at all,
        // and the server still answers 401.
        manager.setAuthorizationToken(null);
        assertEquals(401, Calls.<AppUserResponse>await(c -> manager.getAppUserContext(c, "appuser-1")).code());
        assertNull(server.getRequests().get(1).getHeader("Authorization"));
    }
}

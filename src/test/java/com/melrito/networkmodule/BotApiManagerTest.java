/*
 * Checks BotApiManager.sendMessageToBot against StubServer. Each test first clears the server's
 * request log, so its counts and get(0) lookups see only its own calls. setUp also puts a token on
 * the shared NetworkManager singleton, so finding no Authorization header on the webhook requests
 * shows that the bot call ignores that token. The calls are awaited one after the other, so the
 * log order matches the call order.
 */
package com.melrito.networkmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubs.server.StubServer;

/**
 * N1: "state" and "input" messages go to the bot webhook without Authorization and the reply
 * comes back through the callback; any other type sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class BotApiManagerTest {

    /**
     * Read only through its request log: path, host, method, headers and body of each call.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        // Without clearing, requests from earlier tests would add to the sizes asserted below.
        server.clear();
        // a token is set, and still the webhook call goes without it
        NetworkManager.getInstance().setAuthorizationToken(NetworkManagerTest.TOKEN);
    }

    @Test
    public void stateAndInputReachTheWebhookWithoutAuthorization() throws Exception {
        // Calls.await blocks until the callback fires and fails the test on onFailure, so state is
        // always a delivered HTTP response.
        Response<JsonArray> state = Calls.await(c -> BotApiManager.sendMessageToBot("appuser-1", "bot-1",
                BotApiManager.STATE_TYPE, "WELCOME_STATE", c));
        assertEquals(200, state.code());
        // The reply is a JSON array of messages, and the webhook copies the sender's userId and
        // botId onto each one, so userId here echoes "appuser-1".
        JsonObject first = state.body().get(0).getAsJsonObject();
        assertEquals("Hi, I am Helper Bot.", first.get("data").getAsString());
        assertEquals("appuser-1", first.get("userId").getAsString());

        Response<JsonArray> input = Calls.await(c -> BotApiManager.sendMessageToBot("appuser-1", "bot-1",
                BotApiManager.INPUT_TYPE, "hello", c));
        // For input, the reply's data is the bot's fixed reply text followed by the sent text, so
        // "hello" gives "You said: hello".
        assertEquals("You said: hello", input.body().get(0).getAsJsonObject().get("data").getAsString());

        // Filtering by path leaves one entry per call above, so exactly two.
        List<StubServer.Request> sent = server.getRequests("/api/web/webhook");
        assertEquals(2, sent.size());
        for (StubServer.Request request : sent) {
            assertEquals("POST", request.getMethod());
            assertEquals("chatbot-staging.example", request.getHost());
            // Null means the header was absent, even though setUp set a token.
            assertNull(request.getHeader("Authorization"));
        }
        // Index 0 is the state call because it was awaited before the input call was sent.
        JsonObject message = new JsonParser().parse(sent.get(0).getBody()).getAsJsonObject();
        assertEquals("state", message.get("type").getAsString());
        assertEquals("WELCOME_STATE", message.get("data").getAsString());
        assertEquals("appuser-1", message.get("userId").getAsString());
        assertEquals("bot-1", message.get("botId").getAsString());
        assertEquals("input", new JsonParser().parse(sent.get(1).getBody()).getAsJsonObject().get("type").getAsString());
    }

    @Test
    public void anotherTypeSendsNothing() throws Exception {
        // Set by either callback, so it catches a response as well as a failure.
        final AtomicBoolean called = new AtomicBoolean();
        BotApiManager.sendMessageToBot("appuser-1", "bot-1", "image", "hello", new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                called.set(true);
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                called.set(true);
            }
        });
        // The sleep gives a request time to go out off the main thread. Idling the main looper
        // then delivers any callback posted there. Without both steps, a late callback could go
        // unseen and the test could pass wrongly.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(called.get());
        // With no path, getRequests returns the whole log, so empty means no host was reached.
        assertTrue(server.getRequests().isEmpty());
    }

    @Test(expected = NullPointerException.class)
    public void aNullTypeThrows() {
        // The only assertion is the expected NullPointerException; no request or callback is
        // checked.
        BotApiManager.sendMessageToBot("appuser-1", "bot-1", null, "hello", null);
    }
}

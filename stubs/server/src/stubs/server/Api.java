/*
 * Part of the stand-in server (see StubServer): what the servers the app calls would answer,
 * worked out from the files under stubs/data:
 *   credentials.json        the key id and secret that Basic auth is checked against
 *   containers/<id>.json    the container app of api/containerapps/getContext
 *   apps/<id>.json          the app context of api/apps/context (and of the container's apps)
 *   users.json              the app users there at start and the content keys they hold
 *   bots.json               the bots: getBot context, replies to states and inputs
 *   files/<path>            what the image hosts serve for <path>
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Api {

    private static final String JSON = "application/json; charset=utf-8";

    private final File data;
    private final String authorization;
    private final JsonObject bots;
    private final JsonArray contentKeys;
    private final JsonObject userContentKeys;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final Map<String, List<String>> events = new LinkedHashMap<>();
    private boolean echo;

    Api(File data) throws IOException {
        this.data = data;
        JsonObject credentials = readObject("credentials.json");
        String pair = credentials.get("keyId").getAsString() + ":" + credentials.get("keySecret").getAsString();
        authorization = "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8));
        bots = readObject("bots.json");
        JsonObject userData = readObject("users.json");
        contentKeys = userData.getAsJsonArray("contentKeys");
        userContentKeys = userData.getAsJsonObject("userContentKeys");
        for (JsonElement user : userData.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("id").getAsString(), user.getAsJsonObject());
        }
        events.put("kbEvents", new ArrayList<String>());
        events.put("foursquareFeedback", new ArrayList<String>());
    }

    void setEcho(boolean echo) {
        this.echo = echo;
    }

    static class Response {
        final int status;
        final String type;
        final byte[] body;

        Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    synchronized Response handle(StubServer.Request request) {
        Response response;
        try {
            if ("api.example".equals(request.getHost()) && request.getPath().startsWith("/stub/")) {
                return stub(request.getPath().substring("/stub/".length()));
            }
            if ("api.example".equals(request.getHost())) {
                response = api(request);
            } else if ("chatbot-staging.example".equals(request.getHost())) {
                response = "POST".equals(request.getMethod()) && "/api/web/webhook".equals(request.getPath())
                        ? webhook(new JsonParser().parse(request.getBody()).getAsJsonObject())
                        : error(404, "not found");
            } else {
                response = file(request.getPath());
            }
        } catch (RuntimeException e) {
            // a body that is no JSON object, or not one of the expected shape
            response = error(400, "bad request: " + e);
        }
        request.setStatus(response.status);
        requests.add(request.toJson());
        if (echo) {
            String authorization = request.getHeader("Authorization");
            System.out.println(request + (authorization == null ? "" : "  [Authorization: " + authorization + "]")
                    + (request.getBody().isEmpty() ? "" : "\n  " + request.getBody()));
        }
        return response;
    }

    private Response api(StubServer.Request request) {
        if (!authorization.equals(request.getHeader("Authorization"))) {
            return error(401, "unauthorized");
        }
        String path = request.getPath();
        boolean get = "GET".equals(request.getMethod());
        boolean post = "POST".equals(request.getMethod());
        if (get && path.equals("/api/containerapps/getContext")) {
            return containerContext(request.getQueryParameter("containerAppId"));
        } else if (get && path.equals("/api/apps/context")) {
            JsonObject app = readObject("apps", request.getQueryParameter("appId"));
            return app == null ? error(404, "unknown app") : json(app);
        } else if (post && path.equals("/api/app_users/upsert")) {
            return upsert(new JsonParser().parse(request.getBody()).getAsJsonObject());
        } else if (get && path.equals("/api/app_users/context")) {
            return userContext(request.getQueryParameter("id"));
        } else if (post && path.startsWith("/api/events/") && events.containsKey(path.substring("/api/events/".length()))) {
            JsonObject event = new JsonParser().parse(request.getBody()).getAsJsonObject();
            events.get(path.substring("/api/events/".length())).add(event.toString());
            return json(new JsonObject());
        } else if (get && path.startsWith("/api/bots/getBot/")) {
            // The code leaves "BOT_ID" in the path and sends the id as a query parameter.
            String id = request.getQueryParameter("id");
            JsonObject bot = id == null ? null : bots.getAsJsonObject(id);
            return bot == null ? error(404, "unknown bot") : json(bot.get("context"));
        }
        return error(404, "not found");
    }

    /**
     * The container app with the app context of each app it names, keyed by app id.
     */
    private Response containerContext(String id) {
        JsonObject container = readObject("containers", id);
        if (container == null) {
            return error(404, "unknown container app");
        }
        JsonObject appContexts = new JsonObject();
        for (JsonElement entry : container.getAsJsonArray("data")) {
            String appId = entry.getAsJsonObject().get("appId").getAsString();
            appContexts.add(appId, readObject("apps", appId));
        }
        JsonObject response = new JsonObject();
        response.add("containerapp", container);
        response.add("appContexts", appContexts);
        return json(response);
    }

    /**
     * A user without an id, or with one the server doesn't know, is stored under a new id; a known
     * one is replaced. The answer is a list holding the stored user.
     */
    private Response upsert(JsonObject user) {
        JsonElement id = user.get("id");
        if (id == null || id.isJsonNull() || !users.containsKey(id.getAsString())) {
            String newId;
            int n = users.size();
            do {
                newId = "appuser-" + ++n;
            } while (users.containsKey(newId));
            user.addProperty("id", newId);
        }
        users.put(user.get("id").getAsString(), user);
        JsonArray list = new JsonArray();
        list.add(user);
        return json(list);
    }

    /**
     * The user with the content keys of the data: its own entry in userContentKeys, or the ones
     * every user holds.
     */
    private Response userContext(String id) {
        JsonObject user = id == null ? null : users.get(id);
        if (user == null) {
            return error(404, "unknown app user");
        }
        JsonArray keys = userContentKeys.has(id) ? userContentKeys.getAsJsonArray(id) : contentKeys;
        JsonObject provisioned = new JsonObject();
        provisioned.add("assets", new JsonObject());
        provisioned.add("categories", new JsonObject());
        for (JsonElement key : keys) {
            JsonObject byId = provisioned.getAsJsonObject(key.getAsJsonObject().get("contentType").getAsString());
            for (JsonElement contentId : key.getAsJsonObject().getAsJsonArray("contentIds")) {
                JsonObject info = new JsonObject();
                info.addProperty("provisioned", 1500000000000L);
                info.addProperty("expires", 0);
                byId.add(contentId.getAsString(), info);
            }
        }
        JsonObject keyList = new JsonObject();
        keyList.add("data", keys);
        JsonObject appUsers = new JsonObject();
        JsonArray userList = new JsonArray();
        userList.add(user);
        appUsers.add("data", userList);
        appUsers.add("contentkeys", keyList);
        JsonObject response = new JsonObject();
        response.add("app_users", appUsers);
        response.add("contentkeys", provisioned);
        return json(response);
    }

    /**
     * A bot's answer to a message: for "state" the messages of the state named in data, for
     * "input" the bot's reply text followed by the input; each addressed to the user.
     */
    private Response webhook(JsonObject message) {
        String type = message.get("type").getAsString();
        JsonObject bot = bots.getAsJsonObject(message.get("botId").getAsString());
        if (bot == null) {
            return error(404, "unknown bot");
        }
        JsonArray reply = new JsonArray();
        if ("state".equals(type)) {
            JsonArray state = bot.getAsJsonObject("states").getAsJsonArray(message.get("data").getAsString());
            if (state == null) {
                return error(404, "unknown state");
            }
            reply = state.deepCopy();
        } else if ("input".equals(type)) {
            JsonObject text = new JsonObject();
            text.addProperty("type", "text");
            text.addProperty("data", bot.get("inputReply").getAsString() + message.get("data").getAsString());
            reply.add(text);
        } else {
            return error(400, "unknown message type");
        }
        for (JsonElement element : reply) {
            element.getAsJsonObject().add("userId", message.get("userId"));
            element.getAsJsonObject().add("botId", message.get("botId"));
        }
        return json(reply);
    }

    /**
     * The stored file for the path on the image hosts; the query (e.g. ?w=) is not looked at.
     */
    private Response file(String path) {
        File file = new File(new File(data, "files"), path);
        if (path.contains("..") || !file.isFile()) {
            return error(404, "no such file");
        }
        String name = file.getName();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".html") ? "text/html; charset=utf-8"
                : "application/octet-stream";
        try {
            return new Response(200, type, Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return error(404, "no such file");
        }
    }

    /**
     * The logs behind the accessors of StubServer: requests, kbEvents, foursquareFeedback, users;
     * clear forgets requests and events.
     */
    private Response stub(String name) {
        List<String> list;
        if (name.equals("requests")) {
            list = requests;
        } else if (events.containsKey(name)) {
            list = events.get(name);
        } else if (name.equals("users")) {
            list = new ArrayList<>();
            for (JsonObject user : users.values()) {
                list.add(user.toString());
            }
        } else if (name.equals("clear")) {
            requests.clear();
            for (List<String> logged : events.values()) {
                logged.clear();
            }
            list = Collections.emptyList();
        } else {
            return error(404, "not found");
        }
        return new Response(200, JSON, ("[" + String.join(",", list) + "]").getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject readObject(String folder, String id) {
        // ids are looked up as file names, so only plain ones
        if (id == null || !id.matches("[A-Za-z0-9_-]+")) {
            return null;
        }
        try {
            return readObject(folder + "/" + id + ".json");
        } catch (IOException e) {
            return null;
        }
    }

    private JsonObject readObject(String name) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(data, name).toPath());
        JsonObject object = new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        // the files say what they are in "_comment", which is not served
        object.remove("_comment");
        return object;
    }

    private static Response json(JsonElement body) {
        return new Response(200, JSON, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Response error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return new Response(status, JSON, body.toString().getBytes(StandardCharsets.UTF_8));
    }
}

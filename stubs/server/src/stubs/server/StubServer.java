/*
 * Stands in for the servers the app calls, which can't be had: the API at https://api.example/
 * (ApiUrls, incl. api/bots/getBot), the bot webhook at https://chatbot-staging.example/api/web/webhook
 * and the image hosts https://assets.example, https://images.example and https://stickers.example.
 * It answers from the files under stubs/data (see Api). HTTPS on port 443 of the address the
 * hosts file (-Djdk.net.hosts.file) gives api.example, with the key that
 * stubs/server/make-keys.sh writes to target/stub-server/server.p12.
 *
 * Tests call StubServer.start() (once per JVM; later calls, also from other class loaders such
 * as Robolectric's sandboxes, get a handle on the running server). The shell runs
 * stubs/server/run.sh, which calls main.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    private static final String PASSWORD = "stubpass";
    /**
     * Set (as a plain string, visible to every class loader) once the server listens.
     */
    private static final String STARTED_PROPERTY = "stubs.server.address";
    private static final Gson GSON = new Gson();

    private Api api;

    private StubServer() {
    }

    /**
     * Starts the server once per JVM and returns a handle on it. The accessors read the running
     * server through its /stub/ paths, so a handle from any class loader sees the same state.
     */
    public static StubServer start() {
        synchronized (System.getProperties()) {
            StubServer server = new StubServer();
            if (System.getProperty(STARTED_PROPERTY) == null) {
                try {
                    InetAddress address = serverAddress();
                    server.api = new Api(new File(System.getProperty("stubs.data", "stubs/data")));
                    server.listen(address);
                    System.setProperty(STARTED_PROPERTY, address.getHostAddress());
                } catch (Exception e) {
                    throw new IllegalStateException("stub server could not start", e);
                }
            }
            return server;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start();
        server.api.setEcho(true);
        System.out.println("stub server listening on https://" + System.getProperty(STARTED_PROPERTY) + ":443");
        // the server's threads are daemons
        Thread.currentThread().join();
    }

    private static InetAddress serverAddress() {
        try {
            return InetAddress.getByName("api.example");
        } catch (IOException e) {
            return InetAddress.getLoopbackAddress();
        }
    }

    private void listen(InetAddress address) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubs.keystore", "target/stub-server/server.p12"))) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        // The first provider's TLS: under Robolectric that is Conscrypt, with which the JDK's own
        // TLS classes fail
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        // Has the JDK's TLS classes set up now, before Robolectric can put Conscrypt first
        ssl.createSSLEngine();
        final ServerSocket serverSocket = ssl.getServerSocketFactory().createServerSocket(443, 50, address);
        daemon(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket socket = serverSocket.accept();
                        daemon(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "stub-server");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * HTTP/1.1 with keep-alive; bodies by Content-Length or chunked.
     */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String requestLine;
            while ((requestLine = readLine(in)) != null && !requestLine.isEmpty()) {
                String[] parts = requestLine.split(" ");
                List<String[]> headers = new ArrayList<>();
                String line;
                while ((line = readLine(in)) != null && !line.isEmpty()) {
                    int colon = line.indexOf(':');
                    headers.add(new String[]{line.substring(0, colon).trim(), line.substring(colon + 1).trim()});
                }
                Request request = new Request(parts[0], parts[1], headers);
                request.body = new String(readBody(in, request), StandardCharsets.UTF_8);
                Api.Response response = api.handle(request);
                byte[] content = "HEAD".equals(request.method) ? new byte[0] : response.body;
                String head = "HTTP/1.1 " + response.status + " " + (response.status == 200 ? "OK" : "Error")
                        + "\r\nContent-Type: " + response.type + "\r\nContent-Length: " + response.body.length + "\r\n\r\n";
                out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                out.write(content);
                out.flush();
                if ("close".equalsIgnoreCase(request.getHeader("Connection"))) {
                    break;
                }
            }
        } catch (IOException | RuntimeException e) {
            // the client went away, or sent no HTTP
        }
    }

    private static byte[] readBody(InputStream in, Request request) throws IOException {
        String length = request.getHeader("Content-Length");
        if (length != null) {
            return readFully(in, Integer.parseInt(length));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(request.getHeader("Transfer-Encoding"))) {
            int size;
            while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                body.write(readFully(in, size));
                readLine(in);
            }
            while (!readLine(in).isEmpty()) {
                // trailers
            }
        }
        return body.toByteArray();
    }

    private static byte[] readFully(InputStream in, int size) throws IOException {
        byte[] bytes = in.readNBytes(size);
        if (bytes.length < size) {
            throw new IOException("body cut short");
        }
        return bytes;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != '\n') {
            if (c == -1) {
                return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    /**
     * Every request the server got, oldest first (the /stub/ paths left out).
     */
    public List<Request> getRequests() {
        return GSON.fromJson(read("requests"), new TypeToken<List<Request>>() {
        }.getType());
    }

    /**
     * The requests to one path, e.g. "/api/events/kbEvents".
     */
    public List<Request> getRequests(String path) {
        List<Request> result = new ArrayList<>();
        for (Request request : getRequests()) {
            if (request.path.equals(path)) {
                result.add(request);
            }
        }
        return result;
    }

    /**
     * Bodies posted to api/events/kbEvents.
     */
    public List<JsonObject> getKeyboardEvents() {
        return objects(read("kbEvents"));
    }

    /**
     * Bodies posted to api/events/foursquareFeedback.
     */
    public List<JsonObject> getGeoFeedback() {
        return objects(read("foursquareFeedback"));
    }

    /**
     * The stored app users: those of the data, then the upserted ones.
     */
    public List<JsonObject> getUsers() {
        return objects(read("users"));
    }

    /**
     * Forgets the logged requests and events; users stay.
     */
    public void clear() {
        read("clear");
    }

    private static List<JsonObject> objects(String json) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
            result.add(element.getAsJsonObject());
        }
        return result;
    }

    private static String read(String name) {
        try {
            HttpsURLConnection connection = (HttpsURLConnection) new URL("https://api.example/stub/" + name).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException("stub server not reachable", e);
        }
    }

    /**
     * One request as the server received it; headers in the order they came.
     */
    public static class Request {
        private String method;
        private String path;
        private String query;
        private List<String[]> headers;
        private String body;
        private int status;

        Request(String method, String target, List<String[]> headers) {
            this.method = method;
            int mark = target.indexOf('?');
            this.path = mark < 0 ? target : target.substring(0, mark);
            this.query = mark < 0 ? null : target.substring(mark + 1);
            this.headers = headers;
        }

        public String getMethod() {
            return method;
        }

        public String getPath() {
            return path;
        }

        public String getBody() {
            return body;
        }

        public int getStatus() {
            return status;
        }

        void setStatus(int status) {
            this.status = status;
        }

        /**
         * Host name without the port.
         */
        public String getHost() {
            String host = getHeader("Host");
            return host == null ? "" : host.replaceAll(":\\d+$", "");
        }

        /**
         * Every "name: value" pair in the order received.
         */
        public List<String[]> getHeaders() {
            return headers;
        }

        /**
         * The first value of the header, or null.
         */
        public String getHeader(String name) {
            for (String[] header : headers) {
                if (header[0].equalsIgnoreCase(name)) {
                    return header[1];
                }
            }
            return null;
        }

        /**
         * Decoded value of the query parameter, or null.
         */
        public String getQueryParameter(String name) {
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] nameValue = pair.split("=", 2);
                    if (URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8).equals(name)) {
                        return nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8);
                    }
                }
            }
            return null;
        }

        String toJson() {
            return GSON.toJson(this);
        }

        @Override
        public String toString() {
            return method + " " + getHost() + path + (query == null ? "" : "?" + query) + " -> " + status;
        }
    }
}

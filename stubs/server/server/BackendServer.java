/*
 * Backend stand-in: a plain HTTP server on 127.0.0.1 (ephemeral port) that plays the app's own
 * server for tests and the start command. State is kept in memory; each area of paths is one small
 * class (AccountArea, ...) that registers its paths here. Answers are JSON in the shapes the app's
 * parsers read: "result" 1 for success, else "errorMsg".
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** One area of paths (accounts, friends, cargo, ...): registers its handlers on the server. */
    public interface Area {
        void register(BackendServer server);
    }

    /** Answers one path: the JSON that the server sends back with status 200. */
    public interface Handler {
        JsonObject handle(Call call) throws Exception;
    }

    /** Answers one path with the bytes of another content type (a web page, a file to download). */
    public interface PageHandler {
        byte[] handle(Call call) throws Exception;
    }

    /** Says whether one call of a path needs the session (a path that is open for some calls only). */
    public interface Gate {
        boolean needsSession(Call call);
    }

    /** One request as a handler sees it. */
    public static class Call {
        public final String path;
        public final Headers headers;
        public final JsonObject body;
        /** The request's body as it was sent. */
        public final byte[] bytes;
        /** The logged-in user of a session path; null on open paths. */
        public Accounts.User user;
        final Headers responseHeaders;

        Call(String path, Headers headers, JsonObject body, byte[] bytes, Headers responseHeaders) {
            this.path = path;
            this.headers = headers;
            this.body = body;
            this.bytes = bytes;
            this.responseHeaders = responseHeaders;
        }

        public String string(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        public long number(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? 0 : e.getAsLong();
        }

        /** The parts of a multipart/form-data body by their field names; none for another body. */
        public Map<String, byte[]> parts() {
            Map<String, byte[]> parts = new LinkedHashMap<>();
            String type = headers.getFirst("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) {
                return parts;
            }
            // one char a byte, so that each part's bytes come back as they were sent
            String text = new String(bytes, StandardCharsets.ISO_8859_1);
            for (String part : text.split(Pattern.quote("--" + type.substring(at + 9)))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(part);
                if (head > 0 && name.find() && name.start() < head) {
                    parts.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                }
            }
            return parts;
        }

        /** Sets a response header (e.g. the session that a login opens). */
        public void answerHeader(String name, String value) {
            responseHeaders.set(name, value);
        }
    }

    private static class Route {
        final boolean session;
        final Handler handler;
        /** null: every call of a session path needs the session. */
        Gate gate;
        /** Set for a page path: answers text of this content type instead of JSON. */
        PageHandler page;
        String contentType;

        Route(boolean session, Handler handler) {
            this.session = session;
            this.handler = handler;
        }
    }

    public final Accounts accounts = new Accounts();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Integer> answered = new ConcurrentHashMap<>();
    private final HttpServer http;

    public BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        add(new AccountArea());
        add(new MemberArea());
        add(new RegisterArea());
        add(new PhoneArea());
        add(new CargoInfoArea());
        add(new MarketArea());
        add(new SubscribeArea());
        add(new TruckArea());
        add(new VoipArea());
        add(new DriverArea());
        add(new CargoArea());
        add(new UserCenterArea());
        add(new BalanceArea());
        add(new PointsArea());
        add(new MembershipArea());
        add(new CommentArea());
        add(new VerifyArea());
        add(new DefenseArea());
        add(new WebArea());
        add(new ImArea());
        add(new InboxArea());
        add(new OrderArea());
        add(new PolicyArea());
        add(new ComplainArea());
        add(new ShareArea());
        add(new DownloadArea());
        add(new ReportArea());
        add(new LocationArea());
        add(new PayArea());
        add(new StatisticsArea());
        add(new PlaceArea());
        add(new ConfigArea());
    }

    /** Creates the server with every area and starts it. */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer();
        server.http.start();
        log("listening on " + server.url());
        return server;
    }

    public void add(Area area) {
        area.register(this);
    }

    /** An open path: answered to anyone. */
    public void open(String path, Handler handler) {
        routes.put(path, new Route(false, handler));
    }

    /** A session path: needs the user's Basic authorization (id and login token); 402 once the session ended. */
    public void session(String path, Handler handler) {
        routes.put(path, new Route(true, handler));
    }

    /** A session path whose calls need the session only when the gate says so; the rest are open. */
    public void session(String path, Gate gate, Handler handler) {
        Route route = new Route(true, handler);
        route.gate = gate;
        routes.put(path, route);
    }

    /** An open path answered with the handler's bytes in the content type (e.g. "text/html; charset=UTF-8"). */
    public void page(String path, String contentType, PageHandler handler) {
        Route route = new Route(false, null);
        route.page = handler;
        route.contentType = contentType;
        routes.put(path, route);
    }

    /** Base URL for the app's `server_info`/`server_web_url` setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS (or voice) login code that the server "sent" to the phone, or null. */
    public String lastCode(String phone) {
        return accounts.lastCode(phone);
    }

    /** How many calls of the path the server has answered. */
    public int calls(String path) {
        Integer n = answered.get(path);
        return n == null ? 0 : n;
    }

    static void log(String message) {
        System.out.println("[backend] " + message);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Route route = routes.get(path);
        int status = 200;
        JsonObject answer = null;
        byte[] text = null;
        try {
            if (route == null) {
                status = 404;
            } else {
                byte[] bytes = readBytes(exchange);
                Call call = new Call(path, exchange.getRequestHeaders(), readBody(exchange, bytes), bytes,
                        exchange.getResponseHeaders());
                if (route.session && (route.gate == null || route.gate.needsSession(call))) {
                    // The user is the one that the Basic authorization names; a session that the
                    // server has ended answers 402 (the app sends a random one when it has none).
                    call.user = user(exchange.getRequestHeaders().getFirst("Authorization"));
                    if (accounts.isClosedSession(exchange.getRequestHeaders().getFirst("YSession"))) {
                        status = 402;
                    } else if (call.user == null) {
                        status = 401;
                    }
                }
                if (status == 200 && route.page != null) {
                    text = route.page.handle(call);
                } else if (status == 200) {
                    answer = route.handler.handle(call);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
        }
        answered.merge(path, 1, Integer::sum);
        log(exchange.getRequestMethod() + " " + path + " -> " + status + (answer != null ? " " + answer.get("result") : ""));
        byte[] bytes = text != null ? text
                : answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", text != null ? route.contentType : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** "Basic " + base64(userId:token), as the app's NetworkClient writes it. */
    private Accounts.User user(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        try {
            return accounts.byCredentials(new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException notBase64) {
            return null;
        }
    }

    /** The JSON body of a POST, or the query parameters of a GET. */
    private static JsonObject readBody(HttpExchange exchange, byte[] bytes) throws IOException {
        JsonObject body = new JsonObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    body.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                body.add(e.getKey(), e.getValue());
            }
        }
        return body;
    }

    private static byte[] readBytes(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        }
        return bytes.toByteArray();
    }

    /** A success answer: {"result":1}. */
    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        return o;
    }

    /** A failure answer: {"result":code,"errorMsg":msg}. */
    public static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", code);
        o.addProperty("errorMsg", msg);
        return o;
    }
}

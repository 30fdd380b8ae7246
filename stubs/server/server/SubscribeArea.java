/*
 * Backend stand-in: the routes (lines) that a user follows ("subscribe"), kept per user. Adding a
 * route, cancelling it, the changed routes since a time, the user's push switch and a route's push
 * flag; and the cargo on a followed route, which is the market's search (MarketArea's own paths)
 * for the route's start and end city.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class SubscribeArea implements BackendServer.Area {

    /** The most routes that a user may follow at once; one more is refused with -12. */
    static final int MAX_ROUTES = 15;

    private static final Map<BackendServer, SubscribeArea> AREAS = Collections.synchronizedMap(new WeakHashMap<BackendServer, SubscribeArea>());

    public static SubscribeArea of(BackendServer server) {
        return AREAS.get(server);
    }

    /** The user's routes, as getcargo lists them ("type" 1 followed, 0 cancelled). */
    private final Map<Long, List<JsonObject>> routes = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(301);
    /** Change times are kept distinct, so that "changed since" never misses one. */
    private final AtomicLong lastTime = new AtomicLong();
    private BackendServer server;

    @Override
    public void register(BackendServer server) {
        this.server = server;
        AREAS.put(server, this);
        server.session("/logistics/subscribe/add", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return add(call.user, (int) call.number("start"), (int) call.number("end"));
            }
        });
        server.session("/logistics/subscribe/cancel", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject route = route(call.user, call.number("id"));
                if (route == null || route.get("type").getAsInt() == 0) {
                    return BackendServer.fail(-1, "该线路不存在");
                }
                route.addProperty("type", 0);
                touch(route);
                return BackendServer.ok();
            }
        });
        server.session("/logistics/subscribe/getcargo", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws Exception {
                // the routes changed after the app's last queryTime, and the time to send next
                // (a followed route whose count of new cargo changed is a changed route)
                for (JsonObject route : routes(call.user)) {
                    int count = route.get("type").getAsInt() == 1 ? newCargo(call, route) : 0;
                    if (count != route.get("count").getAsInt()) {
                        route.addProperty("count", count);
                        touch(route);
                    }
                }
                JsonObject answer = BackendServer.ok();
                answer.add("list", MemberArea.since(routes(call.user), "updateTime", call.number("queryTime"), 0));
                answer.addProperty("queryTime", lastTime.get());
                answer.addProperty("requestId", "s" + System.nanoTime());
                return answer;
            }
        });
        server.session("/logistics/subscribe/pushtrigger", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject route = route(call.user, call.number("id"));
                if (route == null || route.get("type").getAsInt() == 0) {
                    return BackendServer.fail(-1, "该线路不存在");
                }
                route.addProperty("pushSubscribe", call.number("type"));
                touch(route);
                return BackendServer.ok();
            }
        });
        server.session("/logistics/user/setsubpushconfig", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                call.user.pushSubscribe = (int) call.number("type");
                return BackendServer.ok();
            }
        });
        server.session("/logistics/cargo/searchsubscribe", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws Exception {
                return searchRoute(call, "/logistics/cargo/search");
            }
        });
        server.session("/logistics/cargo/searchnearbysubscribe", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws Exception {
                return searchRoute(call, "/logistics/cargo/searchnearby");
            }
        });
        server.session("/logistics/cargo/nearbycount", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws Exception {
                // the cargo on the route that leaves the cities near its start; a red dot when some
                // came after the user last looked at the route
                JsonObject body = new JsonObject();
                body.addProperty("start", call.number("start"));
                body.addProperty("end", call.number("end"));
                com.google.gson.JsonArray list = forward(server, call, body, "/logistics/cargo/searchnearby").getAsJsonArray("list");
                JsonObject route = routeBetween(call.user, call.number("start"), call.number("end"));
                long seen = route == null ? 0 : route.get("seen").getAsLong();
                boolean fresh = false;
                for (JsonElement cargo : list) {
                    fresh |= cargo.getAsJsonObject().get("updateTime").getAsLong() > seen;
                }
                JsonObject answer = BackendServer.ok();
                answer.addProperty("count", list.size());
                answer.addProperty("showRedDot", fresh);
                return answer;
            }
        });
    }

    /** Follows the route for the user (again, if it was cancelled); what the app's add does. */
    public JsonObject add(Accounts.User user, int start, int end) {
        List<JsonObject> mine = routes(user);
        int followed = 0;
        for (JsonObject route : mine) {
            if (route.get("type").getAsInt() == 1) {
                if (route.get("start").getAsInt() == start && route.get("end").getAsInt() == end) {
                    return BackendServer.fail(-1, "已关注该线路");
                }
                followed++;
            }
        }
        if (followed >= MAX_ROUTES) {
            return BackendServer.fail(-12, "关注线路已达上限");
        }
        JsonObject route = routeBetween(user, start, end);
        if (route == null) {
            route = new JsonObject();
            route.addProperty("searchId", nextId.getAndIncrement());
            route.addProperty("start", start);
            route.addProperty("end", end);
            route.addProperty("count", 0);
            mine.add(route);
        }
        route.addProperty("seen", System.currentTimeMillis());
        route.addProperty("pushSubscribe", 1);
        route.addProperty("type", 1);
        touch(route);
        JsonObject answer = BackendServer.ok();
        answer.addProperty("id", route.get("searchId").getAsLong());
        return answer;
    }

    /** The user's routes, followed and cancelled. */
    public List<JsonObject> routes(Accounts.User user) {
        return routes.computeIfAbsent(user.id, k -> new CopyOnWriteArrayList<JsonObject>());
    }

    /** The user's followed route with the id, or null. */
    public JsonObject route(Accounts.User user, long searchId) {
        for (JsonObject route : routes(user)) {
            if (route.get("searchId").getAsLong() == searchId) {
                return route;
            }
        }
        return null;
    }

    /** The user's route from start to end, followed or cancelled (add keeps one per pair), or null. */
    private JsonObject routeBetween(Accounts.User user, long start, long end) {
        for (JsonObject route : routes(user)) {
            if (route.get("start").getAsLong() == start && route.get("end").getAsLong() == end) {
                return route;
            }
        }
        return null;
    }

    private void touch(JsonObject route) {
        route.addProperty("updateTime", lastTime.updateAndGet(t -> Math.max(t + 1, System.currentTimeMillis())));
    }

    /**
     * The cargo on the route: the market's own search with the same request (start and end city,
     * truck, paging). Reading the first page marks the route's cargo as seen.
     */
    private JsonObject searchRoute(BackendServer.Call call, String marketPath) throws Exception {
        JsonObject answer = forward(server, call, call.body, marketPath);
        if (call.number("before") <= 0) {
            JsonObject route = routeBetween(call.user, call.number("start"), call.number("end"));
            if (route != null) {
                route.addProperty("seen", System.currentTimeMillis());
            }
        }
        return answer;
    }

    /** How many of the market's cargo on the route came after the user last looked at it. */
    private int newCargo(BackendServer.Call call, JsonObject route) throws Exception {
        JsonObject body = new JsonObject();
        body.add("start", route.get("start"));
        body.add("end", route.get("end"));
        body.add("before", route.get("seen"));
        return forward(server, call, body, "/logistics/cargo/search").getAsJsonArray("list").size();
    }

    /** Asks the server's path with the body and the call's authorization (for an area that answers with another's path). */
    static JsonObject forward(BackendServer server, BackendServer.Call call, JsonObject body, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        String authorization = call.headers.getFirst("Authorization");
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) {
            throw new java.io.IOException(path + " answered " + connection.getResponseCode());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        }
        JsonElement answer = new JsonParser().parse(bytes.toString("UTF-8"));
        return answer.getAsJsonObject();
    }
}

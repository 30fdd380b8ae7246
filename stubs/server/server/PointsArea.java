/*
 * Backend stand-in: the points mall. Products (one catalogue for everyone), exchanging one for
 * points (Accounts.User.points), and each user's points history and exchanges; other areas add
 * earned points through gain(). Answers as the app's PointsManager parsers read them.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class PointsArea implements BackendServer.Area {

    private static final Map<BackendServer, PointsArea> AREAS = new ConcurrentHashMap<>();

    private final List<JsonObject> products = new CopyOnWriteArrayList<>();
    /** Product "type" as the app reads it: 1 on the shelf, 0 taken off (the app then drops it). */
    static final int ON_SHELF = 1;
    static final int OFF_SHELF = 0;
    private final Map<Long, List<JsonObject>> history = new ConcurrentHashMap<>();
    private final Map<Long, List<JsonObject>> exchanges = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(7001);
    private final AtomicLong clock = new AtomicLong();

    public static PointsArea of(BackendServer server) {
        return AREAS.get(server);
    }

    /** Puts a product on the shelf; its id. */
    public long addProduct(String name, String content, int points) {
        JsonObject p = new JsonObject();
        long id = nextId.getAndIncrement();
        p.addProperty("id", id);
        p.addProperty("name", name);
        p.addProperty("content", content);
        p.addProperty("points", points);
        p.addProperty("level", products.size());
        p.addProperty("picture", "");
        p.addProperty("type", ON_SHELF);
        p.addProperty("exchangeCount", 0);
        p.addProperty("updateTime", now());
        products.add(p);
        return id;
    }

    public void takeOff(long productId) {
        for (JsonObject p : products) {
            if (p.get("id").getAsLong() == productId) {
                p.addProperty("type", OFF_SHELF);
                p.addProperty("updateTime", now());
            }
        }
    }

    /** Adds earned (or, negative, spent) points with what they were for. */
    public void gain(Accounts.User user, int points, String content) {
        user.points += points;
        JsonObject record = new JsonObject();
        record.addProperty("id", nextId.getAndIncrement());
        record.addProperty("points", points);
        record.addProperty("content", content);
        record.addProperty("updateTime", now());
        list(history, user).add(record);
    }

    public List<JsonObject> exchanges(Accounts.User user) {
        return list(exchanges, user);
    }

    @Override
    public void register(BackendServer server) {
        AREAS.put(server, this);
        server.session("/logistics/product/getproducts", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonArray list = new JsonArray();
                for (JsonObject p : products) {
                    // everything changed since the app's newest product, taken off ones too
                    if (p.get("updateTime").getAsLong() > call.number("before")) {
                        list.add(p);
                    }
                }
                JsonObject answer = BackendServer.ok();
                answer.addProperty("points", call.user.points);
                answer.add("list", list);
                return answer;
            }
        });
        server.session("/logistics/product/exchange", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return exchange(call.user, call.number("id"));
            }
        });
        server.session("/logistics/product/getpointshistory", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject answer = BackendServer.ok();
                answer.add("list", MemberArea.since(list(history, call.user), "updateTime", call.number("before"), 0));
                return answer;
            }
        });
        server.session("/logistics/product/getexchangehistory", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject answer = BackendServer.ok();
                answer.add("list", MemberArea.since(list(exchanges, call.user), "updateTime", call.number("before"), 0));
                return answer;
            }
        });
    }

    synchronized JsonObject exchange(Accounts.User user, long productId) {
        JsonObject product = null;
        for (JsonObject p : products) {
            if (p.get("id").getAsLong() == productId && p.get("type").getAsInt() == ON_SHELF) {
                product = p;
            }
        }
        if (product == null) {
            return BackendServer.fail(-10, "商品已下架");
        }
        int price = product.get("points").getAsInt();
        if (user.points < price) {
            return BackendServer.fail(-18, "积分不足");
        }
        String name = product.get("name").getAsString();
        gain(user, -price, "兑换" + name);
        product.addProperty("exchangeCount", product.get("exchangeCount").getAsInt() + 1);
        product.addProperty("updateTime", now());
        JsonObject bought = new JsonObject();
        bought.addProperty("id", nextId.getAndIncrement());
        bought.addProperty("name", name);
        bought.addProperty("points", price);
        bought.addProperty("content", product.get("content").getAsString());
        bought.addProperty("picture", product.get("picture").getAsString());
        bought.addProperty("updateTime", now());
        list(exchanges, user).add(bought);
        JsonObject answer = BackendServer.ok();
        answer.addProperty("info", user.points);
        return answer;
    }

    private static List<JsonObject> list(Map<Long, List<JsonObject>> map, Accounts.User user) {
        return map.computeIfAbsent(user.id, k -> new CopyOnWriteArrayList<JsonObject>());
    }

    /** Milliseconds, never the same twice, so "after this time" lists miss nothing. */
    private long now() {
        return clock.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
    }
}

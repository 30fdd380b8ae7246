/*
 * Backend stand-in: the drivers' trucks that the truck search finds. Each driver (a user of type
 * DRIVER) posts his truck for a route: where he leaves from and goes to, truck type, length and
 * load. The searches answer the trucks that match the request's route and truck, newest first.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class TruckArea implements BackendServer.Area {

    private static final Map<BackendServer, TruckArea> AREAS = Collections.synchronizedMap(new WeakHashMap<BackendServer, TruckArea>());

    public static TruckArea of(BackendServer server) {
        return AREAS.get(server);
    }

    /** Truck lengths of the app's length filter (index 1..): up to 4.2 m, 4.2-6.8, 6.8-9.6, 9.6-13, 13 and more. */
    private static final double[][] LENGTH_RANGES = {{0, 1000}, {0, 4.2}, {4.2, 6.8}, {6.8, 9.6}, {9.6, 13}, {13, 1000}};
    /** Loads (t) of the app's load filter (index 1..). */
    private static final double[][] LOAD_RANGES = {{0, 1000}, {0, 5}, {5, 10}, {10, 20}, {20, 1000}};

    private final List<JsonObject> trucks = new CopyOnWriteArrayList<>();
    private final AtomicLong nextId = new AtomicLong(7001);
    private final AtomicLong lastTime = new AtomicLong();
    private final AtomicLong nextRequest = new AtomicLong(1);

    @Override
    public void register(BackendServer server) {
        AREAS.put(server, this);
        server.session("/logistics/truck/searchv3", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                // the route, a truck type (-1 any) and a length ("" or -1 any); no paging
                String length = call.string("truckLength");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject t : onRoute(call)) {
                    if (length.isEmpty() || "null".equals(length) || Double.parseDouble(length) < 0
                            || t.get("truckLength").getAsDouble() == Double.parseDouble(length)) {
                        found.add(t);
                    }
                }
                return answer(found, found.size());
            }
        });
        server.session("/logistics/truck/searchv2", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                // the filter's load and length ranges (0 any); one page of "count" older than "after"
                // (exclusive) and newer than "before" (exclusive)
                double[] length = LENGTH_RANGES[(int) Math.min(call.number("truckLengthRange"), LENGTH_RANGES.length - 1)];
                double[] load = LOAD_RANGES[(int) Math.min(call.number("truckLoadRange"), LOAD_RANGES.length - 1)];
                long after = call.number("after");
                long before = call.number("before");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject t : onRoute(call)) {
                    double l = t.get("truckLength").getAsDouble();
                    double w = t.get("truckLoad").getAsDouble();
                    long time = t.get("updateTime").getAsLong();
                    if (l > length[0] && l <= length[1] && w > load[0] && w <= load[1]
                            && (after <= 0 || time < after) && time > before) {
                        found.add(t);
                    }
                }
                return answer(found, call.number("count"));
            }
        });
    }

    /**
     * The driver posts his truck (replacing an older post): leaving start for end, where end 0 is
     * anywhere. Returns it as the searches list it, for the caller to change further fields.
     */
    public JsonObject postTruck(Accounts.User driver, int start, int end, int truckType, double truckLength, double truckLoad, String plate) {
        for (JsonObject old : trucks) {
            if (old.get("userId").getAsLong() == driver.id) {
                trucks.remove(old);
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty("messageId", nextId.getAndIncrement());
        t.addProperty("userId", driver.id);
        t.addProperty("contact", driver.name);
        t.addProperty("telephone", driver.phone);
        t.addProperty("number", plate);
        t.addProperty("type", 1);
        t.addProperty("travelType", 0);
        t.addProperty("start", start);
        t.addProperty("end", end);
        t.addProperty("city", start);
        t.addProperty("truckType", truckType);
        t.addProperty("truckLength", truckLength);
        t.addProperty("truckLoad", truckLoad);
        t.addProperty("transfer", "");
        t.addProperty("description", "");
        t.addProperty("picture", "");
        t.addProperty("commonLines", "");
        t.addProperty("avatarAuthenticate", driver.avatarAuthenticate);
        t.addProperty("updateTime", lastTime.updateAndGet(x -> Math.max(x + 1, System.currentTimeMillis())));
        trucks.add(t);
        return t;
    }

    /** The trucks leaving the request's start city for its end city (0: any), of its truck type (-1 or 0: any). */
    private List<JsonObject> onRoute(BackendServer.Call call) {
        long start = call.number("start");
        long end = call.number("end");
        long truckType = call.number("truckType");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : trucks) {
            long to = t.get("end").getAsLong();
            if (t.get("start").getAsLong() == start && (end <= 0 || to <= 0 || to == end)
                    && (truckType <= 0 || t.get("truckType").getAsLong() == truckType)) {
                found.add(t);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("updateTime").getAsLong(), a.get("updateTime").getAsLong()));
        return found;
    }

    private JsonObject answer(List<JsonObject> found, long count) {
        JsonArray list = new JsonArray();
        for (JsonObject t : found) {
            if (count > 0 && list.size() >= count) {
                break;
            }
            list.add(t);
        }
        JsonObject answer = BackendServer.ok();
        answer.add("list", list);
        answer.addProperty("all", list.size() < found.size() ? 0 : 1);
        answer.addProperty("requestId", "t" + nextRequest.getAndIncrement());
        return answer;
    }
}

/*
 * Backend stand-in: the cargo market (search of the posted cargo, the same search "nearby") and
 * the list of the cities where the market runs. Cargo and cities are kept in memory; tests (or a
 * publish) add them. A search answers the cargo that matches the request's start city, end city,
 * truck type and truck length, newest first, one page of "count" below the "after" time.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class MarketArea implements BackendServer.Area {

    private static final Map<BackendServer, MarketArea> AREAS = Collections.synchronizedMap(new WeakHashMap<BackendServer, MarketArea>());

    /** The market of a server (the area that its constructor registered). */
    public static MarketArea of(BackendServer server) {
        return AREAS.get(server);
    }

    private final List<JsonObject> cargo = new CopyOnWriteArrayList<>();
    private final List<JsonObject> cities = new CopyOnWriteArrayList<>();
    private final Map<Long, Set<Long>> neighbours = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(5001);
    /** Update times are kept distinct, so that paging below a time never skips or repeats cargo. */
    private final AtomicLong lastTime = new AtomicLong();
    private final AtomicLong nextRequest = new AtomicLong(1);

    @Override
    public void register(BackendServer server) {
        AREAS.put(server, this);
        server.session("/logistics/cargo/search", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return search(call, false);
            }
        });
        server.session("/logistics/cargo/searchnearby", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return search(call, true);
            }
        });
        server.open("/logistics/user/getsupportcities", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject answer = BackendServer.ok();
                answer.add("list", MemberArea.since(cities, "updateTime", call.number("updateTime"), 0));
                return answer;
            }
        });
    }

    /**
     * Posts a cargo from start city to end city, owned by the user (a contact of the poster);
     * returns it as the search lists it, for the caller to change further fields.
     */
    public JsonObject addCargo(Accounts.User owner, int start, int end, int truckType, double truckLength, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("messageId", nextId.getAndIncrement());
        o.addProperty("userId", owner.id);
        o.addProperty("contact", owner.name);
        o.addProperty("telephone", owner.phone);
        o.addProperty("companyName", owner.company);
        o.addProperty("companyAddress", owner.address);
        o.addProperty("landlines", "");
        o.addProperty("picture", "");
        o.addProperty("avatarAuthenticate", owner.avatarAuthenticate);
        o.addProperty("licenseAuthenticate", owner.isAuthenticate);
        o.addProperty("type", 1);
        o.addProperty("start", start);
        o.addProperty("end", end);
        o.addProperty("truckType", truckType);
        o.addProperty("truckLength", truckLength);
        o.addProperty("truckLengthSet", String.valueOf(truckLength));
        o.addProperty("weight", 0);
        o.addProperty("capacity", 0);
        o.addProperty("cargoType", 0);
        o.addProperty("charges", 0);
        o.addProperty("orderCount", 0);
        o.addProperty("messageCount", 0);
        o.addProperty("description", description);
        o.addProperty("updateTime", lastTime.updateAndGet(t -> Math.max(t + 1, System.currentTimeMillis())));
        cargo.add(o);
        return o;
    }

    /** Opens the market in a city; the app lists the cities of type 1. */
    public void supportCity(int cityId, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("id", cityId);
        o.addProperty("type", type);
        o.addProperty("updateTime", lastTime.updateAndGet(t -> Math.max(t + 1, System.currentTimeMillis())));
        cities.add(o);
    }

    /** Makes the cities near each other: a nearby search of one lists the cargo that leaves the others. */
    public void near(int cityId, int otherCityId) {
        neighbours.computeIfAbsent((long) cityId, k -> ConcurrentHashMap.newKeySet()).add((long) otherCityId);
        neighbours.computeIfAbsent((long) otherCityId, k -> ConcurrentHashMap.newKeySet()).add((long) cityId);
    }

    private boolean supported(long cityId) {
        for (JsonObject city : cities) {
            if (city.get("id").getAsLong() == cityId) {
                return true;
            }
        }
        return false;
    }

    /**
     * "start" is the city that the cargo leaves (nearby: a city near it); 0 or -1 in "end" and
     * "truckType", and -1 in "truckLength", mean any.
     * "after" is the newest time the page may hold (exclusive), "before" the oldest (exclusive).
     */
    private JsonObject search(BackendServer.Call call, boolean nearby) {
        long start = call.number("start");
        long end = call.number("end");
        long truckType = call.number("truckType");
        String truckLength = call.string("truckLength");
        long after = call.number("after");
        long before = call.number("before");
        long count = call.number("count");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : cargo) {
            long from = o.get("start").getAsLong();
            long to = o.get("end").getAsLong();
            Set<Long> near = neighbours.get(start);
            boolean place = nearby ? near != null && near.contains(from) : from == start;
            if (!place
                    || (end > 0 && to != end)
                    || (truckType > 0 && o.get("truckType").getAsLong() != truckType)
                    || (!any(truckLength) && o.get("truckLength").getAsDouble() != Double.parseDouble(truckLength))) {
                continue;
            }
            long time = o.get("updateTime").getAsLong();
            if ((after <= 0 || time < after) && time > before) {
                found.add(o);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("updateTime").getAsLong(), a.get("updateTime").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject o : found) {
            if (count > 0 && list.size() >= count) {
                break;
            }
            list.add(o);
        }
        JsonObject answer = BackendServer.ok();
        answer.add("list", list);
        answer.addProperty("all", list.size() < found.size() ? 0 : 1);
        answer.addProperty("cityAvailable", supported(start) ? 1 : 0);
        answer.addProperty("requestId", "r" + nextRequest.getAndIncrement());
        return answer;
    }

    private static boolean any(String truckLength) {
        if (truckLength.isEmpty() || "null".equals(truckLength)) {
            return true;
        }
        try {
            return Double.parseDouble(truckLength) < 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}

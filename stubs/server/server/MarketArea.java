/*
 * Backend stand-in: the cargo market (search of the posted cargo, the same search "nearby") and
 * the list of the cities where the market runs. Cargo and cities are kept in memory; tests (or a
 * publish) add them. This is the one store of posted cargo: the detail (CargoInfoArea) and the
 * poster's own cargo (CargoArea) read and change it here. A search answers the cargo that matches the request's start city, end city,
 * truck type and truck length, newest first, one page of "count" below the "after" time.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
    private final Map<Long, Accounts.User> owners = new ConcurrentHashMap<>();
    /** Message ids of the cargo taken off the market (deleted by the owner). */
    private final Set<Long> offShelf = ConcurrentHashMap.newKeySet();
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
        JsonObject fields = new JsonObject();
        fields.addProperty("start", start);
        fields.addProperty("end", end);
        fields.addProperty("truckType", truckType);
        fields.addProperty("truckLength", truckLength);
        fields.addProperty("truckLengthSet", String.valueOf(truckLength));
        fields.addProperty("description", description);
        return put(owner, fields);
    }

    /**
     * The one store of posted cargo (the market search, the cargo detail and the poster's own
     * list read it): a new cargo of the owner with the fields given over plain defaults, the
     * owner's contact data, a new message id and a new update time. "truckLength" may be a set
     * of lengths ("4.2,6.8"): it is kept in "truckLengthSet" and its first length in
     * "truckLength".
     */
    public JsonObject put(Accounts.User owner, JsonObject fields) {
        JsonObject o = new JsonObject();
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
        o.addProperty("start", 0);
        o.addProperty("end", 0);
        o.addProperty("truckType", 0);
        o.addProperty("truckLength", 0);
        o.addProperty("truckLengthSet", "");
        o.addProperty("weight", 0);
        o.addProperty("capacity", 0);
        o.addProperty("cargoType", 0);
        o.addProperty("charges", 0);
        o.addProperty("orderCount", 0);
        o.addProperty("messageCount", 0);
        o.addProperty("description", "");
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            if (!e.getValue().isJsonNull()) {
                o.add(e.getKey(), e.getValue());
            }
        }
        String lengths = o.get("truckLength").getAsString();
        if (lengths.contains(",") || o.get("truckLengthSet").getAsString().isEmpty()) {
            o.addProperty("truckLengthSet", lengths);
            String first = lengths.split(",")[0].trim();
            o.addProperty("truckLength", first.isEmpty() ? 0 : Double.parseDouble(first));
        }
        long id = nextId.getAndIncrement();
        o.addProperty("messageId", id);
        o.addProperty("updateTime", newTime());
        owners.put(id, owner);
        cargo.add(o);
        return o;
    }

    /** The cargo with the message id (on the market or taken off), or null. */
    public JsonObject find(long messageId) {
        for (JsonObject o : cargo) {
            if (o.get("messageId").getAsLong() == messageId) {
                return o;
            }
        }
        return null;
    }

    /** The poster of a cargo, or null. */
    public Accounts.User owner(long messageId) {
        return owners.get(messageId);
    }

    /** The user's own cargo, newest first: those on the market, or those taken off it. */
    public List<JsonObject> own(Accounts.User user, boolean takenOff) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : cargo) {
            long id = o.get("messageId").getAsLong();
            if (owners.get(id) == user && offShelf.contains(id) == takenOff) {
                list.add(o);
            }
        }
        list.sort((a, b) -> Long.compare(b.get("updateTime").getAsLong(), a.get("updateTime").getAsLong()));
        return list;
    }

    /** Whether the cargo is on the market (posted and not taken off). */
    public boolean onMarket(long messageId) {
        return owners.containsKey(messageId) && !offShelf.contains(messageId);
    }

    /** Takes the cargo off the market; it stays in its owner's list of cargo taken off. */
    public void takeOff(long messageId) {
        JsonObject o = find(messageId);
        if (o != null) {
            offShelf.add(messageId);
            o.addProperty("offShelfTime", System.currentTimeMillis());
        }
    }

    /** Posts the cargo again: a new update time puts it on top of the market. */
    public void repost(long messageId) {
        JsonObject o = find(messageId);
        if (o != null) {
            o.addProperty("updateTime", newTime());
        }
    }

    private long newTime() {
        return lastTime.updateAndGet(t -> Math.max(t + 1, System.currentTimeMillis()));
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
            if (offShelf.contains(o.get("messageId").getAsLong())) {
                continue;
            }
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

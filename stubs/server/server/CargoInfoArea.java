/*
 * Backend stand-in: the cargo detail paths (one posted cargo by its message id, and the mark that a
 * pushed cargo was read). The cargo are posted here (by a test, for a poster); the detail carries
 * the poster's own data (contact, phone, company, checks) as the app's Goods(JSONObject) reads it.
 */
package server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class CargoInfoArea implements BackendServer.Area {

    private static final Map<BackendServer, CargoInfoArea> AREAS = new WeakHashMap<>();

    private final Map<Long, JsonObject> cargo = new ConcurrentHashMap<>();
    private final Map<Long, Accounts.User> posters = new ConcurrentHashMap<>();
    /** "userId:messageId" of each pushed cargo that a user has read. */
    private final Set<String> readPushes = ConcurrentHashMap.newKeySet();
    private final AtomicLong nextId = new AtomicLong(5001);

    /** The cargo area of a server. */
    public static CargoInfoArea of(BackendServer server) {
        synchronized (AREAS) {
            return AREAS.get(server);
        }
    }

    @Override
    public void register(BackendServer server) {
        synchronized (AREAS) {
            AREAS.put(server, this);
        }
        server.session("/logistics/user/messageinfo", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject info = info(call.number("id"));
                if (info == null) {
                    return BackendServer.fail(-1, "货源信息不存在");
                }
                JsonObject answer = BackendServer.ok();
                answer.add("info", info);
                return answer;
            }
        });
        server.session("/logistics/cargo/readpush", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                if (!cargo.containsKey(call.number("id"))) {
                    return BackendServer.fail(-1, "货源信息不存在");
                }
                readPushes.add(call.user.id + ":" + call.number("id"));
                return BackendServer.ok();
            }
        });
    }

    /**
     * Posts a cargo of the poster: the fields given (start, end, weight, capacity, truckType,
     * truckLengthSet, cargoType, charges, description, type ...) over plain defaults. Returns the
     * message id.
     */
    public long post(Accounts.User poster, JsonObject fields) {
        long id = nextId.getAndIncrement();
        JsonObject item = new JsonObject();
        item.addProperty("weight", 0);
        item.addProperty("capacity", 0);
        item.addProperty("truckType", 0);
        item.addProperty("type", 1);
        item.addProperty("start", 0);
        item.addProperty("end", 0);
        item.addProperty("description", "");
        item.addProperty("truckLength", 0);
        item.addProperty("landlines", "");
        item.addProperty("cargoType", 0);
        item.addProperty("charges", 0);
        item.addProperty("orderCount", 0);
        for (Map.Entry<String, com.google.gson.JsonElement> e : fields.entrySet()) {
            item.add(e.getKey(), e.getValue());
        }
        item.addProperty("messageId", id);
        item.addProperty("updateTime", System.currentTimeMillis());
        cargo.put(id, item);
        posters.put(id, poster);
        return id;
    }

    /** Whether the user has marked the pushed cargo read. */
    public boolean isPushRead(Accounts.User user, long messageId) {
        return readPushes.contains(user.id + ":" + messageId);
    }

    /** The cargo with its poster's current data, or null. */
    private JsonObject info(long messageId) {
        JsonObject item = cargo.get(messageId);
        if (item == null) {
            return null;
        }
        Accounts.User poster = posters.get(messageId);
        JsonObject info = item.deepCopy();
        info.addProperty("userId", poster.id);
        info.addProperty("contact", poster.name);
        info.addProperty("telephone", poster.phone);
        info.addProperty("companyName", poster.company);
        info.addProperty("companyAddress", poster.address);
        info.addProperty("avatarAuthenticate", poster.avatarAuthenticate);
        info.addProperty("licenseAuthenticate", poster.isAuthenticate);
        return info;
    }
}

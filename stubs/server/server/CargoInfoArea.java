/*
 * Backend stand-in: the cargo detail paths (one posted cargo by its message id, and the mark that a
 * pushed cargo was read). The cargo are kept in the market's store (MarketArea), posted there by a
 * test or by a publish; the detail carries the poster's own data (contact, phone, company, checks)
 * as the app's Goods(JSONObject) reads it.
 */
package server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class CargoInfoArea implements BackendServer.Area {

    private static final Map<BackendServer, CargoInfoArea> AREAS = new WeakHashMap<>();

    private BackendServer server;
    /** "userId:messageId" of each pushed cargo that a user has read. */
    private final Set<String> readPushes = ConcurrentHashMap.newKeySet();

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
        this.server = server;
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
                if (market().find(call.number("id")) == null) {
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
        return market().put(poster, fields).get("messageId").getAsLong();
    }

    private MarketArea market() {
        return MarketArea.of(server);
    }

    /** Whether the user has marked the pushed cargo read. */
    public boolean isPushRead(Accounts.User user, long messageId) {
        return readPushes.contains(user.id + ":" + messageId);
    }

    /** The cargo with its poster's current data, or null. */
    private JsonObject info(long messageId) {
        JsonObject item = market().find(messageId);
        if (item == null) {
            return null;
        }
        Accounts.User poster = market().owner(messageId);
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

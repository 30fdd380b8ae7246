/*
 * Backend stand-in: positions and places. The app uploads the device's position (with the city
 * it resolved) for the logged-in user; the server keeps the last one per user. The place (city)
 * list grows over time: tests publish new or changed places with their update time, and the app
 * fetches the places updated after the newest one it holds.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationArea implements BackendServer.Area {

    private static final Map<BackendServer, LocationArea> AREAS = Collections.synchronizedMap(new WeakHashMap<BackendServer, LocationArea>());

    public static LocationArea of(BackendServer server) {
        return AREAS.get(server);
    }

    /** The last position each user uploaded: {"lon","lat","cityId"}. */
    public final Map<Long, JsonObject> positions = new ConcurrentHashMap<>();
    private final List<JsonObject> places = new CopyOnWriteArrayList<>();

    @Override
    public void register(BackendServer server) {
        AREAS.put(server, this);
        server.session("/logistics/pos/postpos", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                if (!call.body.has("lon") || !call.body.has("lat")) {
                    return BackendServer.fail(0, "位置信息不全");
                }
                positions.put(call.user.id, call.body);
                return BackendServer.ok();
            }
        });
        server.open("/logistics/user/getupdatecity", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                long after = call.number("updateTime");
                JsonArray list = new JsonArray();
                for (JsonObject place : places) {
                    if (place.get("updateTime").getAsLong() > after) {
                        list.add(place);
                    }
                }
                JsonObject o = BackendServer.ok();
                o.add("list", list);
                return o;
            }
        });
    }

    /** A new or changed place (as the city table keys it: id, parent id, names, depth, point). */
    public void publishPlace(String id, String parentId, String name, String shortName, int deep,
                             double lat, double lng, long updateTime) {
        JsonObject place = new JsonObject();
        place.addProperty("id", id);
        place.addProperty("parentId", parentId);
        place.addProperty("name", name);
        place.addProperty("shortName", shortName);
        place.addProperty("deep", String.valueOf(deep));
        place.addProperty("lat", lat);
        place.addProperty("lng", lng);
        place.addProperty("updateTime", updateTime);
        places.add(place);
    }
}

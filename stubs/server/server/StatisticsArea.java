/*
 * Backend stand-in: usage events. The app's event statistics send the events they hold in one
 * call ("events", a list); the app's log upload sends its log items as one JSON list. The server
 * keeps each event and each log item in the order received.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatisticsArea implements BackendServer.Area {

    private static final Map<BackendServer, StatisticsArea> AREAS = Collections.synchronizedMap(new WeakHashMap<BackendServer, StatisticsArea>());

    public static StatisticsArea of(BackendServer server) {
        return AREAS.get(server);
    }

    /** The events received, oldest first ("page", "element_id", "event_type", "params", ...). */
    public final List<JsonObject> events = new CopyOnWriteArrayList<>();
    /** The log items received, oldest first ("log_id", "user_id", "element_id", ...). */
    public final List<JsonObject> logs = new CopyOnWriteArrayList<>();

    @Override
    public void register(BackendServer server) {
        AREAS.put(server, this);
        server.open("/logistics/statistics/report", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                if (!call.body.has("events") || !call.body.get("events").isJsonArray()) {
                    return BackendServer.fail(0, "没有事件");
                }
                for (JsonElement event : call.body.getAsJsonArray("events")) {
                    events.add(event.getAsJsonObject());
                }
                return BackendServer.ok();
            }
        });
        server.open("/logistics/log", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonElement items = new JsonParser().parse(new String(call.bytes, StandardCharsets.UTF_8));
                if (!items.isJsonArray()) {
                    return BackendServer.fail(0, "没有日志");
                }
                for (JsonElement item : items.getAsJsonArray()) {
                    logs.add(item.getAsJsonObject());
                }
                return BackendServer.ok();
            }
        });
    }
}

/*
 * Backend stand-in: the config centre that the app asks at each start (GetConfigService). Its
 * server section names the stand-in's own address; the other sections (cityConfig, locateConfig,
 * commonConfig, otherConfig, as ConfigData reads them) are those that a run sets, none by default.
 */
package server;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class ConfigArea implements BackendServer.Area {

    private static final Map<BackendServer, ConfigArea> AREAS = Collections.synchronizedMap(new WeakHashMap<BackendServer, ConfigArea>());

    /** The sections that a run set, by their names in ConfigData. */
    private final JsonObject sections = new JsonObject();

    public static ConfigArea of(BackendServer server) {
        return AREAS.get(server);
    }

    /** Sets a section (e.g. "otherConfig") of the config that the app gets. */
    public synchronized void set(String section, JsonObject value) {
        sections.add(section, value);
    }

    @Override
    public void register(final BackendServer server) {
        AREAS.put(server, this);
        server.open("/config-center/config/getConfig", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject config;
                synchronized (ConfigArea.this) {
                    config = sections.deepCopy();
                }
                JsonObject serverConfig = new JsonObject();
                serverConfig.addProperty("restUrl", server.url());
                serverConfig.addProperty("fileUrl", server.url());
                config.add("serverConfig", serverConfig);
                JsonObject answer = BackendServer.ok();
                answer.add("config", config);
                return answer;
            }
        });
    }
}

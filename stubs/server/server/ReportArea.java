/*
 * Backend stand-in: reports. Error reports (crash reports and other feedback sent as the error
 * log) are kept in the order received, with where they came from ("loginFrom": 6 for a crash).
 * The crash library's files (one deflated JSON report a part, named by the report's id) are kept
 * by id.
 * The call-goods statistic asks for the contacts of the cargo that the user called: the server
 * counts the call and answers the owner's phone.
 */
package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.InflaterOutputStream;

public class ReportArea implements BackendServer.Area {

    private static final Map<BackendServer, ReportArea> AREAS = Collections.synchronizedMap(new WeakHashMap<BackendServer, ReportArea>());

    public static ReportArea of(BackendServer server) {
        return AREAS.get(server);
    }

    public static class Report {
        public final String content;
        public final String loginFrom;

        Report(String content, String loginFrom) {
            this.content = content;
            this.loginFrom = loginFrom;
        }
    }

    public final List<Report> reports = new CopyOnWriteArrayList<>();
    /** Message ids of the cargo whose owner was called, in order. */
    public final List<Long> calls = new CopyOnWriteArrayList<>();
    /** The crash library's reports by their id: the report's JSON. */
    public final Map<String, String> crashLogs = new ConcurrentHashMap<>();

    @Override
    public void register(BackendServer server) {
        AREAS.put(server, this);
        server.open("/logistics/user/errorlog", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                if (call.string("content").isEmpty()) {
                    return BackendServer.fail(0, "内容为空");
                }
                reports.add(new Report(call.string("content"), call.string("loginFrom")));
                return BackendServer.ok();
            }
        });
        server.open("/upload/uploadCrushLog", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws Exception {
                Map<String, byte[]> files = call.parts();
                if (files.isEmpty()) {
                    return BackendServer.fail(0, "没有日志");
                }
                for (Map.Entry<String, byte[]> file : files.entrySet()) {
                    ByteArrayOutputStream report = new ByteArrayOutputStream();
                    try (OutputStream out = new InflaterOutputStream(report)) {
                        out.write(file.getValue());
                    }
                    crashLogs.put(file.getKey(), new String(report.toByteArray(), StandardCharsets.UTF_8));
                }
                // no change to the app's upload settings (maxCount, liveTime, shutUpTime)
                JsonObject o = BackendServer.ok();
                o.add("data", new JsonObject());
                return o;
            }
        });
        final BackendServer s = server;
        server.open("/logistics/cargo/gettelsbymessageid", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                MarketArea market = MarketArea.of(s);
                Accounts.User owner = market == null ? null : market.owner(call.number("id"));
                if (owner == null) {
                    return BackendServer.fail(0, "货源不存在");
                }
                calls.add(call.number("id"));
                JsonObject info = new JsonObject();
                info.addProperty("telephone", owner.phone);
                JsonObject o = BackendServer.ok();
                o.add("info", info);
                return o;
            }
        });
    }
}

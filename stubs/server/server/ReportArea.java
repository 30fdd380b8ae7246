/*
 * Backend stand-in: reports. Error reports (crash reports and other feedback sent as the error
 * log) are kept in the order received, with where they came from ("loginFrom": 6 for a crash).
 * The call-goods statistic asks for the contacts of the cargo that the user called: the server
 * counts the call and answers the owner's phone.
 */
package server;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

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

/*
 * Backend stand-in: the member paths that the app loads after a login (friends changed since a
 * time, balance records, the member's counts). Session paths: answered for the logged-in user.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class MemberArea implements BackendServer.Area {

    @Override
    public void register(BackendServer server) {
        server.session("/logistics/pos/focuslist4unregister", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                // "before" is the newest update time the app holds; "count" caps the list.
                JsonObject answer = BackendServer.ok();
                answer.add("list", since(call.user.friends, "updateTime", call.number("before"), call.number("count")));
                return answer;
            }
        });
        server.session("/logistics/pai/log", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                // the records updated after "after" and before "before" (BalanceQuery), newest first
                JsonArray list = new JsonArray();
                List<JsonObject> records = call.user.balanceRecords;
                for (int i = records.size() - 1; i >= 0 && (call.number("count") <= 0 || list.size() < call.number("count")); i--) {
                    long time = records.get(i).get("updateTime").getAsLong();
                    if (time > call.number("after") && time < call.number("before")) {
                        list.add(records.get(i));
                    }
                }
                JsonObject answer = BackendServer.ok();
                answer.addProperty("accountBalance", call.user.balance);
                answer.addProperty("all", list.size() < call.number("count") ? 1 : 0);
                answer.add("list", list);
                return answer;
            }
        });
        server.session("/logistics/user/getmemberlimit", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject answer = BackendServer.ok();
                answer.addProperty("memberAuthenticateCount", call.user.memberAuthenticateCount);
                answer.addProperty("memberLocateCount", call.user.memberLocateCount);
                return answer;
            }
        });
    }

    /** The items updated after the given time, at most count of them. */
    static JsonArray since(List<JsonObject> items, String timeField, long after, long count) {
        JsonArray list = new JsonArray();
        for (JsonObject item : items) {
            if (item.get(timeField).getAsLong() > after && (count <= 0 || list.size() < count)) {
                list.add(item);
            }
        }
        return list;
    }
}

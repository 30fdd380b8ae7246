/*
 * Backend stand-in: complaints. The reasons that may be picked in a scene (complSource: 2 a
 * trade, i.e. an order), the shipper or driver registered under a phone (the user complaint
 * screen), and the complaints that users submit, kept with the complainant.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ComplainArea implements BackendServer.Area {

    /** Scene of a complaint about a trade (an order). */
    static final int SCENE_TRADE = 2;
    private static final String[] TRADE_REASONS = {"司机未按约定时间装货", "司机中途加价", "货物损坏或丢失", "司机态度恶劣"};
    private static final String[] USER_REASONS = {"虚假信息", "电话骚扰", "诈骗"};

    private static final Map<BackendServer, ComplainArea> AREAS = Collections.synchronizedMap(new WeakHashMap<BackendServer, ComplainArea>());

    /** One complaint: who complained and what the app sent. */
    public static class Complaint {
        public final Accounts.User complainant;
        public final JsonObject request;

        Complaint(Accounts.User complainant, JsonObject request) {
            this.complainant = complainant;
            this.request = request;
        }
    }

    private final List<Complaint> complaints = new CopyOnWriteArrayList<>();

    public static ComplainArea of(BackendServer server) {
        return AREAS.get(server);
    }

    /** The complaints that the user submitted, oldest first. */
    public List<Complaint> complaints(Accounts.User user) {
        List<Complaint> list = new ArrayList<>();
        for (Complaint c : complaints) {
            if (c.complainant == user) {
                list.add(c);
            }
        }
        return list;
    }

    private static String[] reasons(long scene) {
        return scene == SCENE_TRADE ? TRADE_REASONS : USER_REASONS;
    }

    @Override
    public void register(final BackendServer server) {
        AREAS.put(server, this);
        server.session("/ymm-complain-app/complain/getComplainChoices", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                String[] reasons = reasons(call.number("sceneCode"));
                JsonArray choices = new JsonArray();
                for (int i = 0; i < reasons.length; i++) {
                    JsonObject choice = new JsonObject();
                    choice.addProperty("reasonCode", i + 1);
                    choice.addProperty("reasonDesc", reasons[i]);
                    choices.add(choice);
                }
                JsonObject answer = BackendServer.ok();
                answer.add("choices", choices);
                return answer;
            }
        });
        // the user registered under a phone, of the asked type: result 1 found, 0 none
        server.session("/ymm-complain-app/complain/getShipperInfo", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Accounts.User found = server.accounts.byPhone(call.string("telephone"));
                if (found == null || found.userType != Accounts.CONSIGNOR) {
                    return BackendServer.fail(0, "该手机号未注册货主");
                }
                JsonObject answer = BackendServer.ok();
                answer.addProperty("userId", found.id);
                answer.addProperty("name", found.name);
                answer.addProperty("info", found.company);
                return answer;
            }
        });
        server.session("/ymm-complain-app/complain/getDriverInfo", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Accounts.User found = server.accounts.byPhone(call.string("telephone"));
                if (found == null || found.userType != Accounts.DRIVER) {
                    return BackendServer.fail(0, "该手机号未注册司机");
                }
                JsonObject answer = BackendServer.ok();
                answer.addProperty("userId", found.id);
                answer.addProperty("name", found.name);
                answer.addProperty("plateNumber", "");
                return answer;
            }
        });
        server.session("/ymm-complain-app/complain/submitComplain", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                long reason = call.number("complReason");
                if (reason == 0 && call.string("complReasonDesc").trim().isEmpty()) {
                    return BackendServer.fail(-1, "请选择投诉原因");
                }
                if (reason > reasons(call.number("complSource")).length || call.number("respondentMobile") <= 0) {
                    return BackendServer.fail(-1, "投诉信息有误");
                }
                complaints.add(new Complaint(call.user, call.body.deepCopy()));
                return BackendServer.ok();
            }
        });
    }
}

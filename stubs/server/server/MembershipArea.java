/*
 * Backend stand-in: what a member (Accounts.User.memberLevel above 0) may do. Check a driver's ID
 * card (name and number) against the identity records, counted against the member's remaining
 * checks (Accounts.User.memberAuthenticateCount, which the app reads as the checks left); report a
 * phone number that the member got to install the app (promotion), for points; the promotion
 * history; apply for membership with company data and a business-card photo (the application waits
 * for review: Accounts.User.memberLevel stays 0). Session paths: answered for the logged-in user.
 */
package server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MembershipArea implements BackendServer.Area {

    /** Points a member earns for one promoted user. */
    public static final int PROMOTE_POINTS = 10;
    /** Promotions one member may report. */
    static final int MAX_PROMOTIONS = 50;

    private static final Map<BackendServer, MembershipArea> AREAS = new ConcurrentHashMap<>();

    private Accounts accounts;
    private BackendServer server;
    /** The identity records the check compares with: ID number to name. */
    private final Map<String, String> identities = new ConcurrentHashMap<>();
    /** Phones already reported, by whom. */
    private final Map<String, Long> promotedBy = new ConcurrentHashMap<>();
    private final Map<Long, List<JsonObject>> promotions = new ConcurrentHashMap<>();
    /** Membership applications waiting for review, by user id. */
    private final Map<Long, JsonObject> applications = new ConcurrentHashMap<>();

    public static MembershipArea of(BackendServer server) {
        return AREAS.get(server);
    }

    /** A person in the identity records. */
    public void addIdentity(String name, String idNumber) {
        identities.put(idNumber, name);
    }

    /** The user's membership application under review, or null. */
    public JsonObject application(Accounts.User user) {
        return applications.get(user.id);
    }

    public List<JsonObject> promotions(Accounts.User user) {
        return promotions.computeIfAbsent(user.id, k -> new CopyOnWriteArrayList<JsonObject>());
    }

    @Override
    public void register(BackendServer server) {
        AREAS.put(server, this);
        this.server = server;
        accounts = server.accounts;
        server.session("/logistics/authenticate/verifydriver", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return verifyDriver(call.user, call.string("userName").trim(), call.string("idNumber").trim());
            }
        });
        server.session("/logistics/authenticate/memberavatarauth", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return apply(call);
            }
        });
        server.session("/logistics/cargo/shipperinstall", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return promote(call.user, call.string("telephone").trim());
            }
        });
        server.session("/logistics/cargo/getcargoinstall", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                // newest first, those before the "before" time when it is given
                long before = call.number("before");
                long count = call.number("count");
                com.google.gson.JsonArray list = new com.google.gson.JsonArray();
                List<JsonObject> mine = promotions(call.user);
                for (int i = mine.size() - 1; i >= 0 && (count <= 0 || list.size() < count); i--) {
                    if (before <= 0 || mine.get(i).get("updateTime").getAsLong() < before) {
                        list.add(mine.get(i));
                    }
                }
                JsonObject answer = BackendServer.ok();
                answer.add("list", list);
                return answer;
            }
        });
    }

    JsonObject verifyDriver(Accounts.User user, String name, String idNumber) {
        if (user.memberLevel <= 0) {
            return BackendServer.fail(-13, "您还不是会员，无法使用此功能！");
        }
        if (user.memberAuthenticateCount <= 0) {
            return BackendServer.fail(-18, "查询次数已用完");
        }
        user.memberAuthenticateCount--;
        boolean match = name.equals(identities.get(idNumber));
        JsonObject answer = match ? BackendServer.ok() : BackendServer.fail(-15, "身份证信息不一致");
        answer.addProperty("count", user.memberAuthenticateCount);
        return answer;
    }

    /**
     * Company name, address, landline, county (and an optional street) with the card photo (a
     * base64 PNG in "token"). A member or a user whose application waits is told it was sent
     * already (-9).
     */
    JsonObject apply(BackendServer.Call call) {
        Accounts.User user = call.user;
        if (user.memberLevel > 0 || applications.containsKey(user.id)) {
            return BackendServer.fail(-9, "您的资料已经提交过了");
        }
        String[] required = {"companyName", "companyAddress", "landlines", "countyId", "token"};
        for (String name : required) {
            if (call.string(name).trim().isEmpty()) {
                return BackendServer.fail(-1, "资料不完整");
            }
        }
        JsonObject application = new JsonObject();
        for (String name : new String[]{"companyName", "companyAddress", "companyStreet", "landlines", "countyId"}) {
            application.addProperty(name, call.string(name).trim());
        }
        application.addProperty("card", call.string("token"));
        application.addProperty("updateTime", System.currentTimeMillis());
        applications.put(user.id, application);
        return BackendServer.ok();
    }

    JsonObject promote(Accounts.User user, String phone) {
        if (user.memberLevel <= 0) {
            return BackendServer.fail(-13, "您还不是会员，无法使用此功能！");
        }
        Accounts.User promoted = accounts.byPhone(phone);
        if (promoted == null) {
            return BackendServer.fail(-10, "该号码不存在！");
        }
        if (promotedBy.containsKey(phone)) {
            return BackendServer.fail(-9, "该号码已被推广过！");
        }
        if (promoted.isAuthenticate != 1) {
            return BackendServer.fail(-15, "所上报用户尚未认证");
        }
        if (promotions(user).size() >= MAX_PROMOTIONS) {
            return BackendServer.fail(-12, "上报次数过多！");
        }
        promotedBy.put(phone, user.id);
        JsonObject record = new JsonObject();
        record.addProperty("userName", promoted.name);
        record.addProperty("telephone", promoted.phone);
        record.addProperty("installTime", promoted.updateTime);
        record.addProperty("updateTime", System.currentTimeMillis());
        promotions(user).add(record);
        PointsArea.of(server).gain(user, PROMOTE_POINTS, "推广用户" + promoted.phone);
        JsonObject answer = BackendServer.ok();
        answer.addProperty("points", PROMOTE_POINTS);
        return answer;
    }
}

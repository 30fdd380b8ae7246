/*
 * Backend stand-in: the register paths (register code by SMS, register with the code, the
 * profile that the app restores after it, name/ID number/avatar, company details). New users go
 * into the same Accounts as AccountArea's, so a registered user can then log in. Answers as the
 * app's UserService and AccountApi read them.
 */
package server;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class RegisterArea implements BackendServer.Area {

    /** How long a register code stays valid (the app tells the user five minutes). */
    static final long REGISTER_CODE_LIFETIME_MILLIS = 5 * 60 * 1000L;

    /** What a user gave beyond Accounts.User: ID number, city id, landlines. */
    public static class Details {
        public String idNumber = "";
        public long location;
        public String landlines = "";
    }

    private static final Map<BackendServer, RegisterArea> AREAS = Collections.synchronizedMap(new WeakHashMap<BackendServer, RegisterArea>());

    private Accounts accounts;
    private final Map<Long, Details> details = new ConcurrentHashMap<>();

    public static RegisterArea of(BackendServer server) {
        return AREAS.get(server);
    }

    @Override
    public void register(BackendServer server) {
        AREAS.put(server, this);
        accounts = server.accounts;
        server.open("/logistics/user/verify", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return sendRegisterCode(call);
            }
        });
        server.open("/logistics/user/registerverify", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return register(call);
            }
        });
        server.session("/logistics/user/getprofile", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return profileSince(call);
            }
        });
        server.session("/logistics/authenticate/avatarauth", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return identity(call);
            }
        });
        server.session("/logistics/authenticate/updatecargoprofile", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return company(call);
            }
        });
    }

    /** An 11-digit mobile number starting with 1. */
    static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    /** Sends a register code to a phone that is not registered yet. */
    JsonObject sendRegisterCode(BackendServer.Call call) {
        String phone = call.string("telephone");
        if (!isPhone(phone)) {
            return BackendServer.fail(-5, "手机号码格式不正确！");
        }
        if (accounts.byPhone(phone) != null) {
            return BackendServer.fail(-2, "该手机号码已注册!");
        }
        String code = accounts.sendCode(phone);
        BackendServer.log("SMS register code for " + phone + ": " + code);
        return BackendServer.ok();
    }

    /** Registers the phone with the code that was sent to it; opens a session (YSession header). */
    JsonObject register(BackendServer.Call call) {
        String phone = call.string("telephone");
        if (!isPhone(phone)) {
            return BackendServer.fail(-5, "手机号码格式不正确！");
        }
        if (accounts.byPhone(phone) != null) {
            return BackendServer.fail(-2, "该手机号码已注册!");
        }
        Accounts.Code sent = accounts.code(phone);
        if (sent == null) {
            return BackendServer.fail(-8, "请先点击获取验证码，收到短信后，输入短信验证码，再注册！");
        }
        if (System.currentTimeMillis() - sent.sentAt > REGISTER_CODE_LIFETIME_MILLIS) {
            return BackendServer.fail(-4, "验证码超时失效（5分钟内有效），请重新获取验证码！");
        }
        if (!sent.code.equals(call.string("verifyCode"))) {
            return BackendServer.fail(-3, "验证码错误!");
        }
        accounts.useCode(phone);
        int userType = (int) call.number("userType");
        Accounts.User user = accounts.addUser(phone, userType == 0 ? Accounts.CONSIGNOR : userType, "");
        details.put(user.id, new Details());
        call.answerHeader("YSession", accounts.openSession(user, true));
        JsonObject answer = BackendServer.ok();
        answer.addProperty("id", user.id);
        answer.addProperty("token", user.token);
        answer.addProperty("heartBeat", AccountArea.HEARTBEAT_SECONDS);
        answer.addProperty("pushSubscribe", user.pushSubscribe);
        answer.addProperty("isAuthenticate", user.isAuthenticate);
        return answer;
    }

    /** The user's flags, and the profile when it changed after the app's "updateTime" (else "null"). */
    JsonObject profileSince(BackendServer.Call call) {
        Accounts.User user = call.user;
        JsonObject answer = BackendServer.ok();
        answer.addProperty("isAuthenticate", user.isAuthenticate);
        answer.addProperty("avatarAuthenticate", user.avatarAuthenticate);
        answer.addProperty("numberAuthenticate", user.numberAuthenticate);
        answer.addProperty("memberLevel", user.memberLevel);
        answer.addProperty("privileges", AccountArea.privileges(user));
        if (call.body.has("updateTime") && user.updateTime <= call.number("updateTime")) {
            answer.addProperty("info", "null");
        } else {
            answer.add("info", profile(user));
        }
        return answer;
    }

    /**
     * Name, ID number and avatar (a base64 PNG in "token"); an ID number held by another user is
     * refused. The avatar alone (no name, no number) goes to review (2); name and number alone
     * pass the identity check without an avatar.
     */
    JsonObject identity(BackendServer.Call call) {
        Accounts.User user = call.user;
        String name = call.string("userName").trim();
        String idNumber = call.string("idNumber").trim().toUpperCase();
        boolean avatar = !call.string("token").isEmpty();
        if (avatar && name.isEmpty() && idNumber.isEmpty()) {
            user.avatarAuthenticate = 2;
            user.updateTime = System.currentTimeMillis();
            JsonObject answer = BackendServer.ok();
            answer.addProperty("isAuthenticate", user.isAuthenticate);
            answer.addProperty("avatarAuthenticate", user.avatarAuthenticate);
            answer.addProperty("picture", "");
            return answer;
        }
        if (name.isEmpty()) {
            return BackendServer.fail(-15, "认证信息不完整，请重新提交");
        }
        if (!idNumber.matches("\\d{17}[\\dX]|\\d{15}")) {
            return BackendServer.fail(-15, "身份证号码有误，请核对后重新提交");
        }
        for (Map.Entry<Long, Details> e : details.entrySet()) {
            if (e.getKey() != user.id && idNumber.equals(e.getValue().idNumber)) {
                return BackendServer.fail(-16, "该身份证号码已被其他账号认证");
            }
        }
        details(user).idNumber = idNumber;
        user.name = name;
        user.isAuthenticate = 1;
        if (avatar) {
            user.avatarAuthenticate = 1;
        }
        user.updateTime = System.currentTimeMillis();
        JsonObject answer = BackendServer.ok();
        answer.addProperty("isAuthenticate", user.isAuthenticate);
        answer.addProperty("avatarAuthenticate", user.avatarAuthenticate);
        answer.addProperty("picture", "");
        return answer;
    }

    /** Company name, address, city id and landlines of the user. */
    JsonObject company(BackendServer.Call call) {
        Accounts.User user = call.user;
        String company = call.string("companyName").trim();
        String address = call.string("companyAddress").trim();
        if (company.isEmpty() || address.isEmpty()) {
            return BackendServer.fail(-1, "请填写公司名称和地址");
        }
        user.company = company;
        user.address = address;
        details(user).location = call.number("location");
        details(user).landlines = call.string("landlines");
        user.updateTime = System.currentTimeMillis();
        return BackendServer.ok();
    }

    /** What the user gave beyond Accounts.User (a run may set what he saved earlier). */
    public Details details(Accounts.User user) {
        Details d = details.get(user.id);
        if (d == null) {
            d = new Details();
            details.put(user.id, d);
        }
        return d;
    }

    /** The profile as UserProfile.fromJson reads it, with what this area keeps. */
    JsonObject profile(Accounts.User user) {
        JsonObject info = AccountArea.profile(user);
        Details d = details(user);
        info.addProperty("idCard", d.idNumber);
        info.addProperty("location", d.location);
        info.addProperty("landlines", d.landlines);
        return info;
    }

    /** The ID number that the user gave, or null. */
    public String idNumber(Accounts.User user) {
        Details d = details.get(user.id);
        return d == null ? null : d.idNumber;
    }
}

/*
 * Backend stand-in: cargo insurance. The insurance types on offer, the agreement page's URL, the
 * consignor's policies and one policy's detail. Submitting a policy with pay type 4 pays the
 * premium from the balance (Accounts.User.balance, fen; refused when the balance is short) and
 * the policy takes effect; any other pay type (2 Alipay, 3 UnionPay, 5 WeChat) answers the
 * numbers that the outside payment client needs and the policy stays unpaid.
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
import java.util.concurrent.atomic.AtomicLong;

public class PolicyArea implements BackendServer.Area {

    /** Pay types of PayActivity. */
    static final int PAY_BALANCE = 4;
    static final int PAY_WECHAT = 5;
    /** Balance record type of a premium (AccountListRequest: 3 insurance). */
    static final int TYPE_INSURANCE = 3;

    private static final Map<BackendServer, PolicyArea> AREAS = Collections.synchronizedMap(new WeakHashMap<BackendServer, PolicyArea>());

    /** One submitted policy: the fields the app sent, with its id, owner and pay state. */
    public static class Policy {
        public final long id;
        public final Accounts.User owner;
        public final JsonObject fields;
        /** 0 not paid, 1 paid. */
        public int payStatus;
        public final long createTime;
        public long updateTime;

        Policy(long id, Accounts.User owner, JsonObject fields, long time) {
            this.id = id;
            this.owner = owner;
            this.fields = fields;
            this.createTime = time;
            this.updateTime = time;
        }
    }

    private final List<JsonObject> types = new CopyOnWriteArrayList<>();
    private final List<Policy> policies = new CopyOnWriteArrayList<>();
    private final AtomicLong nextId = new AtomicLong(7001);
    private String agreementUrl = "";
    private long lastTime;

    public static PolicyArea of(BackendServer server) {
        return AREAS.get(server);
    }

    /** Offers an insurance type (rates as the app shows them, e.g. "0.03%"). */
    public JsonObject addType(String name, int type, String insuranceRates, String franchise, long amountLimit) {
        JsonObject o = new JsonObject();
        o.addProperty("id", nextId.getAndIncrement());
        o.addProperty("updateTime", newTime());
        o.addProperty("amountLimit", amountLimit);
        o.addProperty("name", name);
        o.addProperty("franchise", franchise);
        o.addProperty("type", type);
        o.addProperty("insuranceRates", insuranceRates);
        o.addProperty("deductible", 0);
        types.add(o);
        return o;
    }

    /** Sets the URL of the agreement page that the app shows. */
    public void agreementUrl(String url) {
        agreementUrl = url;
    }

    /** The user's policies, oldest first. */
    public List<Policy> policies(Accounts.User user) {
        List<Policy> list = new ArrayList<>();
        for (Policy p : policies) {
            if (p.owner == user) {
                list.add(p);
            }
        }
        return list;
    }

    private synchronized long newTime() {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        return lastTime;
    }

    @Override
    public void register(BackendServer server) {
        AREAS.put(server, this);
        server.session("/logistics/policy/getpolicytypelist", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject answer = BackendServer.ok();
                answer.add("list", MemberArea.since(types, "updateTime", call.number("updateTime"), 0));
                return answer;
            }
        });
        // the app asks for the agreement without its session
        server.open("/logistics/policy/getpolicyurl", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject answer = BackendServer.ok();
                answer.addProperty("", agreementUrl);
                answer.addProperty("updateTime", System.currentTimeMillis());
                return answer;
            }
        });
        server.session("/logistics/policy/submitpolicy", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return submit(call);
            }
        });
        server.session("/logistics/policy/historypolicy", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonArray list = new JsonArray();
                for (Policy p : policies(call.user)) {
                    if (p.updateTime > call.number("updateTime")) {
                        list.add(json(p));
                    }
                }
                JsonObject answer = BackendServer.ok();
                answer.add("list", list);
                return answer;
            }
        });
        server.session("/logistics/policy/policydetail", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                for (Policy p : policies(call.user)) {
                    if (p.id == call.number("id")) {
                        JsonObject answer = BackendServer.ok();
                        answer.add("list", json(p));
                        return answer;
                    }
                }
                return BackendServer.fail(-1, "保单不存在");
            }
        });
    }

    private JsonObject submit(BackendServer.Call call) {
        long premium = call.number("premium");
        if (premium <= 0 || call.number("amountInsured") <= 0) {
            return BackendServer.fail(-1, "请填写保险金额");
        }
        long type = call.number("type");
        Accounts.User user = call.user;
        if (type == PAY_BALANCE && user.balance < premium) {
            return BackendServer.fail(-1, "余额不足，请使用其他方式支付");
        }
        JsonObject fields = call.body.deepCopy();
        // the app sends the insurance type's id as the policy's "id": the policy takes its name and rates
        for (JsonObject t : types) {
            if (t.get("id").getAsLong() == call.number("id")) {
                fields.add("insuranceType", t.get("name"));
                fields.add("franchise", t.get("franchise"));
                fields.add("insuranceRates", t.get("insuranceRates"));
            }
        }
        fields.remove("id");
        fields.remove("type");
        Policy policy = new Policy(nextId.getAndIncrement(), user, fields, newTime());
        policies.add(policy);
        String number = "P" + policy.id;
        JsonObject answer = BackendServer.ok();
        answer.addProperty("payNumber", number);
        answer.addProperty("tradeNumber", type == PAY_BALANCE ? "" : "T" + policy.id);
        answer.addProperty("orderInfo", type == PAY_BALANCE ? "" : "policy=" + policy.id + "&amount=" + premium);
        if (type == PAY_BALANCE) {
            user.balance -= premium;
            policy.payStatus = 1;
            JsonObject record = new JsonObject();
            record.addProperty("id", policy.id);
            record.addProperty("type", TYPE_INSURANCE);
            record.addProperty("typeDesc", "保险");
            record.addProperty("title", "购买保险");
            record.addProperty("content", "保单" + number);
            record.addProperty("changes", premium);
            record.addProperty("changeSign", "-");
            record.addProperty("createTime", policy.createTime);
            record.addProperty("updateTime", policy.createTime);
            record.addProperty("accountItemType", TYPE_INSURANCE);
            record.addProperty("accountItemId", String.valueOf(policy.id));
            user.balanceRecords.add(record);
        } else if (type == PAY_WECHAT) {
            JsonObject wx = new JsonObject();
            wx.addProperty("parterid", "P" + policy.id);
            wx.addProperty("appid", "");
            wx.addProperty("prepayid", "T" + policy.id);
            wx.addProperty("noncestr", Long.toHexString(policy.createTime));
            wx.addProperty("sign", "");
            wx.addProperty("timestamp", String.valueOf(policy.createTime / 1000));
            wx.addProperty("packageValue", "Sign=WXPay");
            answer.add("weixinInfo", wx);
        }
        return answer;
    }

    /** A policy as the app's InsurancePolicyItem reads it. */
    private static JsonObject json(Policy p) {
        JsonObject o = p.fields.deepCopy();
        o.addProperty("id", p.id);
        o.addProperty("policyNumber", "P" + p.id);
        o.addProperty("payStatus", p.payStatus);
        o.addProperty("createTime", p.createTime);
        o.addProperty("updateTime", p.updateTime);
        return o;
    }
}

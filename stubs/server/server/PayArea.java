/*
 * Backend stand-in: the cash desk of the pay library (lib_payment: PayApi). It keeps one trade per
 * order number and user. Paying on channel "4" takes the trade amount (fen) off the balance
 * (Accounts.User.balance; refused when the balance is short) and the trade is paid at once; the
 * outside channels (2 Alipay, 3/5 WeChat, 6 bank card through the instant-pay page) get what their
 * clients need and the trade stays unpaid until such a client reports it, which the stand-ins never
 * do.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PayArea implements BackendServer.Area {

    static final String CHANNEL_BALANCE = "4";
    /** Stand-in for the outside bank-card (instant-pay) page: it never pays and reports status 0. */
    static final String INSTANT_PAY_PAGE = "/ymm-payment-app/cashier/instantPay";

    /** One trade of the cash desk. */
    public static class Trade {
        public String orderNo;
        public long amount;
        public String channel = "";
        public boolean paid;
    }

    private static final Map<BackendServer, PayArea> AREAS = new ConcurrentHashMap<>();

    /** user id → order number → trade */
    private final Map<Long, Map<String, Trade>> trades = new ConcurrentHashMap<>();
    private BackendServer server;

    public static PayArea of(BackendServer server) {
        return AREAS.get(server);
    }

    /** The user's trade of the order number, or null. */
    public Trade trade(Accounts.User user, String orderNo) {
        Map<String, Trade> mine = trades.get(user.id);
        return mine == null ? null : mine.get(orderNo);
    }

    @Override
    public void register(BackendServer server) {
        AREAS.put(server, this);
        this.server = server;
        server.session("/ymm-payment-app/cashier/getPayChannels", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                if (call.string("orderNo").isEmpty()) {
                    return BackendServer.fail(-1, "订单信息为空");
                }
                JsonArray defaults = new JsonArray();
                defaults.add(channel("2", "支付宝"));
                defaults.add(channel("5", "微信支付"));
                JsonArray more = new JsonArray();
                more.add(channel("6", "银行卡支付"));
                JsonObject list = new JsonObject();
                list.add("defaultChannels", defaults);
                list.add("moreChannels", more);
                JsonObject answer = BackendServer.ok();
                answer.add("channelList", list);
                return answer;
            }
        });
        server.session("/ymm-payment-app/cashier/prePay", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonElement order = call.body.get("orderInfo");
                if (order == null || !order.isJsonObject()) {
                    return BackendServer.fail(-1, "订单信息为空");
                }
                return prePay(call.user, order.getAsJsonObject(), call.string("channel"));
            }
        });
        server.page(INSTANT_PAY_PAGE, "text/html; charset=UTF-8", new BackendServer.PageHandler() {
            @Override
            public byte[] handle(BackendServer.Call call) {
                return WebArea.html("银行卡支付", "<p>银行卡支付暂不可用，订单未支付</p>\n"
                        + "<script>ymm_pay.ybsuccess('{\"status\":0}');</script>");
            }
        });
        server.session("/ymm-payment-app/cashier/queryPayStatus", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Trade trade = trade(call.user, call.string("orderNo"));
                JsonObject answer = BackendServer.ok();
                answer.addProperty("payStatus", trade != null && trade.paid ? 1 : 0);
                return answer;
            }
        });
    }

    private static JsonObject channel(String type, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("type", type);
        c.addProperty("name", name);
        return c;
    }

    JsonObject prePay(Accounts.User user, JsonObject order, String channel) {
        String orderNo = string(order, "orderNo");
        long amount;
        try {
            amount = Long.parseLong(string(order, "tradeAmount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (orderNo.isEmpty() || amount <= 0) {
            return BackendServer.fail(-1, "支付金额有误");
        }
        Trade trade = trades.computeIfAbsent(user.id, k -> new ConcurrentHashMap<>()).computeIfAbsent(orderNo, k -> new Trade());
        trade.orderNo = orderNo;
        if (trade.paid) {
            return BackendServer.fail(-17, "该订单已支付");
        }
        trade.amount = amount;
        trade.channel = channel;
        JsonObject answer = BackendServer.ok();
        answer.addProperty("channel", channel);
        switch (channel) {
            case CHANNEL_BALANCE:
                if (user.balance < amount) {
                    return BackendServer.fail(-18, "余额不足");
                }
                user.balance -= amount;
                trade.paid = true;
                record(user, order, amount);
                answer.addProperty("payData", "");
                return answer;
            case "2":
                answer.addProperty("payData", "out_trade_no=\"" + orderNo + "\"&total_fee=\"" + amount / 100.0 + "\"");
                return answer;
            case "3":
            case "5":
                JsonObject params = new JsonObject();
                params.addProperty("partnerId", String.valueOf(user.id));
                params.addProperty("prepayId", "P" + orderNo);
                params.addProperty("nonceStr", Long.toHexString(System.nanoTime()));
                params.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                params.addProperty("packageValue", "Sign=WXPay");
                params.addProperty("sign", "");
                JsonObject data = new JsonObject();
                data.add("payParams", params);
                answer.addProperty("payData", data.toString());
                return answer;
            case "6":
                answer.addProperty("payData", server.url() + INSTANT_PAY_PAGE + "?orderNo=" + orderNo);
                return answer;
            default:
                return BackendServer.fail(-1, "不支持的支付方式");
        }
    }

    /** A balance record of the payment, as the deal records and the account list read them. */
    private static void record(Accounts.User user, JsonObject order, long amount) {
        long now = System.currentTimeMillis();
        JsonObject record = new JsonObject();
        record.addProperty("id", now * 10 + user.balanceRecords.size() % 10);
        record.addProperty("type", OrderArea.TYPE_PAY);
        record.addProperty("typeDesc", "支付订单");
        record.addProperty("title", string(order, "paySubject"));
        record.addProperty("content", "订单号" + string(order, "orderNo"));
        record.addProperty("changes", amount);
        record.addProperty("changeSign", "-");
        record.addProperty("createTime", now);
        record.addProperty("updateTime", now);
        record.addProperty("accountItemType", OrderArea.TYPE_PAY);
        record.addProperty("accountItemId", string(order, "orderNo"));
        user.balanceRecords.add(record);
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}

/*
 * Backend stand-in: the consignor's orders. An order is made when a cargo is assigned to a driver
 * (CargoArea calls create); it is ongoing until the consignor cancels it or marks it delivered by
 * rating the driver. Its fee can be paid from the balance (Accounts.User.balance, fen); a paid
 * order can be refunded: the fee goes back to the balance. Each payment and refund adds a balance
 * record (the deal records). The list (three tabs), the tab counts, the detail, the reason
 * dictionaries, cancel, refund, rating and the truck's last position are answered from this
 * state, for the newer order screens and (as deals, by "id") for the older ones. The older order
 * screen locates the truck for LOCATE_PERIOD after the order was made or its locating last renewed
 * (delayorder or renewLocate); after that it is told -4 (overdue). The newer order screen's precise
 * locate uses one of the user's locates (memberLocateCount) for the position that the driver last
 * reported, or asks that he enable locating while he has reported none (inviteLocate sends him
 * that SMS); the order screen's own check is told -4 as well once the period is over. Paying
 * through an outside channel (orderasign) answers what the channel's client needs and leaves the
 * order unpaid: the pay stand-ins never pay. An order whose driver reports the nodes of its
 * transport (node) is a node order: its waybill keeps the nodes, the positions that locate records
 * between them (its route) and the receipt that the driver uploads (receipt), and the waybill page
 * shows them. An order that the stand-in marks witnessed has its seal image, protocol and complaint
 * pages; the protocol page of one that is not shows the fields that the app sends it. The list
 * and the detail name the driver's plate and member mark from his profile, and offer chat with a
 * driver who has an account, as the IM paths do.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrderArea implements BackendServer.Area {

    /** Order states as the detail's orderType reads them: 1 in transit, 2 cancelled, 3 delivered. */
    public static final int ONGOING = 1;
    public static final int CANCELED = 2;
    public static final int DELIVERED = 3;
    /** Pay states (OrderPayStatus): 0 not paid, 1 paid, 2 refunded. */
    public static final int NOT_PAID = 0;
    public static final int PAID = 1;
    public static final int REFUNDED = 2;
    /** Points that a rating earns the consignor. */
    static final int RATING_POINTS = 5;
    /** Balance record type of money back from a refund, as the deal records read it (5 退款收入). */
    static final int TYPE_REFUND = 5;
    /** Balance record type of an order's fee paid from the balance (3 支付订单). */
    static final int TYPE_PAY = 3;
    /** How long an order lets the older order screen locate its truck (the stand-in's choice). */
    static final long LOCATE_PERIOD = 7L * 24 * 60 * 60 * 1000;
    /** The outside channel whose client needs the WeChat prepay fields (PrepayTask). */
    static final long CHANNEL_WECHAT = 5;

    private static final Map<BackendServer, OrderArea> AREAS = Collections.synchronizedMap(new WeakHashMap<BackendServer, OrderArea>());

    /**
     * Reasons of the dictionaries that the app asks for: 1 cancel, 2 refund, keyed 1..n (the
     * dialogs add "other", key 0, which the user describes).
     */
    private static final String[] CANCEL_REASONS = {"车主不能按时到达", "货物已由其他车主承运", "运费没有谈妥"};
    private static final String[] REFUND_REASONS = {"车主没有按约定装货", "已线下支付运费"};
    /** The waybill page of an order ("orderId"): its nodes and its receipt. */
    static final String WAYBILL_PAGE = "/dealWaybill/index.html";
    /** A witnessed order's seal image, protocol and complaint pages ("orderId"). */
    static final String SEAL_IMAGE = "/witness/seal.png";
    static final String PROTOCOL_PAGE = "/witness/protocol.html";
    static final String COMPLAIN_PAGE = "/witness/complain.html";
    /** The transport protocol of an order that is not witnessed, of the fields that the app sends ("data", JSON). */
    static final String RULE_PAGE = "/ymm-common/common/electron-transportation-rule/index.html";

    /** One node of a node order's transport, as the driver's side reported it. */
    public static class Node {
        public final int code;
        public final String desc;
        public final long time;

        Node(int code, String desc, long time) {
            this.code = code;
            this.desc = desc;
            this.time = time;
        }
    }

    public static class Order {
        public final long id;
        public final Accounts.User consignor;
        public final JsonObject cargo;
        public final long driverId;
        public final String driverTelephone;
        public final long createTime;
        public int state = ONGOING;
        public int payState = NOT_PAID;
        /** The fee paid for the order, in fen. */
        public long fee;
        public String payMethod = "";
        public String cancelReason = "";
        public String refundReason = "";
        public long deliverTime;
        public int commentScore;
        public String commentText = "";
        public String commentTags = "";
        /** The truck's last position as its driver reported it; 0 when none. */
        public double latitude;
        public double longitude;
        public long locateTime;
        /** Until when the older order screen may locate the truck (delayorder renews it). */
        public long locateUntil;
        /** Whether the consignor asked the driver by SMS to enable locating (inviteLocate). */
        public boolean locateInvited;
        /** The waybill of a node order: the nodes that the driver's side reported, oldest first. */
        public final List<Node> nodes = new CopyOnWriteArrayList<>();
        /** The positions that locate recorded, oldest first: latitude, longitude, nodes before it. */
        public final List<double[]> positions = new CopyOnWriteArrayList<>();
        /** The receipt that the driver's side uploaded; null until then. */
        public String receipt;
        /** Whether the transport is witnessed (存证): it has a seal, a protocol and a complaint page. */
        public boolean witnessed;

        Order(long id, Accounts.User consignor, JsonObject cargo, long driverId, String driverTelephone, long createTime) {
            this.id = id;
            this.consignor = consignor;
            this.cargo = cargo;
            this.driverId = driverId;
            this.driverTelephone = driverTelephone;
            this.createTime = createTime;
            this.locateUntil = createTime + LOCATE_PERIOD;
        }
    }

    private BackendServer server;
    private final List<Order> orders = new CopyOnWriteArrayList<>();
    private long lastCreateTime;

    public static OrderArea of(BackendServer server) {
        return AREAS.get(server);
    }

    /** The order that assigning the cargo to the driver (by id, or by phone when 0) made. */
    public Order create(long orderId, Accounts.User consignor, JsonObject cargo, long driverId, String driverTelephone) {
        Order order = new Order(orderId, consignor, cargo, driverId, driverTelephone, newTime());
        orders.add(order);
        return order;
    }

    /** The order with the id, or null. */
    public Order find(long orderId) {
        for (Order order : orders) {
            if (order.id == orderId) {
                return order;
            }
        }
        return null;
    }

    /** The consignor's orders, newest first. */
    public List<Order> orders(Accounts.User consignor) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders) {
            if (order.consignor == consignor) {
                list.add(0, order);
            }
        }
        return list;
    }

    /** Records that the fee of the order was paid (the pay paths call it). */
    public void paid(Order order, long fee, String payMethod) {
        order.fee = fee;
        order.payState = PAID;
        order.payMethod = payMethod;
    }

    /** The position that the order's driver reports (his app, or a test). */
    public void locate(Order order, double latitude, double longitude) {
        order.latitude = latitude;
        order.longitude = longitude;
        order.locateTime = System.currentTimeMillis();
        order.positions.add(new double[]{latitude, longitude, order.nodes.size()});
    }

    /** A node of the order's transport that its driver reports (his app, or a test). */
    public void node(Order order, int code, String desc) {
        order.nodes.add(new Node(code, desc, System.currentTimeMillis()));
    }

    /** The receipt that the order's driver uploads once the cargo is delivered (his app, or a test). */
    public void receipt(Order order, String receipt) {
        order.receipt = receipt;
    }

    private synchronized long newTime() {
        lastCreateTime = Math.max(lastCreateTime + 1, System.currentTimeMillis());
        return lastCreateTime;
    }

    @Override
    public void register(BackendServer server) {
        this.server = server;
        AREAS.put(server, this);
        server.session("/ymm-cargoorder-app/order/getorderlist", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return page(call);
            }
        });
        server.session("/ymm-cargoorder-app/order/getordernum", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                int[] counts = new int[4];
                for (Order order : orders(call.user)) {
                    counts[tab(order)]++;
                }
                JsonObject info = new JsonObject();
                info.addProperty("ongoingCount", counts[1]);
                info.addProperty("doneCount", counts[2]);
                info.addProperty("canceledCount", counts[3]);
                JsonObject answer = BackendServer.ok();
                answer.add("counts", info);
                return answer;
            }
        });
        server.session("/ymm-cargoorder-app/order/newOrderDetail", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Order order = own(call);
                if (order == null) {
                    return BackendServer.fail(-1, "运单不存在");
                }
                JsonObject answer = detail(order);
                answer.addProperty("result", 1);
                return answer;
            }
        });
        server.session("/ymm-info-app/common/dictionary", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                String[] reasons = call.number("type") == 1 ? CANCEL_REASONS : call.number("type") == 2 ? REFUND_REASONS : null;
                if (reasons == null) {
                    return BackendServer.fail(-1, "字典不存在");
                }
                JsonArray list = new JsonArray();
                for (int i = 0; i < reasons.length; i++) {
                    JsonObject dict = new JsonObject();
                    dict.addProperty("dictKey", i + 1);
                    dict.addProperty("dictValue", reasons[i]);
                    list.add(dict);
                }
                JsonObject answer = BackendServer.ok();
                answer.add("list", list);
                return answer;
            }
        });
        server.session("/ymm-cargoorder-app/order/cancel", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Order order = own(call);
                if (order == null) {
                    return BackendServer.fail(-1, "运单不存在");
                }
                if (order.state != ONGOING) {
                    return BackendServer.fail(-1, "运单已结束，不能取消");
                }
                order.state = CANCELED;
                order.cancelReason = reason(call.string("cancelReasonDesc"), call.number("cancelReasonType"), CANCEL_REASONS);
                if (call.number("isRefund") == 1 && order.payState == PAID) {
                    refund(order, order.cancelReason);
                }
                return BackendServer.ok();
            }
        });
        server.session("/ymm-cargoorder-app/order/refundorder", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Order order = own(call);
                if (order == null) {
                    return BackendServer.fail(-1, "运单不存在");
                }
                if (order.payState != PAID) {
                    return BackendServer.fail(-1, "该运单没有可退的款项");
                }
                refund(order, reason(call.string("refundReasonDesc"), call.number("refundReasonType"), REFUND_REASONS));
                if (call.number("isCancel") == 1 && order.state == ONGOING) {
                    order.state = CANCELED;
                    order.cancelReason = order.refundReason;
                }
                return BackendServer.ok();
            }
        });
        server.session("/ymm-comment-app/comment/evaluate", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Order order = own(call);
                if (order == null) {
                    return BackendServer.fail(-1, "运单不存在");
                }
                JsonObject refused = rate(order, call);
                if (refused != null) {
                    return refused;
                }
                JsonObject answer = BackendServer.ok();
                answer.addProperty("score", RATING_POINTS);
                return answer;
            }
        });
        // the older order screens: the order as a deal ("info"), its refund and its rating, by "id"
        server.session("/logistics/pai/getorderinfo", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Order order = own(call, "id");
                if (order == null) {
                    return BackendServer.fail(-1, "运单不存在");
                }
                JsonObject answer = BackendServer.ok();
                answer.add("info", deal(order));
                return answer;
            }
        });
        server.session("/logistics/pai/refund", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Order order = own(call, "id");
                if (order == null) {
                    return BackendServer.fail(-1, "运单不存在");
                }
                if (order.payState != PAID) {
                    return BackendServer.fail(-1, "该运单没有可退的款项");
                }
                refund(order, "");
                return BackendServer.ok();
            }
        });
        server.session("/logistics/pai/comment", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Order order = own(call, "id");
                if (order == null) {
                    return BackendServer.fail(-1, "运单不存在");
                }
                JsonObject refused = rate(order, call);
                if (refused != null) {
                    return refused;
                }
                JsonObject answer = BackendServer.ok();
                answer.addProperty("points", RATING_POINTS);
                return answer;
            }
        });
        // paying the fee of an order from the balance ("total" in fen): -17 paid already, -18 short
        server.session("/logistics/pai/paiorder", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Order order = own(call);
                if (order == null) {
                    return BackendServer.fail(-1, "运单不存在");
                }
                long total = (long) call.body.get("total").getAsDouble();
                if (order.payState != NOT_PAID) {
                    return BackendServer.fail(-17, "该运单已支付");
                }
                if (total <= 0) {
                    return BackendServer.fail(-1, "支付金额有误");
                }
                if (call.user.balance < total) {
                    return BackendServer.fail(-18, "余额不足");
                }
                call.user.balance -= total;
                paid(order, total, "余额支付");
                record(call.user, order, TYPE_PAY, "支付订单", total, "-");
                return BackendServer.ok();
            }
        });
        // paying the fee of an order through an outside channel ("type" 2 Alipay, 3 UnionPay,
        // 5 WeChat; "value" in fen): -17 paid already; the order stays unpaid
        server.session("/logistics/pai/orderasign", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Order order = own(call);
                if (order == null) {
                    return BackendServer.fail(-1, "运单不存在");
                }
                if (order.payState != NOT_PAID) {
                    return BackendServer.fail(-17, "该运单已支付");
                }
                long value = call.number("value");
                if (value <= 0) {
                    return BackendServer.fail(-1, "支付金额有误");
                }
                JsonObject answer = BackendServer.ok();
                answer.addProperty("payNumber", "P" + order.id);
                answer.addProperty("tradeNumber", "T" + order.id);
                answer.addProperty("orderInfo", "order=" + order.id + "&amount=" + value);
                if (call.number("type") == CHANNEL_WECHAT) {
                    JsonObject wx = new JsonObject();
                    wx.addProperty("parterid", "P" + order.id);
                    wx.addProperty("prepayid", "T" + order.id);
                    wx.addProperty("noncestr", Long.toHexString(order.createTime));
                    wx.addProperty("sign", "");
                    wx.addProperty("timestamp", System.currentTimeMillis() / 1000);
                    wx.addProperty("packageValue", "Sign=WXPay");
                    answer.add("weixinInfo", wx);
                }
                return answer;
            }
        });
        // the older order screen's truck position: "id" is the driver of the order (the deal
        // records' userId); -4 once the order's locating period is over
        server.session("/logistics/pos/getsmsposbyorderid", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Order order = ongoingWith(call.user, call.number("id"));
                if (order == null) {
                    return BackendServer.fail(-1, "运单不存在");
                }
                if (System.currentTimeMillis() > order.locateUntil) {
                    return BackendServer.fail(-4, "超过定位期限");
                }
                Accounts.User driver = driver(order);
                JsonObject answer = BackendServer.ok();
                answer.addProperty("carrier", 1);
                answer.addProperty("isRegister", driver == null ? 0 : 1);
                answer.addProperty("smsLocateReplyNumber", driver == null ? order.driverTelephone : driver.phone);
                // taking the order let its consignor see the truck; no position yet reads 0/0
                answer.addProperty("smsLocate", 1);
                answer.addProperty("lat", order.latitude);
                answer.addProperty("lon", order.longitude);
                answer.addProperty("positionTime", order.locateTime);
                return answer;
            }
        });
        // renewing the locating of an ongoing order for another LOCATE_PERIOD, by "id" (the older
        // screen) or "orderId" (the newer one)
        server.session("/logistics/pai/delayorder", renewal("id"));
        server.session("/logistics/pos/renewLocate", renewal("orderId"));
        // the locates left to the user of "userId"
        server.session("/logistics/pos/locateTimes", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Accounts.User user = server.accounts.byId(call.number("userId"));
                if (user == null) {
                    return BackendServer.fail(-1, "该用户不存在");
                }
                JsonObject answer = BackendServer.ok();
                answer.addProperty("locateTimes", user.memberLocateCount);
                return answer;
            }
        });
        // a precise locate of the driver of the user's ongoing order with him
        server.session("/logistics/pos/accurateLocate", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Order order = ongoingWith(call.user, call.number("driverId"));
                if (order == null) {
                    return BackendServer.fail(-1, "运单不存在");
                }
                if (System.currentTimeMillis() > order.locateUntil) {
                    return BackendServer.fail(-4, "超过定位期限");
                }
                if (call.user.memberLocateCount <= 0) {
                    return BackendServer.fail(-18, "定位次数已用完");
                }
                JsonObject answer = BackendServer.ok();
                if (order.locateTime == 0) {
                    // show 0: the app offers to ask the driver to enable locating
                    JsonObject message = new JsonObject();
                    message.addProperty("text", "该车主尚未开通定位");
                    message.addProperty("show", 0);
                    answer.add("message", message);
                } else {
                    call.user.memberLocateCount--;
                    answer.addProperty("lat", order.latitude);
                    answer.addProperty("lng", order.longitude);
                    answer.addProperty("locateTime", order.locateTime);
                }
                answer.addProperty("locateTimes", call.user.memberLocateCount);
                return answer;
            }
        });
        // the SMS that asks the driver of the user's ongoing order with him to enable locating
        server.session("/logistics/pos/inviteLocate", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Order order = ongoingWith(call.user, call.number("driverId"));
                if (order == null) {
                    return BackendServer.fail(-1, "运单不存在");
                }
                order.locateInvited = true;
                return BackendServer.ok();
            }
        });
        server.session("/ymm-cargoorder-app/position/getLocationByOrderId", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Order order = own(call);
                if (order == null) {
                    return BackendServer.fail(-1, "运单不存在");
                }
                if (System.currentTimeMillis() > order.locateUntil) {
                    return BackendServer.fail(-4, "超过定位期限");
                }
                JsonObject answer = BackendServer.ok();
                // 1 located, 0 not yet enabled by the driver (LocationHelper)
                answer.addProperty("status", order.locateTime > 0 ? 1 : 0);
                answer.addProperty("latitude", order.latitude);
                answer.addProperty("longitude", order.longitude);
                answer.addProperty("locateTime", order.locateTime);
                return answer;
            }
        });
        // the route of a node order ("id" is the order): its positions as "lng,lat;..." stretches,
        // one between each two nodes; its end is the unload point once it is delivered
        server.session("/ymm-cargoorder-app/position/query", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Order order = own(call, "id");
                if (order == null) {
                    return BackendServer.fail(-1, "运单不存在");
                }
                JsonArray logs = new JsonArray();
                StringBuilder stretch = new StringBuilder();
                for (int i = 0; i < order.positions.size(); i++) {
                    double[] p = order.positions.get(i);
                    stretch.append(stretch.length() > 0 ? ";" : "").append(p[1]).append(',').append(p[0]);
                    if (i == order.positions.size() - 1 || order.positions.get(i + 1)[2] != p[2]) {
                        logs.add(stretch.toString());
                        stretch.setLength(0);
                    }
                }
                JsonObject answer = BackendServer.ok();
                answer.add("positionLogs", logs);
                answer.addProperty("lastLocateTime", order.locateTime);
                answer.addProperty("unloadFlag", order.state == DELIVERED);
                answer.addProperty("locateFlag", order.state == ONGOING);
                return answer;
            }
        });
        // the witness pages of the order: empty urls while it is not witnessed
        server.session("/ymm-cargoorder-app/witness/getWitnessOrder", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Order order = own(call);
                if (order == null) {
                    return BackendServer.fail(-1, "运单不存在");
                }
                String query = "?orderId=" + order.id;
                JsonObject answer = BackendServer.ok();
                answer.addProperty("orderId", order.id);
                answer.addProperty("sealUrl", order.witnessed ? server.url() + SEAL_IMAGE + query : "");
                answer.addProperty("protocolUrl", order.witnessed ? server.url() + PROTOCOL_PAGE + query : "");
                answer.addProperty("complainUrl", order.witnessed ? server.url() + COMPLAIN_PAGE + query : "");
                return answer;
            }
        });
        // the SMS that invites the unregistered driver of an order to register
        server.session("/logistics/pos/smsUnregister", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                String telephone = call.string("driverTelephone");
                if (telephone.isEmpty()) {
                    return BackendServer.fail(-1, "请输入车主手机号");
                }
                if (server.accounts.byPhone(telephone) != null) {
                    return BackendServer.fail(-1, "该车主已注册");
                }
                CargoArea.of(server).invites.add(telephone);
                BackendServer.log("SMS to " + telephone + ": invited to register by " + call.user.phone);
                return BackendServer.ok();
            }
        });
        server.page(WAYBILL_PAGE, "text/html; charset=UTF-8", new BackendServer.PageHandler() {
            @Override
            public byte[] handle(BackendServer.Call call) {
                Order order = find(call.number("orderId"));
                if (order == null) {
                    return WebArea.html("运单", "<p>运单不存在</p>");
                }
                StringBuilder body = new StringBuilder("<h3>运单号 " + order.id + "</h3>\n<ul>\n");
                for (Node node : order.nodes) {
                    body.append("<li>").append(String.format("%tF %<tR", node.time)).append(' ').append(node.desc).append("</li>\n");
                }
                body.append("</ul>\n<h3>回单</h3><p>").append(order.receipt == null ? "司机尚未上传回单" : order.receipt).append("</p>");
                return WebArea.html("运单", body.toString());
            }
        });
        server.page(SEAL_IMAGE, "image/png", new BackendServer.PageHandler() {
            @Override
            public byte[] handle(BackendServer.Call call) throws Exception {
                Order order = find(call.number("orderId"));
                return order == null || !order.witnessed ? new byte[0] : AccountArea.drawDigits(String.valueOf(order.id));
            }
        });
        server.page(PROTOCOL_PAGE, "text/html; charset=UTF-8", new BackendServer.PageHandler() {
            @Override
            public byte[] handle(BackendServer.Call call) {
                Order order = find(call.number("orderId"));
                return WebArea.html("运输协议", order == null || !order.witnessed ? "<p>运单未存证</p>" : parties(order)
                        + "<p>承运人按约定将货物运至目的地，托运人按约定支付运费 " + order.cargo.get("charges").getAsInt() / 100 + " 元。</p>");
            }
        });
        server.page(COMPLAIN_PAGE, "text/html; charset=UTF-8", new BackendServer.PageHandler() {
            @Override
            public byte[] handle(BackendServer.Call call) {
                Order order = find(call.number("orderId"));
                return WebArea.html("投诉", order == null || !order.witnessed ? "<p>运单未存证</p>" : parties(order)
                        + "<p>本运单的协议与轨迹已存证，可作为投诉凭证。</p>");
            }
        });
        server.page(RULE_PAGE, "text/html; charset=UTF-8", new BackendServer.PageHandler() {
            @Override
            public byte[] handle(BackendServer.Call call) {
                JsonObject data = new JsonParser().parse(call.string("data")).getAsJsonObject();
                return WebArea.html("运输协议", "<h3>运单号 " + data.get("orderId").getAsString() + "</h3>\n<p>托运人："
                        + data.get("consignor").getAsString() + "</p>\n<p>承运人：" + data.get("driverName").getAsString() + " "
                        + data.get("telephone").getAsString() + " " + data.get("carNumber").getAsString() + "</p>\n<p>承运人按约定将货物从"
                        + data.get("startPlace").getAsString() + "运至" + data.get("endPlace").getAsString() + "，运输开始时间 "
                        + data.get("startTime").getAsString() + "。</p>");
            }
        });
    }

    /** The consignor and the carrier of a witnessed order, as its pages name them. */
    private String parties(Order order) {
        Accounts.User driver = driver(order);
        return "<h3>运单号 " + order.id + "</h3>\n<p>托运人：" + order.consignor.name + " " + order.consignor.phone
                + "</p>\n<p>承运人：" + (driver == null ? order.driverTelephone : driver.name + " " + driver.phone + " " + plate(driver)) + "</p>\n";
    }

    /** The plate of the driver's truck from his profile; "" without one. */
    private String plate(Accounts.User driver) {
        JsonObject profile = driver == null ? null : DriverArea.of(server).profile(driver);
        return profile == null ? "" : profile.get("number").getAsString();
    }

    /** Renews the locating of the user's ongoing order whose id the call names under the key. */
    private BackendServer.Handler renewal(final String key) {
        return new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Order order = own(call, key);
                if (order == null) {
                    return BackendServer.fail(-1, "运单不存在");
                }
                if (order.state != ONGOING) {
                    return BackendServer.fail(-1, "运单已结束，不能续约");
                }
                order.locateUntil = System.currentTimeMillis() + LOCATE_PERIOD;
                return BackendServer.ok();
            }
        };
    }

    /** Rates the driver of the order from the call ("score", "content", "items"); null when kept. */
    private JsonObject rate(Order order, BackendServer.Call call) {
        if (order.state == CANCELED) {
            return BackendServer.fail(-1, "运单已取消，不能评价");
        }
        if (order.commentScore > 0) {
            return BackendServer.fail(-1, "您已经评价过了");
        }
        long score = call.number("score");
        if (score < 1 || score > 5) {
            return BackendServer.fail(-1, "请选择评分");
        }
        // rating the driver confirms the delivery
        order.state = DELIVERED;
        order.deliverTime = System.currentTimeMillis();
        order.commentScore = (int) score;
        order.commentText = call.string("content");
        StringBuilder tags = new StringBuilder();
        if (call.body.has("items") && call.body.get("items").isJsonArray()) {
            for (JsonElement item : call.body.getAsJsonArray("items")) {
                tags.append(tags.length() > 0 ? "," : "").append(item.getAsJsonObject().get("name").getAsString());
            }
        }
        order.commentTags = tags.toString();
        order.consignor.points += RATING_POINTS;
        return null;
    }

    /** The order of the call's "orderId" if it is the user's own, else null. */
    private Order own(BackendServer.Call call) {
        return own(call, "orderId");
    }

    /** The order whose id the call names under the key, if it is the user's own, else null. */
    private Order own(BackendServer.Call call, String key) {
        Order order = find(call.number(key));
        return order == null || order.consignor != call.user ? null : order;
    }

    /** The consignor's newest ongoing order with the driver, or null. */
    private Order ongoingWith(Accounts.User consignor, long driverId) {
        for (Order order : orders(consignor)) {
            if (order.state == ONGOING && order.driverId == driverId) {
                return order;
            }
        }
        return null;
    }

    /** The text of the chosen reason: the typed one for "other" (key 0). */
    private static String reason(String desc, long key, String[] reasons) {
        if (key > 0 && key <= reasons.length) {
            return reasons[(int) key - 1];
        }
        return desc;
    }

    /** Gives the paid fee back to the consignor's balance. */
    private void refund(Order order, String reason) {
        order.payState = REFUNDED;
        order.refundReason = reason;
        order.consignor.balance += order.fee;
        record(order.consignor, order, TYPE_REFUND, "退款", order.fee, "+");
    }

    /** A balance record of the order (as the deal records, DealItem, and the account list read it). */
    void record(Accounts.User user, Order order, int type, String title, long amount, String sign) {
        long now = System.currentTimeMillis();
        JsonObject record = new JsonObject();
        record.addProperty("id", now * 10 + user.balanceRecords.size() % 10);
        record.addProperty("type", type);
        record.addProperty("typeDesc", title);
        record.addProperty("title", title);
        record.addProperty("content", "运单号" + order.id);
        record.addProperty("changes", amount);
        record.addProperty("changeSign", sign);
        record.addProperty("orderId", order.id);
        record.addProperty("orderStatus", order.state);
        record.addProperty("userId", order.driverId);
        record.addProperty("start", order.cargo.get("start").getAsInt());
        record.addProperty("end", order.cargo.get("end").getAsInt());
        record.addProperty("createTime", now);
        record.addProperty("updateTime", now);
        record.addProperty("accountItemType", type);
        record.addProperty("accountItemId", String.valueOf(order.id));
        user.balanceRecords.add(record);
    }

    /** The list tab of the order: 1 ongoing, 2 done, 3 cancelled. */
    private static int tab(Order order) {
        return order.state == ONGOING ? 1 : order.state == DELIVERED ? 2 : 3;
    }

    /** One page of one tab: orders created after startTime and before endTime, newest first. */
    private JsonObject page(BackendServer.Call call) {
        long startTime = call.number("startTime");
        long endTime = call.number("endTime");
        long pageSize = call.number("pageSize");
        JsonArray list = new JsonArray();
        boolean more = false;
        for (Order order : orders(call.user)) {
            if (tab(order) != call.number("orderType") || order.createTime <= startTime || order.createTime >= endTime) {
                continue;
            }
            if (pageSize > 0 && list.size() == pageSize) {
                more = true;
                break;
            }
            list.add(item(order));
        }
        JsonObject answer = BackendServer.ok();
        answer.add("list", list);
        answer.addProperty("hasMore", more ? 1 : 0);
        // chat is open, as the IM paths answer it
        answer.addProperty("imEnabled", true);
        return answer;
    }

    private Accounts.User driver(Order order) {
        if (order.driverId > 0) {
            return server.accounts.byId(order.driverId);
        }
        return order.driverTelephone.isEmpty() ? null : server.accounts.byPhone(order.driverTelephone);
    }

    /** An order as the list reads it (OrderListItem). */
    private JsonObject item(Order order) {
        Accounts.User driver = driver(order);
        JsonObject o = new JsonObject();
        o.addProperty("orderId", order.id);
        o.addProperty("messageId", order.cargo.get("messageId").getAsLong());
        o.addProperty("start", order.cargo.get("start").getAsInt());
        o.addProperty("end", order.cargo.get("end").getAsInt());
        o.addProperty("truckLength", order.cargo.get("truckLength").getAsDouble());
        o.addProperty("truckLengthSet", order.cargo.get("truckLengthSet").getAsString());
        o.addProperty("weight", order.cargo.get("weight").getAsDouble());
        o.addProperty("capacity", order.cargo.get("capacity").getAsDouble());
        o.addProperty("createTime", order.createTime);
        o.addProperty("orderType", 0);
        o.addProperty("cargoName", order.cargo.get("description").getAsString());
        o.addProperty("cargoTelephone", order.consignor.phone);
        o.addProperty("driverName", driver == null ? "" : driver.name);
        o.addProperty("driverTelephone", driver == null ? order.driverTelephone : driver.phone);
        o.addProperty("driverPicture", "");
        o.addProperty("userId", driver == null ? 0 : driver.id);
        o.addProperty("scoreCargo", order.commentScore);
        o.addProperty("showPay", order.payState == NOT_PAID && order.state == ONGOING ? 1 : 0);
        o.addProperty("showCmt", order.state == DELIVERED && order.commentScore == 0 ? 1 : 0);
        o.addProperty("nodeOrder", !order.nodes.isEmpty());
        o.addProperty("curStatusDes", order.nodes.isEmpty() ? "" : order.nodes.get(order.nodes.size() - 1).desc);
        o.addProperty("showFinishBtn", order.receipt != null);
        // chat needs the driver's account (his IM username)
        ImArea.chat(o, driver);
        return o;
    }

    /**
     * An order as the older screens read it (DealInfo): type 1 in progress, 2 refunded, 4 rated,
     * 3 (which they do not show) cancelled.
     */
    private JsonObject deal(Order order) {
        Accounts.User driver = driver(order);
        int type = order.payState == REFUNDED ? 2 : order.state == DELIVERED ? 4 : order.state == CANCELED ? 3 : 1;
        JsonObject o = new JsonObject();
        o.addProperty("orderId", order.id);
        o.addProperty("orderNumber", String.valueOf(order.id));
        o.addProperty("type", type);
        o.addProperty("createTime", order.createTime);
        o.addProperty("updateTime", Math.max(order.createTime, Math.max(order.deliverTime, System.currentTimeMillis())));
        o.addProperty("start", order.cargo.get("start").getAsInt());
        o.addProperty("end", order.cargo.get("end").getAsInt());
        o.addProperty("weight", order.cargo.get("weight").getAsDouble());
        o.addProperty("truckLength", order.cargo.get("truckLength").getAsDouble());
        o.addProperty("cargoName", order.consignor.name);
        o.addProperty("companyName", order.consignor.company);
        o.addProperty("companyAddress", order.consignor.address);
        o.addProperty("cargoTelephone", order.consignor.phone);
        o.addProperty("driverName", driver == null ? "" : driver.name);
        o.addProperty("driverTelephone", driver == null ? order.driverTelephone : driver.phone);
        o.addProperty("truckNumber", plate(driver));
        o.addProperty("cargoFee", order.fee);
        o.addProperty("driverFee", 0);
        o.addProperty("serviceFee", 0);
        o.addProperty("delivered", order.state == DELIVERED ? 1 : 0);
        o.addProperty("deliverTime", order.deliverTime);
        o.addProperty("score", order.commentScore);
        o.addProperty("comment", order.commentText);
        return o;
    }

    /** An order as the detail reads it (OrderDetailModel). */
    private JsonObject detail(Order order) {
        Accounts.User driver = driver(order);
        JsonObject c = order.cargo;
        JsonObject o = new JsonObject();
        o.addProperty("orderId", order.id);
        o.addProperty("messageId", c.get("messageId").getAsLong());
        o.addProperty("start", c.get("start").getAsInt());
        o.addProperty("end", c.get("end").getAsInt());
        o.addProperty("truckType", c.get("truckType").getAsInt());
        o.addProperty("truckLengthSet", c.get("truckLengthSet").getAsString());
        o.addProperty("weight", c.get("weight").getAsDouble());
        o.addProperty("capacity", c.get("capacity").getAsDouble());
        o.addProperty("cargoType", c.get("cargoType").getAsInt());
        o.addProperty("charges", c.get("charges").getAsInt());
        o.addProperty("description", c.get("description").getAsString());
        o.addProperty("updateTime", c.get("updateTime").getAsLong());
        o.addProperty("cargoUserId", order.consignor.id);
        o.addProperty("companyAddress", order.consignor.address);
        o.addProperty("orderType", order.state);
        o.addProperty("orderCreateTime", order.createTime);
        o.addProperty("orderDeliverTime", order.deliverTime);
        o.addProperty("orderCancelDescrip", order.cancelReason);
        o.addProperty("orderPayStatus", order.payState);
        o.addProperty("orderPayStatusDesc", order.payState == REFUNDED ? "已退款" : order.payState == PAID ? "已支付" : "未支付");
        o.addProperty("orderCargoFee", order.fee);
        o.addProperty("payMethod", order.payMethod);
        o.addProperty("driverId", driver == null ? 0 : driver.id);
        o.addProperty("driverName", driver == null ? "" : driver.name);
        o.addProperty("driverTelephone", driver == null ? order.driverTelephone : driver.phone);
        o.addProperty("driverPicture", "");
        o.addProperty("driverTrucknumber", plate(driver));
        o.addProperty("isVip", driver != null && driver.memberLevel > 0 ? 1 : 0);
        o.addProperty("driverRegisterState", driver == null ? 0 : 1);
        o.addProperty("isPictureAuth", driver == null ? 0 : driver.avatarAuthenticate);
        o.addProperty("commentScore", order.commentScore);
        o.addProperty("commentDes", order.commentText);
        o.addProperty("commentTags", order.commentTags);
        o.addProperty("positionTime", order.locateTime);
        o.addProperty("lat", order.latitude);
        o.addProperty("lon", order.longitude);
        for (String field : new String[]{"loadingTime", "loadingMethod", "cargoName"}) {
            if (c.has(field)) {
                o.add(field, c.get(field));
            }
        }
        o.addProperty("nodeOrder", !order.nodes.isEmpty());
        o.addProperty("viewReceipt", order.receipt != null);
        if (!order.nodes.isEmpty()) {
            Node last = order.nodes.get(order.nodes.size() - 1);
            o.addProperty("curStatusCode", last.code);
            o.addProperty("curStatusDes", last.desc);
        }
        return o;
    }
}

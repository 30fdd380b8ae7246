/*
 * Backend stand-in: the user's balance, the bank card that withdrawals go to and the withdrawals
 * themselves (the user-centre screens and the older balance screens). The balance is
 * Accounts.User.balance (fen); each withdrawal adds a balance record to Accounts.User.balanceRecords.
 * The bank pays or refuses a withdrawal: bankAnswers() plays it; a refused one comes back to the
 * balance with its record.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class BalanceArea implements BackendServer.Area {

    /** The smallest withdrawal, in fen. */
    public static final int MIN_WITHDRAW = 100;
    /** Record type of a withdrawal, as AccountListRequest filters (1 withdraw, 2 deposit, 3 insurance). */
    static final int TYPE_WITHDRAW = 1;

    /** The card that withdrawals go to. */
    public static class Card {
        public String number;
        public String holder;
        public String bank;
        /** the Alipay account that the older screens also take */
        public String alipay = "";
    }

    /** Withdrawal states: with the bank, paid to the card, refused by the bank (the card may be edited). */
    public static final int PROCESSING = 0;
    public static final int PAID = 1;
    public static final int REFUSED = -1;

    /** One withdrawal. */
    public static class Withdrawal {
        public String id;
        public Accounts.User user;
        public long amount;
        public long time;
        public Card card;
        public int state = PROCESSING;
        /** When the bank paid or refused it, and why it refused. */
        public long answerTime;
        public String reason = "";
    }

    private static final Map<BackendServer, BalanceArea> AREAS = new ConcurrentHashMap<>();

    private final Map<Long, Card> cards = new ConcurrentHashMap<>();
    private final Map<Long, List<Withdrawal>> withdrawals = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(5001);

    public static BalanceArea of(BackendServer server) {
        return AREAS.get(server);
    }

    public Card card(Accounts.User user) {
        return cards.get(user.id);
    }

    public List<Withdrawal> withdrawals(Accounts.User user) {
        List<Withdrawal> list = withdrawals.get(user.id);
        return list == null ? new ArrayList<Withdrawal>() : list;
    }

    @Override
    public void register(BackendServer server) {
        AREAS.put(server, this);
        server.session("/ymm-account-app/account/getAccountInfo", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Card card = cards.get(call.user.id);
                JsonObject account = new JsonObject();
                account.addProperty("balance", call.user.balance);
                account.addProperty("cardNumber", card == null ? "" : card.number);
                account.addProperty("accountName", card == null ? "" : card.holder);
                JsonObject answer = BackendServer.ok();
                answer.add("account", account);
                answer.addProperty("minWithdrawAmount", MIN_WITHDRAW);
                return answer;
            }
        });
        server.session("/ymm-userCenter-app/account/getAccountList", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return accountList(call);
            }
        });
        server.session("/ymm-userCenter-app/account/withdraw", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return withdraw(call.user, call.number("amount"));
            }
        });
        server.session("/ymm-userCenter-app/account/getWithdrawPermission", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                // withdrawals go only to a verified user's card
                boolean verified = call.user.isAuthenticate == 1;
                JsonObject answer = BackendServer.ok();
                answer.addProperty("withdrawSwitch", true);
                answer.addProperty("showAlert", verified ? 0 : 1);
                answer.addProperty("message", verified ? "" : "为保障资金安全，提现前请先完成身份认证");
                return answer;
            }
        });
        server.session("/ymm-userCenter-app/account/getWithdrawDetail", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return withdrawDetail(call.user, call.string("withdrawId"));
            }
        });
        // the older balance screens (AccountBalanceActivity, AddBankInfoActivity, ViewBankInfoActivity)
        server.session("/logistics/pai/getbalance", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Card card = cards.get(call.user.id);
                JsonObject info = new JsonObject();
                info.addProperty("balance", call.user.balance);
                info.addProperty("cardNumber", card == null ? "" : card.number);
                info.addProperty("accountName", card == null ? "" : card.holder);
                info.addProperty("alipayAccount", card == null ? "" : card.alipay);
                JsonObject answer = BackendServer.ok();
                answer.add("info", info);
                answer.addProperty("withdrawLimit", MIN_WITHDRAW);
                answer.addProperty("requestId", String.valueOf(call.user.id));
                return answer;
            }
        });
        server.session("/logistics/pai/withdraw", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject answer = withdraw(call.user, call.number("value"));
                answer.remove("withdrawId");
                return answer;
            }
        });
        server.session("/logistics/pai/updateaccount", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                String number = call.string("cardNumber");
                String holder = call.string("accountName");
                String alipay = call.string("alipayAccount");
                if ((number.isEmpty() || holder.isEmpty()) && alipay.isEmpty()) {
                    return BackendServer.fail(-1, "请填写完整银行账户信息或者支付宝帐号");
                }
                Card card = new Card();
                card.number = number;
                card.holder = holder;
                card.bank = "";
                card.alipay = alipay;
                cards.put(call.user.id, card);
                return BackendServer.ok();
            }
        });
        server.session("/ymm-userCenter-app/account/bindCard", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return bindCard(call.user, call.string("cardNumber"), call.string("accountName"), call.string("bankName"));
            }
        });
    }

    /** The bank's side: pays the withdrawal to its card, or refuses it for the reason and gives it back. */
    public void bankAnswers(Withdrawal w, boolean paid, String reason) {
        w.state = paid ? PAID : REFUSED;
        w.answerTime = System.currentTimeMillis();
        w.reason = paid ? "" : reason;
        if (!paid) {
            w.user.balance += w.amount;
            record(w, nextId.getAndIncrement(), "提现退回", "+", w.answerTime);
        }
    }

    /** Binds the card that withdrawals go to (what the app's card screens do). */
    public JsonObject bindCard(Accounts.User user, String number, String holder, String bank) {
        if (!number.matches("[0-9]{16}|[0-9]{19}")) {
            return BackendServer.fail(-1, "银行卡号只允许是16位或19位的数字");
        }
        if (holder.isEmpty()) {
            return BackendServer.fail(-1, "请填写收款人姓名");
        }
        Card card = new Card();
        card.number = number;
        card.holder = holder;
        card.bank = bank;
        cards.put(user.id, card);
        JsonObject answer = BackendServer.ok();
        answer.addProperty("message", "保存收款账户信息成功！");
        return answer;
    }

    /** Takes the amount off the balance to the user's card; the withdrawal's id, or a failure. */
    JsonObject withdraw(Accounts.User user, long amount) {
        Card card = cards.get(user.id);
        if (card == null || (card.number.isEmpty() && card.alipay.isEmpty())) {
            return BackendServer.fail(-1, "请先添加银行卡");
        }
        if (amount < MIN_WITHDRAW) {
            return BackendServer.fail(-18, "余额满" + MIN_WITHDRAW / 100 + "元才能提现！");
        }
        if (amount > user.balance) {
            return BackendServer.fail(-12, "提现金额超过余额！");
        }
        user.balance -= amount;
        Withdrawal w = new Withdrawal();
        w.id = String.valueOf(nextId.getAndIncrement());
        w.user = user;
        w.amount = amount;
        w.time = System.currentTimeMillis();
        w.card = card;
        List<Withdrawal> list = withdrawals.get(user.id);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            withdrawals.put(user.id, list);
        }
        list.add(w);
        record(w, Long.parseLong(w.id), "提现", "-", w.time);
        JsonObject answer = BackendServer.ok();
        answer.addProperty("withdrawId", w.id);
        return answer;
    }

    /** The withdrawal's balance record, as the deal records (DealItem) and the account list read it. */
    private static void record(Withdrawal w, long id, String title, String sign, long time) {
        JsonObject record = new JsonObject();
        record.addProperty("id", id);
        record.addProperty("type", TYPE_WITHDRAW);
        record.addProperty("typeDesc", title);
        record.addProperty("title", title);
        record.addProperty("content", "提现到" + describe(w.card));
        record.addProperty("changes", w.amount);
        record.addProperty("changeSign", sign);
        record.addProperty("createTime", time);
        record.addProperty("updateTime", time);
        record.addProperty("accountItemType", TYPE_WITHDRAW);
        record.addProperty("accountItemId", w.id);
        w.user.balanceRecords.add(record);
    }

    JsonObject withdrawDetail(Accounts.User user, String id) {
        for (Withdrawal w : withdrawals(user)) {
            if (w.id.equals(id)) {
                JsonObject answer = BackendServer.ok();
                answer.addProperty("withdrawTitle", "提现" + yuan(w.amount) + "元");
                answer.addProperty("withdrawMessage", describe(w.card) + " " + w.card.holder);
                answer.addProperty("showMessage", w.state == REFUSED ? w.reason
                        : w.state == PAID ? "提现资金已打入您设置的银行账户" : "提现资金会在两个工作日内打入您设置的银行账户");
                answer.addProperty("showEditBtn", w.state == REFUSED ? 1 : 0);
                answer.addProperty("cardNumber", w.card.number);
                answer.addProperty("accountName", w.card.holder);
                JsonArray steps = new JsonArray();
                steps.add(step("提交申请", time(w.time), 1));
                steps.add(step("银行处理中", time(w.time), 1));
                steps.add(w.state == PAID ? step("到账成功", time(w.answerTime), 1)
                        : w.state == REFUSED ? step("到账失败", time(w.answerTime), 0) : step("到账成功", "预计两个工作日内", 0));
                answer.add("list", steps);
                return answer;
            }
        }
        return BackendServer.fail(-1, "提现记录不存在");
    }

    /** One page of the balance records (newest first) of one type (0 all); the cursor is the offset. */
    JsonObject accountList(BackendServer.Call call) {
        int type = (int) call.number("type");
        int offset = call.string("cursor").isEmpty() ? 0 : Integer.parseInt(call.string("cursor"));
        int size = call.number("pageSize") > 0 ? (int) call.number("pageSize") : 20;
        List<JsonObject> records = new ArrayList<>(call.user.balanceRecords);
        java.util.Collections.reverse(records);
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject r : records) {
            int itemType = r.has("accountItemType") ? r.get("accountItemType").getAsInt() : 0;
            if (type == 0 || itemType == type) {
                matching.add(r);
            }
        }
        int next = Math.min(matching.size(), offset + size);
        JsonArray list = new JsonArray();
        for (JsonObject r : matching.subList(Math.min(offset, next), next)) {
            JsonObject item = new JsonObject();
            item.addProperty("title", r.has("title") ? r.get("title").getAsString() : "");
            String sign = r.has("changeSign") ? r.get("changeSign").getAsString() : "";
            item.addProperty("money", sign + yuan(r.get("changes").getAsLong()));
            item.addProperty("createTime", time(r.get("createTime").getAsLong()));
            item.addProperty("accountItemType", r.has("accountItemType") ? r.get("accountItemType").getAsInt() : 0);
            item.addProperty("accountItemId", r.has("accountItemId") ? r.get("accountItemId").getAsString() : r.get("id").getAsString());
            list.add(item);
        }
        JsonObject answer = BackendServer.ok();
        answer.add("list", list);
        answer.addProperty("hasMore", matching.size() > next ? 1 : 0);
        answer.addProperty("cursor", String.valueOf(next));
        answer.addProperty("cursorOffset", 0);
        return answer;
    }

    private static JsonObject step(String title, String time, int status) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("time", time);
        o.addProperty("status", status);
        return o;
    }

    static String yuan(long fen) {
        return String.format(Locale.ROOT, "%d.%02d", fen / 100, fen % 100);
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(millis));
    }

    /** "bank 尾号1234", or the Alipay account when no card number is on file. */
    static String describe(Card card) {
        return card.number.isEmpty() ? "支付宝 " + card.alipay : (card.bank + " 尾号" + tail(card.number)).trim();
    }

    static String tail(String number) {
        return number.length() > 4 ? number.substring(number.length() - 4) : number;
    }
}

/*
 * Backend stand-in: chat (IM) paths. A user's IM username is the user id as text. The history of
 * a conversation is what the IM host has carried between the two users (tests add the peer's
 * messages with say(...)); the message centre keeps what the app sends it on each chat message
 * (sendMsgCenter), and puts it into the receiver's inbox (InboxArea).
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

public class ImArea implements BackendServer.Area {

    private static final Map<BackendServer, ImArea> AREAS = Collections.synchronizedMap(new WeakHashMap<BackendServer, ImArea>());
    /** Messages a history call answers at most. */
    static final int PAGE = 20;
    /** Why a driver without an account (user 0) has no chat. */
    private static final String NO_ACCOUNT = "该车主尚未注册，暂不支持在线聊天";

    public static ImArea of(BackendServer server) {
        return AREAS.get(server);
    }

    /** One chat message as the history path answers it. */
    public static class Message {
        public final String msgId;
        public final String from;
        public final String to;
        public final long timestamp;
        public final String text;

        Message(String msgId, String from, String to, long timestamp, String text) {
            this.msgId = msgId;
            this.from = from;
            this.to = to;
            this.timestamp = timestamp;
            this.text = text;
        }
    }

    /** One message-centre entry: what the app sent on a chat message. */
    public static class CentreMessage {
        public final long fromUid;
        public final long toUid;
        public final String type;
        public final String content;
        public final String hyperLink;

        CentreMessage(long fromUid, long toUid, String type, String content, String hyperLink) {
            this.fromUid = fromUid;
            this.toUid = toUid;
            this.type = type;
            this.content = content;
            this.hyperLink = hyperLink;
        }
    }

    private final List<Message> history = new CopyOnWriteArrayList<>();
    public final List<CentreMessage> centre = new CopyOnWriteArrayList<>();
    private final AtomicLong nextId = new AtomicLong(1);
    private Accounts accounts;
    private BackendServer server;

    @Override
    public void register(BackendServer server) {
        AREAS.put(server, this);
        accounts = server.accounts;
        this.server = server;
        server.session("/ymm-basicbusiness-app/im/queryByUid", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Accounts.User user = accounts.byId(call.number("uid"));
                if (user == null) {
                    return BackendServer.fail(0, "用户不存在");
                }
                JsonObject o = BackendServer.ok();
                o.addProperty("imUsername", username(user));
                o.addProperty("imPwd", user.token == null ? "" : user.token);
                return o;
            }
        });
        server.session("/ymm-cargoorder-app/instantMsg/getInstantMsg", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                if (call.number("userId") == 0) {
                    // a driver without an account: no chat, as the order list answers him
                    JsonObject o = BackendServer.ok();
                    chat(o, null);
                    return o;
                }
                Accounts.User user = accounts.byId(call.number("userId"));
                if (user == null) {
                    return BackendServer.fail(0, "用户不存在");
                }
                JsonObject o = BackendServer.ok();
                o.addProperty("instantMsgFlag", true);
                chat(o, user);
                o.addProperty("userName", user.name);
                o.addProperty("avatar", "");
                return o;
            }
        });
        server.session("/ymm-basicbusiness-app/im/sendMsgCenter", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Accounts.User to = accounts.byId(call.number("toUid"));
                if (call.number("fromUid") != call.user.id || to == null) {
                    return BackendServer.fail(0, "消息发送失败");
                }
                InboxArea.of(server).post(to, InboxArea.CHAT, call.user.name + "：" + call.string("content"), call.user.id);
                centre.add(new CentreMessage(call.number("fromUid"), call.number("toUid"),
                        call.string("type"), call.string("content"), call.string("hyperLink")));
                return BackendServer.ok();
            }
        });
        server.session("/ymm-basicbusiness-app/im/getChatMessage", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                String from = call.string("from");
                String to = call.string("to");
                if (!from.equals(username(call.user))) {
                    return BackendServer.fail(0, "无权查看聊天记录");
                }
                // the page of messages between the two, older than the cursor (when given), oldest first
                long before = call.string("timestamp").isEmpty() ? Long.MAX_VALUE : Long.parseLong(call.string("timestamp"));
                List<Message> page = new ArrayList<>();
                for (Message m : history) {
                    boolean between = (m.from.equals(from) && m.to.equals(to)) || (m.from.equals(to) && m.to.equals(from));
                    if (between && m.timestamp < before) {
                        page.add(m);
                    }
                }
                if (page.size() > PAGE) {
                    page = page.subList(page.size() - PAGE, page.size());
                }
                JsonArray list = new JsonArray();
                for (Message m : page) {
                    JsonObject dto = new JsonObject();
                    dto.addProperty("msgId", m.msgId);
                    dto.addProperty("from", m.from);
                    dto.addProperty("to", m.to);
                    dto.addProperty("timestamp", m.timestamp);
                    dto.addProperty("type", "txt");
                    dto.addProperty("msgContent", m.text);
                    dto.addProperty("is_goods_message", "0");
                    list.add(dto);
                }
                JsonObject o = BackendServer.ok();
                o.add("chatMessageDtoList", list);
                return o;
            }
        });
    }

    /** The IM username of a user. */
    public static String username(Accounts.User user) {
        return String.valueOf(user.id);
    }

    /** Whether the user can be chatted with, his IM username and, without an account (null), why not. */
    static void chat(JsonObject o, Accounts.User user) {
        o.addProperty("imEnable", user != null);
        o.addProperty("imUsername", user == null ? "" : username(user));
        o.addProperty("imDisableReason", user == null ? NO_ACCOUNT : "");
    }

    /** A text that the IM host carried from one user to another (kept in the history). */
    public Message say(Accounts.User from, Accounts.User to, String text) {
        Message m = new Message("m" + nextId.getAndIncrement(), username(from), username(to), System.currentTimeMillis(), text);
        history.add(m);
        return m;
    }
}

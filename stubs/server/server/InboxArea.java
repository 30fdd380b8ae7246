/*
 * Backend stand-in: the message centre (inbox). Each user's messages sit in groups (system
 * notices, orders, chat); the group list answers each group's unread count and newest message,
 * reading a group marks its messages read, and the unread count is what the cargo home's badge
 * shows. Chat messages that the app hands to the message centre land in the receiver's chat group.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class InboxArea implements BackendServer.Area {

    public static final int SYSTEM = 1;
    public static final int ORDER = 2;
    public static final int CHAT = 3;
    private static final String[] GROUP_NAMES = {"", "系统通知", "运单消息", "聊天消息"};

    private static final Map<BackendServer, InboxArea> AREAS = Collections.synchronizedMap(new WeakHashMap<BackendServer, InboxArea>());

    public static InboxArea of(BackendServer server) {
        return AREAS.get(server);
    }

    static class Message {
        final long id;
        final int group;
        final String text;
        final long time;
        /** The user a chat message came from; 0 for the others. */
        final long fromUid;
        volatile boolean read;

        Message(long id, int group, String text, long time, long fromUid) {
            this.id = id;
            this.group = group;
            this.text = text;
            this.time = time;
            this.fromUid = fromUid;
        }
    }

    private final Map<Long, List<Message>> inboxes = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    @Override
    public void register(BackendServer server) {
        AREAS.put(server, this);
        server.session("/ymm-basicbusiness-app/inbox/getUnreadCount", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject o = BackendServer.ok();
                o.addProperty("unreadCount", unread(call.user, 0));
                return o;
            }
        });
        server.session("/ymm-basicbusiness-app/inbox/getGroups", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonArray list = new JsonArray();
                for (int group = SYSTEM; group <= CHAT; group++) {
                    Message newest = null;
                    for (Message m : inbox(call.user)) {
                        if (m.group == group && (newest == null || m.time >= newest.time)) {
                            newest = m;
                        }
                    }
                    if (newest != null) {
                        JsonObject g = new JsonObject();
                        g.addProperty("group", group);
                        g.addProperty("name", GROUP_NAMES[group]);
                        g.addProperty("unreadCount", unread(call.user, group));
                        g.addProperty("lastMessage", newest.text);
                        list.add(g);
                    }
                }
                JsonObject o = BackendServer.ok();
                o.add("list", list);
                return o;
            }
        });
        server.session("/ymm-basicbusiness-app/inbox/getMessages", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                int group = (int) call.number("group");
                List<Message> messages = new ArrayList<>();
                for (Message m : inbox(call.user)) {
                    if (m.group == group) {
                        messages.add(0, m);
                        m.read = true;
                    }
                }
                JsonArray list = new JsonArray();
                for (Message m : messages) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", m.id);
                    item.addProperty("text", m.text);
                    item.addProperty("time", m.time);
                    list.add(item);
                }
                JsonObject o = BackendServer.ok();
                o.add("list", list);
                return o;
            }
        });
        server.session("/ymm-basicbusiness-app/inbox/markRead", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                long other = call.number("otherUserId");
                for (Message m : inbox(call.user)) {
                    if (m.group == CHAT && m.fromUid == other) {
                        m.read = true;
                    }
                }
                return BackendServer.ok();
            }
        });
    }

    private List<Message> inbox(Accounts.User user) {
        List<Message> list = inboxes.get(user.id);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            List<Message> had = ((ConcurrentHashMap<Long, List<Message>>) inboxes).putIfAbsent(user.id, list);
            if (had != null) {
                list = had;
            }
        }
        return list;
    }

    /** Unread messages of a group (0: of all groups). */
    public int unread(Accounts.User user, int group) {
        int n = 0;
        for (Message m : inbox(user)) {
            if (!m.read && (group == 0 || m.group == group)) {
                n++;
            }
        }
        return n;
    }

    /** Puts a message into the user's inbox (what the server's own notices do). */
    public void post(Accounts.User user, int group, String text) {
        post(user, group, text, 0);
    }

    void post(Accounts.User user, int group, String text, long fromUid) {
        inbox(user).add(new Message(nextId.getAndIncrement(), group, text, System.currentTimeMillis(), fromUid));
    }
}

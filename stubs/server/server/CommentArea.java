/*
 * Backend stand-in: the ratings a user has received (from the other party of his orders) and
 * whether he has delivered orders still waiting for his own rating (OrderArea's orders); the
 * lookup of a user by phone when complaining about him.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommentArea implements BackendServer.Area {

    /** Rating levels as CommentInfo counts them. */
    public static final int GOOD = 1;
    public static final int NORMAL = 2;
    public static final int BAD = 3;

    private static final Map<BackendServer, CommentArea> AREAS = new ConcurrentHashMap<>();

    /** One received rating: its level and tags. */
    static class Rating {
        final int level;
        final String[] tags;

        Rating(int level, String[] tags) {
            this.level = level;
            this.tags = tags;
        }
    }

    private final Map<Long, List<Rating>> received = new ConcurrentHashMap<>();
    private BackendServer server;

    public static CommentArea of(BackendServer server) {
        return AREAS.get(server);
    }

    /** The user receives a rating (what the other party of an order gives him). */
    public void receive(Accounts.User user, int level, String... tags) {
        received.computeIfAbsent(user.id, k -> new CopyOnWriteArrayList<Rating>()).add(new Rating(level, tags));
    }

    @Override
    public void register(final BackendServer server) {
        AREAS.put(server, this);
        this.server = server;
        server.session("/ymm-comment-app/comment/getCommentInfo", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return commentInfo(call.number("userId"));
            }
        });
        server.session("/ymm-comment-app/comment/showComment", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                // delivered orders of the user that he has not rated yet
                int waiting = 0;
                OrderArea orders = OrderArea.of(server);
                if (orders != null) {
                    for (OrderArea.Order o : orders.orders(call.user)) {
                        if (o.state == OrderArea.DELIVERED && o.commentScore == 0) {
                            waiting++;
                        }
                    }
                }
                JsonObject answer = BackendServer.ok();
                answer.addProperty("show", waiting > 0);
                answer.addProperty("count", waiting);
                return answer;
            }
        });
        server.session("/ymm-complain-app/complain/getShipperInfo", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Accounts.User user = byPhone(call.string("telephone"), Accounts.CONSIGNOR);
                if (user == null) {
                    return BackendServer.fail(-10, "该号码不是货主");
                }
                JsonObject answer = BackendServer.ok();
                answer.addProperty("userId", user.id);
                answer.addProperty("name", user.name);
                answer.addProperty("info", user.company);
                return answer;
            }
        });
        server.session("/ymm-complain-app/complain/getDriverInfo", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Accounts.User user = byPhone(call.string("telephone"), Accounts.DRIVER);
                if (user == null) {
                    return BackendServer.fail(-10, "该号码不是司机");
                }
                JsonObject answer = BackendServer.ok();
                answer.addProperty("userId", user.id);
                answer.addProperty("name", user.name);
                // the truck's plate is kept with the driver's truck, which this area does not hold
                answer.addProperty("plateNumber", "");
                return answer;
            }
        });
    }

    private Accounts.User byPhone(String phone, int userType) {
        Accounts.User user = server.accounts.byPhone(phone);
        return user != null && user.userType == userType ? user : null;
    }

    JsonObject commentInfo(long userId) {
        List<Rating> ratings = received.get(userId);
        int good = 0;
        int normal = 0;
        int bad = 0;
        Map<String, int[]> tags = new LinkedHashMap<>();
        if (ratings != null) {
            for (Rating r : ratings) {
                if (r.level == GOOD) {
                    good++;
                } else if (r.level == NORMAL) {
                    normal++;
                } else {
                    bad++;
                }
                for (String tag : r.tags) {
                    tags.computeIfAbsent(tag, k -> new int[]{0, r.level})[0]++;
                }
            }
        }
        int total = good + normal + bad;
        JsonObject answer = BackendServer.ok();
        answer.addProperty("commentCount", total);
        answer.addProperty("goodCount", good);
        answer.addProperty("normalCount", normal);
        answer.addProperty("badCount", bad);
        answer.addProperty("favorableRate", total == 0 ? "" : (good * 100 / total) + "%");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, int[]> t : tags.entrySet()) {
            JsonObject tag = new JsonObject();
            tag.addProperty("name", t.getKey());
            tag.addProperty("count", t.getValue()[0]);
            // 1 marks a negative tag
            tag.addProperty("type", t.getValue()[1] == BAD ? 1 : 0);
            list.add(tag);
        }
        answer.add("tags", list);
        return answer;
    }
}

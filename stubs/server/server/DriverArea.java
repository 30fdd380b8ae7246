/*
 * Backend stand-in: the drivers (users of type DRIVER) as a consignor sees them: the driver's
 * checks and truck (getauthenticate by id, getauthenticatebytel by phone), his deals (the cargo
 * that consignors assigned to him, CargoArea's assignments), and the consignor's own drivers (the
 * "friends" of Accounts.User, in the app's Friend form): the truck park's pages, delete, rename,
 * prefer.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class DriverArea implements BackendServer.Area {

    private static final Map<BackendServer, DriverArea> AREAS = Collections.synchronizedMap(new WeakHashMap<BackendServer, DriverArea>());

    public static DriverArea of(BackendServer server) {
        return AREAS.get(server);
    }

    /** Each driver's truck and profile, as the app's AuthenticateModel reads it, by user id. */
    private final Map<Long, JsonObject> profiles = new ConcurrentHashMap<>();
    private final AtomicLong lastTime = new AtomicLong();
    /** Whether a driver lets a consignor see his position ("consignorId_driverId"): 2 asked by SMS, 1 agreed. */
    private final Map<String, Integer> consents = new ConcurrentHashMap<>();
    /** The numbers each user invited through "tell a friend". */
    private final Map<Long, java.util.List<String>> invited = new ConcurrentHashMap<>();
    /** The users who have asked this area about drivers. */
    private final java.util.Set<Accounts.User> consignors = ConcurrentHashMap.newKeySet();
    private BackendServer server;

    @Override
    public void register(BackendServer server) {
        this.server = server;
        AREAS.put(server, this);
        // the profile of user "id" (a driver's with his truck) when it changed after the app's copy
        // ("updateTime"), with his deals, the ratings he received and the prices he quoted on the
        // user's cargo
        server.session("/logistics/authenticate/getauthenticate", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                consignors.add(call.user);
                Accounts.User user = server.accounts.byId(call.number("id"));
                JsonObject profile = profiles.get(call.number("id"));
                if (profile == null && user != null) {
                    profile = profileOf(user);
                }
                if (profile == null) {
                    return BackendServer.fail(-10, "该用户不存在");
                }
                JsonObject answer = BackendServer.ok();
                if (profile.get("updateTime").getAsLong() > call.number("updateTime")) {
                    JsonObject info = profile.deepCopy();
                    info.remove("tracks");
                    info.addProperty("orderCount", deals(call.number("id")));
                    JsonObject ratings = CommentArea.of(server).commentInfo(call.number("id"));
                    info.add("goodCommentCount", ratings.get("goodCount"));
                    info.add("normalCommentCount", ratings.get("normalCount"));
                    info.add("badCommentCount", ratings.get("badCount"));
                    info.addProperty("priceCount", quotes(call.user, call.number("id"), 0).size());
                    answer.add("info", info);
                }
                return answer;
            }
        });
        // the user of a phone number (a member's lookup: -13 for others): his profile with
        // "isRegister" 1; -10 for a number without an account
        server.session("/logistics/authenticate/getauthenticatebytel", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                consignors.add(call.user);
                String telephone = call.string("telephone");
                Accounts.User user = server.accounts.byPhone(telephone);
                JsonObject info;
                if (call.user.memberLevel < 1) {
                    return BackendServer.fail(-13, "您还不是会员");
                }
                if (user == null) {
                    return BackendServer.fail(-10, "该用户尚未注册");
                } else {
                    info = profiles.containsKey(user.id) ? profiles.get(user.id).deepCopy() : profileOf(user);
                    info.remove("tracks");
                    info.addProperty("isRegister", 1);
                }
                JsonObject answer = BackendServer.ok();
                answer.add("info", info);
                return answer;
            }
        });
        // the deals of driver "id" (public: the app asks without its session), newer than
        // "queryTime", at most "count"; the deals are the assignments of the consignors that this
        // area has seen (CargoArea lists them per consignor), with the consignor's rating of the
        // order (OrderArea's), their time the order's last change
        server.open("/logistics/pai/getuserorderlog", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonArray list = new JsonArray();
                java.util.List<CargoArea.Assignment> deals = new java.util.ArrayList<>();
                for (Accounts.User consignor : consignors) {
                    deals.addAll(CargoArea.of(server).assignments(consignor));
                }
                for (CargoArea.Assignment a : deals) {
                    JsonObject cargo = MarketArea.of(server).find(a.cargoId);
                    if (a.driverId != call.number("id") || cargo == null
                            || (call.number("count") > 0 && list.size() >= call.number("count"))) {
                        continue;
                    }
                    OrderArea.Order order = OrderArea.of(server).find(a.orderId);
                    long time = order == null ? a.orderId : Math.max(order.createTime, order.deliverTime);
                    JsonObject deal = new JsonObject();
                    deal.addProperty("id", String.valueOf(a.orderId));
                    deal.addProperty("cargoName", cargo.get("description").getAsString());
                    deal.addProperty("cargoPicture", "");
                    deal.add("start", cargo.get("start"));
                    deal.add("end", cargo.get("end"));
                    deal.addProperty("type", 0);
                    deal.addProperty("updateTime", time);
                    deal.addProperty("comment", order == null ? "" : order.commentText);
                    deal.add("capacity", cargo.get("capacity"));
                    deal.add("weight", cargo.get("weight"));
                    deal.addProperty("score", order == null ? 0 : order.commentScore);
                    if (time > call.number("queryTime")) {
                        list.add(deal);
                    }
                }
                JsonObject answer = BackendServer.ok();
                answer.add("list", list);
                return answer;
            }
        });
        // the user's drivers, page "pageNo" (from 1) of "count"; a truck type and length (0 or
        // less: any), and a start city (0 or less: any) where the driver is now; each with his
        // deals and the prices he quoted on the user's cargo
        server.session("/logistics/pos/loadcars", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                consignors.add(call.user);
                long start = call.number("start");
                long truckType = call.number("truckType");
                double length = call.body.has("truckLength") ? call.body.get("truckLength").getAsDouble() : 0;
                java.util.List<JsonObject> found = new java.util.ArrayList<>();
                for (JsonObject stored : call.user.friends) {
                    JsonObject f = withPosition(stored);
                    if ((start <= 0 || number(f, "cityId") == start)
                            && (truckType <= 0 || number(f, "truckType") == truckType)
                            && (length <= 0 || decimal(f, "truckLength") == length)) {
                        found.add(f);
                    }
                }
                long count = Math.max(1, call.number("count"));
                long from = Math.max(0, call.number("pageNo") - 1) * count;
                JsonArray list = new JsonArray();
                for (int i = (int) from; i < found.size() && list.size() < count; i++) {
                    JsonObject f = found.get(i).deepCopy();
                    f.addProperty("orderCount", deals(number(f, "userId")));
                    f.addProperty("priceCount", quotes(call.user, number(f, "userId"), 0).size());
                    list.add(f);
                }
                JsonObject answer = BackendServer.ok();
                answer.add("list", list);
                answer.addProperty("all", from + list.size() >= found.size() ? 1 : 0);
                return answer;
            }
        });
        server.session("/logistics/pos/deletefocus", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject f = friend(call.user, call.number("userId"));
                if (f == null) {
                    return BackendServer.fail(-1, "该司机不在您的车场中");
                }
                call.user.friends.remove(f);
                return BackendServer.ok();
            }
        });
        server.session("/logistics/pos/nickname", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject f = friend(call.user, call.number("userId"));
                if (f == null) {
                    return BackendServer.fail(-1, "该司机不在您的车场中");
                }
                f.addProperty("nickName", call.string("nickName"));
                f.addProperty("updateTime", lastTime.updateAndGet(t -> Math.max(t + 1, System.currentTimeMillis())));
                return BackendServer.ok();
            }
        });
        // the driver's usual lines and his positions reported after "before"
        server.session("/logistics/pos/gettracks", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject profile = profiles.get(call.number("id"));
                if (profile == null) {
                    return BackendServer.fail(-1, "该用户不存在");
                }
                JsonObject info = new JsonObject();
                info.add("userId", profile.get("userId"));
                info.add("commonLines", profile.get("commonLines"));
                JsonArray list = new JsonArray();
                if (profile.has("tracks")) {
                    list = MemberArea.since(toList(profile.getAsJsonArray("tracks")), "updateTime", call.number("before"), 0);
                }
                JsonObject answer = BackendServer.ok();
                answer.add("info", info);
                answer.add("list", list);
                return answer;
            }
        });
        // the driver's position for the consignor: -17 when the driver has no account to locate,
        // -18 when the member has no locates left; "smsLocate" 1 with the position once the
        // driver agreed (a locate used), else 0 (not asked) or 2 (asked, no answer yet)
        server.session("/logistics/pos/getsmspos", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject profile = profiles.get(call.number("id"));
                if (profile == null) {
                    return BackendServer.fail(-17, "此功能暂时不可用");
                }
                if (call.user.memberLocateCount <= 0) {
                    return BackendServer.fail(-18, "定位次数已用完");
                }
                Integer consent = consents.get(call.user.id + "_" + call.number("id"));
                JsonObject answer = BackendServer.ok();
                answer.addProperty("carrier", 1);
                answer.addProperty("smsLocateReplyNumber", profile.get("telephone").getAsString());
                if (consent != null && consent == 1 && profile.has("lat")) {
                    call.user.memberLocateCount--;
                    answer.addProperty("smsLocate", 1);
                    answer.add("lat", profile.get("lat"));
                    answer.add("lon", profile.get("lon"));
                    answer.add("positionTime", profile.get("positionTime"));
                } else {
                    answer.addProperty("smsLocate", consent == null ? 0 : consent);
                    answer.addProperty("lat", 0);
                    answer.addProperty("lon", 0);
                }
                return answer;
            }
        });
        // the SMS that asks the driver to let the consignor see his position
        server.session("/logistics/pos/sendpossms", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                if (!profiles.containsKey(call.number("id"))) {
                    return BackendServer.fail(-1, "该用户不存在");
                }
                consents.putIfAbsent(call.user.id + "_" + call.number("id"), 2);
                BackendServer.log("SMS to driver " + call.number("id") + ": position asked by " + call.user.phone);
                return BackendServer.ok();
            }
        });
        // choosing a driver for one's cargo: the drivers who called about it (CargoArea's record),
        // a price offered to one of them, a driver looked up by phone ("id" 0: no driver account)
        server.session("/ymm-cargo-app/cargo/contactedDrivers", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws Exception {
                JsonObject body = new JsonObject();
                body.addProperty("cargoMessageId", call.number("messageId"));
                JsonObject called = SubscribeArea.forward(server, call, body, "/logistics/cargo/calleddriver");
                if (called.get("result").getAsInt() != 1) {
                    return called;
                }
                JsonArray data = new JsonArray();
                for (com.google.gson.JsonElement e : called.getAsJsonArray("list")) {
                    JsonObject c = e.getAsJsonObject();
                    data.add(entity(server.accounts.byPhone(c.get("telephone").getAsString()), c));
                }
                JsonObject answer = BackendServer.ok();
                answer.add("data", data);
                return answer;
            }
        });
        server.session("/ymm-cargo-app/cargo/offerPrice", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws Exception {
                JsonObject body = new JsonObject();
                body.addProperty("cargoMessageId", call.number("messageId"));
                body.addProperty("driverUserId", call.number("driverId"));
                body.add("price", call.body.get("price"));
                return SubscribeArea.forward(server, call, body, "/logistics/pos/addcarandprice");
            }
        });
        server.session("/ymm-cargo-app/cargo/searchDriver", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Accounts.User driver = server.accounts.byPhone(call.string("telephone"));
                if (driver == null || driver.userType != Accounts.DRIVER) {
                    JsonObject none = BackendServer.ok();
                    none.addProperty("id", 0);
                    none.addProperty("telephone", call.string("telephone"));
                    return none;
                }
                JsonObject answer = entity(driver, CargoArea.of(server).call(call.number("messageId"), driver.id));
                answer.addProperty("result", 1);
                return answer;
            }
        });
        // the driver profile screen: his details as the consignor sees him, his comments (the
        // ratings CommentArea keeps), his usual lines, unfollow, the consignor's name for him, the
        // consignor's locates left and a precise locate ("resultCode" 1, -17, -18 as getsmspos)
        server.session("/ymm-info-app/driver/info", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                consignors.add(call.user);
                JsonObject profile = profiles.get(call.number("driverId"));
                if (profile == null) {
                    return BackendServer.fail(-1, "该用户不存在");
                }
                JsonObject friend = friend(call.user, call.number("driverId"));
                JsonObject d = BackendServer.ok();
                d.add("realName", profile.get("userName"));
                d.addProperty("nickName", friend == null || !friend.has("nickName") ? "" : friend.get("nickName").getAsString());
                d.add("avatarUrl", profile.get("avatar"));
                d.addProperty("avatarAuthed", profile.get("avatarAuthenticate").getAsInt() == 1);
                d.add("telephone", profile.get("telephone"));
                d.addProperty("registerDate", String.format("%tF注册", server.accounts.byId(call.number("driverId")).registerTime));
                d.addProperty("nameAuthed", profile.get("isAuthenticate").getAsInt() == 1);
                d.addProperty("truckAuthed", profile.get("numberAuthenticate").getAsInt() == 1);
                d.add("truckNumber", profile.get("number"));
                d.add("truckType", profile.get("truckType"));
                d.addProperty("truckLoad", (int) profile.get("truckLoad").getAsDouble());
                d.addProperty("truckModel", profile.get("truckLength").getAsString());
                d.addProperty("followState", friend == null ? 0 : 1);
                d.addProperty("dealCount", deals(call.number("driverId")));
                d.addProperty("priceRecordCount", quotes(call.user, call.number("driverId"), 0).size());
                d.addProperty("latitude", decimal(profile, "lat"));
                d.addProperty("longitude", decimal(profile, "lon"));
                d.addProperty("locateTime", number(profile, "positionTime"));
                d.addProperty("cityId", number(profile, "cityId"));
                return d;
            }
        });
        server.session("/ymm-info-app/driver/commentInfo", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return CommentArea.of(server).commentInfo(call.number("driverId"));
            }
        });
        server.session("/ymm-info-app/driver/routineLines", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject profile = profiles.get(call.number("driverId"));
                JsonArray lines = new JsonArray();
                String text = profile == null ? "" : profile.get("commonLines").getAsString();
                for (String line : text.split("#")) {
                    String[] ends = line.split("-");
                    if (ends.length == 2) {
                        JsonObject l = new JsonObject();
                        l.addProperty("start", Integer.parseInt(ends[0]));
                        l.addProperty("end", Integer.parseInt(ends[1]));
                        lines.add(l);
                    }
                }
                JsonObject answer = BackendServer.ok();
                answer.add("routineLines", lines);
                return answer;
            }
        });
        server.session("/ymm-info-app/driver/unfollow", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject f = friend(call.user, call.number("driverId"));
                if (f == null) {
                    return BackendServer.fail(-1, "该司机不在您的车场中");
                }
                call.user.friends.remove(f);
                return BackendServer.ok();
            }
        });
        server.session("/ymm-info-app/driver/updateName", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject f = friend(call.user, call.number("driverId"));
                if (f == null) {
                    return BackendServer.fail(-1, "该司机不在您的车场中");
                }
                f.addProperty("nickName", call.string("name"));
                f.addProperty("updateTime", lastTime.updateAndGet(t -> Math.max(t + 1, System.currentTimeMillis())));
                return BackendServer.ok();
            }
        });
        server.session("/logistics/pos/smsLocateCount", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject answer = BackendServer.ok();
                answer.addProperty("count", call.user.memberLocateCount);
                return answer;
            }
        });
        server.session("/logistics/pos/smsLocateAccurate", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject profile = profiles.get(call.number("driverId"));
                JsonObject answer = BackendServer.ok();
                Integer consent = consents.get(call.user.id + "_" + call.number("driverId"));
                if (profile == null) {
                    answer.addProperty("resultCode", -17);
                } else if (call.user.memberLocateCount <= 0) {
                    answer.addProperty("resultCode", -18);
                } else if (consent == null || consent != 1 || !profile.has("lat")) {
                    // not agreed yet: the SMS asks him
                    consents.putIfAbsent(call.user.id + "_" + call.number("driverId"), 2);
                    answer.addProperty("resultCode", 0);
                } else {
                    call.user.memberLocateCount--;
                    answer.addProperty("resultCode", 1);
                    answer.add("latitude", profile.get("lat"));
                    answer.add("longitude", profile.get("lon"));
                    answer.add("locateTime", profile.get("positionTime"));
                }
                return answer;
            }
        });
        // "tell a friend": the contacts the user picked ("list" of contact and telephone); the
        // server invites each number that has no account yet
        server.session("/logistics/user/invitefriends", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                java.util.List<String> mine = invited.computeIfAbsent(call.user.id, k -> new java.util.concurrent.CopyOnWriteArrayList<String>());
                for (com.google.gson.JsonElement e : call.body.getAsJsonArray("list")) {
                    String telephone = e.getAsJsonObject().get("telephone").getAsString();
                    if (server.accounts.byPhone(telephone) == null && !mine.contains(telephone)) {
                        mine.add(telephone);
                        BackendServer.log("SMS to " + telephone + ": invited by " + call.user.phone);
                    }
                }
                return BackendServer.ok();
            }
        });
        // the prices driver "driverUserId" quoted on the user's cargo (CargoArea's call records),
        // newest first, older than "after" (0: from the newest), at most "count"
        server.session("/logistics/pos/getpricelist", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                java.util.List<JsonObject> offers = quotes(call.user, call.number("driverUserId"), call.number("after"));
                JsonArray list = new JsonArray();
                for (JsonObject o : offers) {
                    if (call.number("count") > 0 && list.size() >= call.number("count")) {
                        break;
                    }
                    list.add(o);
                }
                JsonObject answer = BackendServer.ok();
                answer.add("list", list);
                return answer;
            }
        });
        // marks the driver as preferred, or no longer
        server.session("/logistics/user/favouritedriver", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject f = friend(call.user, call.number("driverUserId"));
                if (f == null) {
                    return BackendServer.fail(-1, "该司机不在您的车场中");
                }
                f.addProperty("isFavourite", number(f, "isFavourite") == 1 ? 0 : 1);
                f.addProperty("updateTime", lastTime.updateAndGet(t -> Math.max(t + 1, System.currentTimeMillis())));
                return BackendServer.ok();
            }
        });
    }

    /** The driver joins the consignor's trucks (what his yes to the consignor's ask does); returns the friend entry. */
    public JsonObject follow(Accounts.User consignor, Accounts.User driver) {
        JsonObject profile = profiles.get(driver.id);
        JsonObject f = new JsonObject();
        f.addProperty("userId", driver.id);
        f.addProperty("userType", driver.userType);
        f.addProperty("userName", driver.name);
        f.addProperty("picture", "");
        f.addProperty("telephone", driver.phone);
        f.addProperty("gender", 0);
        f.addProperty("birthday", 0);
        f.addProperty("requestType", 1);
        f.addProperty("nickName", "");
        f.addProperty("isFavourite", 0);
        copyTruck(profile, f);
        f.add("cityId", profile.has("cityId") ? profile.get("cityId") : new com.google.gson.JsonPrimitive(0));
        f.add("isAuthenticate", profile.get("isAuthenticate"));
        f.add("avatarAuthenticate", profile.get("avatarAuthenticate"));
        f.add("numberAuthenticate", profile.get("numberAuthenticate"));
        f.add("commonLines", profile.get("commonLines"));
        f.addProperty("updateTime", lastTime.updateAndGet(t -> Math.max(t + 1, System.currentTimeMillis())));
        consignor.friends.add(f);
        return f;
    }

    /** The friend entry as the truck park reads it: with the driver's last reported position (city, point, time), if any. */
    private JsonObject withPosition(JsonObject friend) {
        JsonObject profile = profiles.get(number(friend, "userId"));
        if (profile == null || !profile.has("positionTime")) {
            return friend;
        }
        JsonObject f = friend.deepCopy();
        for (String key : new String[]{"cityId", "lat", "lon", "positionTime"}) {
            f.add(key, profile.get(key));
        }
        return f;
    }

    /** How many drivers last reported a position within km of the point. */
    int near(double lat, double lon, double km) {
        int n = 0;
        for (JsonObject p : profiles.values()) {
            if (p.has("lat") && PlaceArea.distance(new double[]{lat, lon}, new double[]{p.get("lat").getAsDouble(), p.get("lon").getAsDouble()}) <= km) {
                n++;
            }
        }
        return n;
    }

    /** Copies the driver's truck (plate, type, length, load) from his profile into a friend entry. */
    static void copyTruck(JsonObject profile, JsonObject friend) {
        String length = profile.get("truckLength").getAsString();
        friend.add("number", profile.get("number"));
        friend.add("truckType", profile.get("truckType"));
        friend.addProperty("truckLength", length.isEmpty() ? 0 : Double.parseDouble(length));
        friend.add("truckLoad", profile.get("truckLoad"));
    }

    /**
     * The prices the driver quoted on the user's cargo, newest first, older than "after" (0 or
     * less: all); each with its time as its "id" (the cursor the newer list sends back as "after").
     */
    private java.util.List<JsonObject> quotes(Accounts.User user, long driverId, long after) {
        java.util.List<JsonObject> offers = new java.util.ArrayList<>();
        java.util.List<JsonObject> cargo = new java.util.ArrayList<>(MarketArea.of(server).own(user, false));
        cargo.addAll(MarketArea.of(server).own(user, true));
        for (JsonObject c : cargo) {
            JsonObject record = CargoArea.of(server).call(c.get("messageId").getAsLong(), driverId);
            if (record != null && number(record, "quoted") == 1
                    && (after <= 0 || record.get("updateTime").getAsLong() < after)) {
                JsonObject offer = new JsonObject();
                offer.add("id", record.get("updateTime"));
                offer.add("price", record.get("price"));
                offer.add("start", c.get("start"));
                offer.add("end", c.get("end"));
                offer.add("truckLength", c.get("truckLength"));
                offer.add("weight", c.get("weight"));
                offer.add("updateTime", record.get("updateTime"));
                offers.add(offer);
            }
        }
        offers.sort((a, b) -> Long.compare(b.get("updateTime").getAsLong(), a.get("updateTime").getAsLong()));
        return offers;
    }

    /** How many deals the driver has (the assignments of the consignors seen). */
    private int deals(long driverId) {
        int n = 0;
        for (Accounts.User consignor : consignors) {
            for (CargoArea.Assignment a : CargoArea.of(server).assignments(consignor)) {
                if (a.driverId == driverId) {
                    n++;
                }
            }
        }
        return n;
    }

    /** A driver as the choose screen lists him, with the price quoted in the call record (if any). */
    private JsonObject entity(Accounts.User driver, JsonObject callRecord) {
        JsonObject d = new JsonObject();
        JsonObject profile = driver == null ? null : profiles.get(driver.id);
        d.addProperty("id", driver == null ? 0 : driver.id);
        d.addProperty("name", driver == null ? callRecord.get("driverNickName").getAsString() : driver.name);
        d.addProperty("telephone", driver == null ? callRecord.get("telephone").getAsString() : driver.phone);
        d.addProperty("truckNumber", profile == null ? "" : profile.get("number").getAsString());
        d.addProperty("truckLength", profile == null ? "" : profile.get("truckLength").getAsString());
        d.addProperty("truckType", profile == null ? 0 : profile.get("truckType").getAsInt());
        d.addProperty("price", callRecord != null && callRecord.has("price") ? callRecord.get("price").getAsDouble() : 0);
        return d;
    }

    /** The numbers the user invited (tell a friend), first first. */
    public java.util.List<String> invited(Accounts.User user) {
        return invited.getOrDefault(user.id, java.util.Collections.<String>emptyList());
    }

    /** The driver's answer to the consignor's SMS: he lets the consignor see his position. */
    public void agree(Accounts.User consignor, Accounts.User driver) {
        consents.put(consignor.id + "_" + driver.id, 1);
    }

    /** The driver's app reports where he is (a city of the city table and its point). */
    public void locate(Accounts.User driver, int cityId, double lat, double lon) {
        JsonObject profile = profiles.get(driver.id);
        long now = lastTime.updateAndGet(t -> Math.max(t + 1, System.currentTimeMillis()));
        profile.addProperty("cityId", cityId);
        profile.addProperty("lat", lat);
        profile.addProperty("lon", lon);
        profile.addProperty("positionTime", now);
        if (!profile.has("tracks")) {
            profile.add("tracks", new JsonArray());
        }
        JsonObject track = new JsonObject();
        track.addProperty("id", profile.getAsJsonArray("tracks").size() + 1);
        track.addProperty("userId", driver.id);
        track.addProperty("updateTime", now);
        track.addProperty("lat", lat);
        track.addProperty("lon", lon);
        track.addProperty("location", cityId);
        profile.getAsJsonArray("tracks").add(track);
    }

    private static java.util.List<JsonObject> toList(JsonArray array) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The consignor's entry of the driver, or null. */
    public static JsonObject friend(Accounts.User consignor, long driverId) {
        for (JsonObject f : consignor.friends) {
            if (f.get("userId").getAsLong() == driverId) {
                return f;
            }
        }
        return null;
    }

    /** Registers a driver with his truck; returns the user. The profile is profile(user), for further fields. */
    public Accounts.User addDriver(String phone, String name, String plate, int truckType, double truckLength, double truckLoad) {
        Accounts.User driver = server.accounts.addUser(phone, Accounts.DRIVER, name);
        JsonObject profile = profileOf(driver);
        profile.addProperty("number", plate);
        profile.addProperty("truckType", truckType);
        profile.addProperty("truckLength", String.valueOf(truckLength));
        profile.addProperty("truckLoad", truckLoad);
        profiles.put(driver.id, profile);
        return driver;
    }

    /** The driver's profile (a change counts once it is touched). */
    public JsonObject profile(Accounts.User driver) {
        return profiles.get(driver.id);
    }

    /** Marks the driver's profile as changed now. */
    public void touch(Accounts.User driver) {
        profiles.get(driver.id).addProperty("updateTime", lastTime.updateAndGet(t -> Math.max(t + 1, System.currentTimeMillis())));
    }

    private JsonObject profileOf(Accounts.User user) {
        JsonObject p = new JsonObject();
        p.addProperty("userId", user.id);
        p.addProperty("userType", user.userType);
        p.addProperty("userName", user.name);
        p.addProperty("telephone", user.phone);
        p.addProperty("isAuthenticate", user.isAuthenticate);
        p.addProperty("avatarAuthenticate", user.avatarAuthenticate);
        p.addProperty("numberAuthenticate", user.numberAuthenticate);
        p.addProperty("licenseAuthenticate", 0);
        p.addProperty("number", "");
        p.addProperty("picture", "");
        p.addProperty("avatar", "");
        p.addProperty("idNumber", "");
        p.addProperty("drivingLicense", "");
        p.addProperty("companyName", user.company);
        p.addProperty("companyAddress", user.address);
        p.addProperty("orderCount", 0);
        p.addProperty("truckType", 0);
        p.addProperty("truckLoad", 0);
        p.addProperty("truckLength", "");
        p.addProperty("commonLines", "");
        p.addProperty("updateTime", lastTime.updateAndGet(t -> Math.max(t + 1, System.currentTimeMillis())));
        return p;
    }

    /** A number of an entry (entries that other areas add may lack it): 0 when absent. */
    private static long number(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    private static double decimal(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }
}

/*
 * Backend stand-in: the consignor's own cargo. A publish (with or without a driver named at once)
 * puts the cargo into the market's store (MarketArea), where the market search finds it; the
 * poster's board lists it, re-posts it (a new update time puts it on top of the market), deletes
 * it (it leaves the market and shows among the cargo taken off) and assigns it to a driver. Each
 * assignment is recorded here (assignments(user)): the cargo, the driver (id or phone), the price
 * and the order id that the answer hands back. Also: the drivers who called about a cargo and
 * their quotes, the friends told of a cargo, the frequent goods (templates of the published cargo),
 * the driver looked up by phone and asked for his position (add friend), the number with no account
 * added as a friend and invited. The user's first cargo of a day earns points (PointsArea); the
 * nearby count is of the drivers whose last position (DriverArea) lies near the user's (LocationArea).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class CargoArea implements BackendServer.Area {

    private static final Map<BackendServer, CargoArea> AREAS = Collections.synchronizedMap(new WeakHashMap<BackendServer, CargoArea>());
    /** Points for the first cargo that a user posts on a day (beside a rating's and a promotion's). */
    static final int PUBLISH_POINTS = 2;
    /** How far (km) from the user a driver's last position counts as nearby. */
    static final double NEARBY_KM = 50;

    /** One cargo given to one driver: the order that the assignment made. */
    public static class Assignment {
        public final long orderId;
        public final Accounts.User consignor;
        public final long cargoId;
        /** The driver's user id, 0 when the driver was named by phone only. */
        public final long driverId;
        public final String driverTelephone;
        /** The price agreed, in the unit the request gave (0 when none). */
        public final double price;

        Assignment(long orderId, Accounts.User consignor, long cargoId, long driverId, String driverTelephone, double price) {
            this.orderId = orderId;
            this.consignor = consignor;
            this.cargoId = cargoId;
            this.driverId = driverId;
            this.driverTelephone = driverTelephone;
            this.price = price;
        }
    }

    private BackendServer server;
    /** The drivers who called about each cargo (message id), as the called-driver list shows them. */
    private final Map<Long, List<JsonObject>> calls = new ConcurrentHashMap<>();
    private final List<Assignment> assignments = new CopyOnWriteArrayList<>();
    /** The drivers told of each cargo (message id): friends' user ids and unregistered friends' ids. */
    public final Map<Long, List<Long>> announced = new ConcurrentHashMap<>();
    /** Message ids of the cargo that the user took out of the frequent goods. */
    private final Set<Long> notFrequent = ConcurrentHashMap.newKeySet();
    /** The users that a phone search found, by id (the later calls name them by id only). */
    private final Map<Long, Accounts.User> found = new ConcurrentHashMap<>();
    /** "consignorId:driverId" of each driver who agreed (replied Y) that the consignor may locate him. */
    public final Set<String> locateGranted = ConcurrentHashMap.newKeySet();
    /** The numbers that got the server's invite SMS (a cargo given to a number with no account). */
    public final List<String> invites = new CopyOnWriteArrayList<>();
    private final AtomicLong nextOrderId = new AtomicLong(9001);

    public static CargoArea of(BackendServer server) {
        return AREAS.get(server);
    }

    /** The assignments that the consignor made, oldest first. */
    public List<Assignment> assignments(Accounts.User consignor) {
        List<Assignment> list = new ArrayList<>();
        for (Assignment a : assignments) {
            if (a.consignor == consignor) {
                list.add(a);
            }
        }
        return list;
    }

    /**
     * A driver called the poster about a cargo (what the driver's app reports), from a city and
     * a position (0, 0: none known); a later call of the same driver replaces the earlier one.
     */
    public void called(long cargoId, Accounts.User driver, int city, double lat, double lon) {
        List<JsonObject> list = calls.computeIfAbsent(cargoId, k -> new CopyOnWriteArrayList<>());
        for (JsonObject o : list) {
            if (o.get("driverUserId").getAsLong() == driver.id) {
                list.remove(o);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("driverUserId", driver.id);
        o.addProperty("driverNickName", driver.name);
        o.addProperty("telephone", driver.phone);
        o.addProperty("picture", "");
        o.addProperty("avatarAuthenticate", driver.avatarAuthenticate);
        o.addProperty("city", city);
        o.addProperty("lat", lat);
        o.addProperty("lon", lon);
        o.addProperty("quoted", 0);
        o.addProperty("price", 0);
        o.addProperty("updateTime", System.currentTimeMillis());
        list.add(o);
        JsonObject cargo = market().find(cargoId);
        if (cargo != null) {
            cargo.addProperty("messageCount", list.size());
            cargo.addProperty("calledDriverCount", list.size());
        }
    }

    /** The driver's call record of a cargo (with the price quoted), or null. */
    public JsonObject call(long cargoId, long driverId) {
        for (JsonObject o : calls.getOrDefault(cargoId, Collections.<JsonObject>emptyList())) {
            if (o.get("driverUserId").getAsLong() == driverId) {
                return o;
            }
        }
        return null;
    }

    @Override
    public void register(BackendServer server) {
        this.server = server;
        AREAS.put(server, this);
        server.session("/logistics/cargo/newcargo", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject refused = checkNew(call);
                if (refused != null) {
                    return refused;
                }
                boolean first = !postedToday(call.user);
                JsonObject cargo = market().put(call.user, fields(call));
                if (first) {
                    PointsArea.of(server).gain(call.user, PUBLISH_POINTS, "发布货源");
                }
                JsonObject answer = BackendServer.ok();
                answer.addProperty("points", first ? PUBLISH_POINTS : 0);
                // the new cargo's id, time and end, which the older forms keep locally
                JsonObject end = new JsonObject();
                end.addProperty("id", cargo.get("messageId").getAsLong());
                end.addProperty("updateTime", cargo.get("updateTime").getAsLong());
                end.addProperty("end", cargo.get("end").getAsInt());
                JsonArray endList = new JsonArray();
                endList.add(end);
                answer.add("endList", endList);
                return answer;
            }
        });
        server.session("/logistics/cargo/newasigncargo", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                String telephone = call.string("driverTelephone");
                if (telephone.isEmpty()) {
                    return BackendServer.fail(-1, "请输入车主手机号");
                }
                JsonObject refused = checkNew(call);
                if (refused != null) {
                    return refused;
                }
                Accounts.User driver = server.accounts.byPhone(telephone);
                if (driver == call.user) {
                    return BackendServer.fail(-1, "不能指定给自己");
                }
                JsonObject cargo = market().put(call.user, fields(call));
                long driverId = driver == null ? 0 : driver.id;
                Assignment a = assign(call.user, cargo, telephone, driverId, 0);
                if (driver == null) {
                    invites.add(telephone);
                }
                JsonObject answer = BackendServer.ok();
                answer.addProperty("id", a.orderId);
                answer.addProperty("userId", driverId);
                return answer;
            }
        });
        server.session("/ymm-cargo-app/cargo/myCargoList", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return myCargo(call);
            }
        });
        server.session("/ymm-cargo-app/cargo/nearbyCompany", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                // the drivers whose last position lies near the user's last position; "" (the
                // app's own texts) when none does or the user's position is unknown
                JsonObject here = LocationArea.of(server).positions.get(call.user.id);
                int count = here == null ? 0 : DriverArea.of(server).near(here.get("lat").getAsDouble(), here.get("lon").getAsDouble(), NEARBY_KM);
                JsonObject answer = BackendServer.ok();
                answer.addProperty("nearbyCount", count > 0 ? String.valueOf(count) : "");
                return answer;
            }
        });
        server.session("/ymm-cargo-app/cargo/refresh", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                long id = call.number("id");
                if (!ownOnMarket(call.user, id)) {
                    return BackendServer.fail(-1, "货源已下架");
                }
                market().repost(id);
                return BackendServer.ok();
            }
        });
        server.session("/ymm-cargo-app/cargo/delete", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                long id = call.number("id");
                if (!ownOnMarket(call.user, id)) {
                    return BackendServer.fail(-1, "货源已下架");
                }
                market().takeOff(id);
                return BackendServer.ok();
            }
        });
        server.session("/ymm-cargo-app/cargo/offShelveCargoList", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return offShelf(call);
            }
        });
        server.session("/ymm-cargo-app/cargo/cargoDetail", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject cargo = market().find(call.number("id"));
                if (cargo == null) {
                    return BackendServer.fail(-1, "货源信息不存在");
                }
                JsonObject info = cargo.deepCopy();
                info.addProperty("truckLength", cargo.get("truckLengthSet").getAsString());
                JsonObject answer = BackendServer.ok();
                answer.add("info", info);
                return answer;
            }
        });
        server.session("/logistics/cargo/cargoDetail", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                long id = call.number("cargoMessageId");
                JsonObject cargo = market().find(id);
                if (cargo == null) {
                    return BackendServer.fail(-1, "货源信息不存在");
                }
                JsonObject answer = cargo.deepCopy();
                answer.addProperty("result", 1);
                answer.addProperty("truckLength", cargo.get("truckLengthSet").getAsString());
                answer.addProperty("cargoUserId", String.valueOf(market().owner(id).id));
                return answer;
            }
        });
        // The app sends these two without the session (CargoApi.getCalledDrivers/addCarAndPrice): the
        // cargo names its poster.
        server.open("/logistics/cargo/calleddriver", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                long id = call.number("cargoMessageId");
                Accounts.User poster = market().owner(id);
                if (poster == null) {
                    return BackendServer.fail(-1, "货源信息不存在");
                }
                JsonArray list = new JsonArray();
                for (JsonObject o : calls.getOrDefault(id, Collections.<JsonObject>emptyList())) {
                    JsonObject item = o.deepCopy();
                    item.addProperty("isMyCar", isFriend(poster, o.get("driverUserId").getAsLong()) ? 1 : 0);
                    list.add(item);
                }
                JsonObject answer = BackendServer.ok();
                answer.add("list", list);
                return answer;
            }
        });
        // the price a driver quoted for the cargo; the driver joins the consignor's trucks
        server.open("/logistics/pos/addcarandprice", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                long id = call.number("cargoMessageId");
                Accounts.User poster = market().owner(id);
                JsonObject record = poster != null ? call(id, call.number("driverUserId")) : null;
                if (record == null) {
                    return BackendServer.fail(-1, "该司机未联系过此货源");
                }
                record.addProperty("quoted", 1);
                record.addProperty("price", call.number("price"));
                if (!isFriend(poster, record.get("driverUserId").getAsLong())) {
                    JsonObject friend = newFriend(record.get("driverUserId").getAsLong(), Accounts.DRIVER,
                            record.get("driverNickName").getAsString(), record.get("telephone").getAsString(),
                            truck(record.get("driverUserId").getAsLong()));
                    friend.addProperty("price", call.number("price"));
                    friend.addProperty("priceTime", System.currentTimeMillis());
                    poster.friends.add(friend);
                }
                return BackendServer.ok();
            }
        });
        // the frequent goods: one template per distinct cargo that the user published, newest first
        server.session("/ymm-cargo-app/cargo/frequentCargoList", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                List<JsonObject> mine = new ArrayList<>(market().own(call.user, false));
                mine.addAll(market().own(call.user, true));
                mine.sort((a, b) -> Long.compare(b.get("updateTime").getAsLong(), a.get("updateTime").getAsLong()));
                JsonArray list = new JsonArray();
                List<String> seen = new ArrayList<>();
                for (JsonObject o : mine) {
                    long id = o.get("messageId").getAsLong();
                    String key = o.get("start") + "|" + o.get("end") + "|" + o.get("truckLengthSet") + "|" + o.get("truckType")
                            + "|" + o.get("weight") + "|" + o.get("capacity") + "|" + o.get("cargoName");
                    if (notFrequent.contains(id) || seen.contains(key)) {
                        continue;
                    }
                    seen.add(key);
                    JsonObject t = new JsonObject();
                    t.addProperty("id", String.valueOf(id));
                    for (String field : new String[]{"start", "end", "truckType", "weight", "capacity", "cargoName",
                            "loadingMethod", "payMethod", "updateTime"}) {
                        if (o.has(field)) {
                            t.add(field, o.get(field));
                        }
                    }
                    t.addProperty("truckLength", o.get("truckLengthSet").getAsString());
                    list.add(t);
                }
                JsonObject answer = BackendServer.ok();
                answer.add("list", list);
                return answer;
            }
        });
        server.session("/ymm-cargo-app/cargo/deleteFrequentCargo", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                long id;
                try {
                    id = Long.parseLong(call.string("publishId"));
                } catch (NumberFormatException e) {
                    return BackendServer.fail(-1, "常发货物不存在");
                }
                if (market().owner(id) != call.user) {
                    return BackendServer.fail(-1, "常发货物不存在");
                }
                notFrequent.add(id);
                return BackendServer.ok();
            }
        });
        // one's own cargo told to the friends picked: "list" and "unregisterList" of friend ids
        server.session("/logistics/cargo/announcedrivers", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                long id = call.number("messageId");
                if (!ownOnMarket(call.user, id)) {
                    return BackendServer.fail(-1, "货源已下架");
                }
                List<Long> told = announced.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>());
                for (String key : new String[]{"list", "unregisterList"}) {
                    if (call.body.has(key)) {
                        for (JsonElement e : call.body.getAsJsonArray(key)) {
                            told.add(e.getAsLong());
                        }
                    }
                }
                return BackendServer.ok();
            }
        });
        // ask a driver for his position (the add-friend confirm screen): the driver becomes a
        // friend; smsLocate 1 when he has agreed already, else 0 (the server asks him by SMS)
        server.session("/logistics/pos/ask", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                long driverId = call.number("userId");
                Accounts.User driver = found.get(driverId);
                if (driver == null) {
                    return BackendServer.fail(-10, "该用户尚未注册");
                }
                if (!isFriend(call.user, driverId)) {
                    call.user.friends.add(newFriend(driverId, driver.userType, driver.name, driver.phone, truck(driverId)));
                }
                JsonObject answer = BackendServer.ok();
                answer.addProperty("smsLocate", locateGranted.contains(call.user.id + ":" + driverId) ? 1 : 0);
                return answer;
            }
        });
        // a driver with no account added as a friend (the new add-friend confirm screen): he is
        // kept with the truck and hubs typed and invited by SMS; -2: the number is a friend already
        server.session("/logistics/pos/asksingleunregisteruser", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                String telephone = call.string("telephone");
                if (telephone.isEmpty()) {
                    return BackendServer.fail(-1, "请输入车主手机号");
                }
                for (JsonObject friend : call.user.friends) {
                    if (friend.has("telephone") && telephone.equals(friend.get("telephone").getAsString())) {
                        return BackendServer.fail(-2, "该好友已存在！");
                    }
                }
                JsonObject friend = newFriend(0, Accounts.DRIVER, call.string("name"), telephone, null);
                friend.addProperty("truckLoad", call.body.has("truckLoad") ? call.body.get("truckLoad").getAsDouble() : 0);
                friend.addProperty("truckLength", call.body.has("truckLength") ? call.body.get("truckLength").getAsDouble() : 0);
                friend.addProperty("truckType", call.number("truckType"));
                friend.addProperty("city", call.string("city"));
                call.user.friends.add(friend);
                invites.add(telephone);
                JsonObject answer = BackendServer.ok();
                answer.addProperty("smsLocate", 0);
                return answer;
            }
        });
        // the user of a phone number, as the assign screen shows the driver, with his truck (if
        // any); -10: no account
        server.session("/logistics/pos/search", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Accounts.User user = server.accounts.byPhone(call.string("telephone"));
                if (user == null) {
                    return BackendServer.fail(-10, "该用户尚未注册");
                }
                found.put(user.id, user);
                JsonObject info = new JsonObject();
                info.addProperty("userId", user.id);
                info.addProperty("userType", user.userType);
                info.addProperty("userName", user.name);
                info.addProperty("picture", "");
                info.addProperty("telephone", user.phone);
                info.addProperty("gender", 0);
                info.addProperty("birthday", 0);
                info.addProperty("updateTime", user.updateTime);
                info.addProperty("isAuthenticate", user.isAuthenticate);
                info.addProperty("avatarAuthenticate", user.avatarAuthenticate);
                JsonObject truck = truck(user.id);
                if (truck != null) {
                    DriverArea.copyTruck(truck, info);
                }
                JsonObject answer = BackendServer.ok();
                answer.add("info", info);
                return answer;
            }
        });
        // one's own cargo on the market given to a registered driver: the order id
        server.session("/logistics/pai/asigndriverpay", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                long driverId = call.number("userId");
                JsonObject refused = checkAssign(call, call.number("messageId"));
                if (refused != null) {
                    return refused;
                }
                Assignment a = assign(call.user, market().find(call.number("messageId")), "", driverId, 0);
                JsonObject answer = BackendServer.ok();
                answer.addProperty("id", a.orderId);
                return answer;
            }
        });
        // one's own cargo given to a number with no account: the server invites the number by SMS
        server.session("/logistics/pai/asignunregisterdriver", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                String telephone = call.string("telephone");
                JsonObject refused = checkAssign(call, call.number("messageId"));
                if (refused != null) {
                    return refused;
                }
                if (telephone.isEmpty()) {
                    return BackendServer.fail(-1, "请输入车主手机号");
                }
                Accounts.User driver = server.accounts.byPhone(telephone);
                long driverId = driver == null ? 0 : driver.id;
                Assignment a = assign(call.user, market().find(call.number("messageId")), telephone, driverId, 0);
                if (driver == null) {
                    invites.add(telephone);
                }
                JsonObject answer = BackendServer.ok();
                answer.addProperty("id", a.orderId);
                answer.addProperty("userId", driverId);
                return answer;
            }
        });
        server.session("/ymm-cargo-app/cargo/assignByTelephone", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return assignAnswer(call, 0, call.string("telephone"), 0);
            }
        });
        server.session("/ymm-cargo-app/cargo/assignDriver", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                double price = call.body.has("price") ? call.body.get("price").getAsDouble() : 0;
                return assignAnswer(call, call.number("driverId"), "", price);
            }
        });
    }

    private static boolean isFriend(Accounts.User user, long driverId) {
        for (JsonObject friend : user.friends) {
            if (friend.has("userId") && friend.get("userId").getAsLong() == driverId) {
                return true;
            }
        }
        return false;
    }

    /** A driver as a new entry of the user's friends (the app's Friend form), with his truck (null: none). */
    private static JsonObject newFriend(long userId, int userType, String name, String telephone, JsonObject truck) {
        JsonObject friend = new JsonObject();
        friend.addProperty("userId", userId);
        friend.addProperty("userType", userType);
        friend.addProperty("userName", name);
        friend.addProperty("picture", "");
        friend.addProperty("telephone", telephone);
        friend.addProperty("gender", 0);
        friend.addProperty("birthday", 0);
        friend.addProperty("nickName", "");
        if (userId > 0) {
            // a registered driver, as DriverArea.follow marks him
            friend.addProperty("requestType", 1);
        }
        if (truck == null) {
            friend.addProperty("number", "");
        } else {
            DriverArea.copyTruck(truck, friend);
        }
        friend.addProperty("updateTime", System.currentTimeMillis());
        return friend;
    }

    /** The driver's profile as DriverArea keeps it, with his truck (null without one). */
    private JsonObject truck(long driverId) {
        Accounts.User driver = server.accounts.byId(driverId);
        return driver == null ? null : DriverArea.of(server).profile(driver);
    }

    private MarketArea market() {
        return MarketArea.of(server);
    }

    /** The code's own checks of a new cargo, as the server repeats them: a start and an end city. */
    private static JsonObject checkNew(BackendServer.Call call) {
        if (call.number("start") <= 0 || call.number("end") <= 0) {
            return BackendServer.fail(-1, "请选择出发地和目的地");
        }
        return null;
    }

    /** The cargo fields of a publish (the request without the ids that the server gives). */
    private static JsonObject fields(BackendServer.Call call) {
        JsonObject fields = call.body.deepCopy();
        fields.remove("messageId");
        fields.remove("updateTime");
        fields.remove("driverTelephone");
        // the old form's cities to notify and republish mark are no cargo fields
        fields.remove("list");
        fields.remove("isRePublish");
        return fields;
    }

    /** Whether the user has cargo (on the market or taken off) posted since the start of today. */
    private boolean postedToday(Accounts.User user) {
        List<JsonObject> mine = new ArrayList<>(market().own(user, false));
        mine.addAll(market().own(user, true));
        long today = dayStart(System.currentTimeMillis());
        for (JsonObject o : mine) {
            if (o.get("updateTime").getAsLong() >= today) {
                return true;
            }
        }
        return false;
    }

    private boolean ownOnMarket(Accounts.User user, long id) {
        return market().owner(id) == user && market().onMarket(id);
    }

    private Assignment assign(Accounts.User consignor, JsonObject cargo, String telephone, long driverId, double price) {
        long cargoId = cargo.get("messageId").getAsLong();
        Assignment a = new Assignment(nextOrderId.getAndIncrement(), consignor, cargoId, driverId, telephone, price);
        assignments.add(a);
        OrderArea.of(server).create(a.orderId, consignor, cargo, driverId, telephone);
        // flag 4: the cargo is given to a driver
        cargo.addProperty("type", 4);
        cargo.addProperty("orderCount", cargo.get("orderCount").getAsInt() + 1);
        return a;
    }

    /** Whether one's own cargo on the market may be given: null, or the refusal (-9: given already). */
    private JsonObject checkAssign(BackendServer.Call call, long cargoId) {
        JsonObject cargo = market().find(cargoId);
        if (cargo == null || !ownOnMarket(call.user, cargoId)) {
            return BackendServer.fail(-1, "货源已下架");
        }
        if (cargo.get("type").getAsInt() == 4) {
            return BackendServer.fail(-9, "该货物已经指定车主");
        }
        return null;
    }

    /** Assigns one of the user's cargo on the market: -9 when it is given already. */
    private JsonObject assignAnswer(BackendServer.Call call, long driverId, String telephone, double price) {
        long cargoId = call.number("cargoId");
        JsonObject refused = checkAssign(call, cargoId);
        if (refused != null) {
            return refused;
        }
        JsonObject cargo = market().find(cargoId);
        if (driverId <= 0 && telephone.isEmpty()) {
            return BackendServer.fail(-1, "请输入车主手机号");
        }
        Assignment a = assign(call.user, cargo, telephone, driverId, price);
        JsonObject answer = BackendServer.ok();
        answer.addProperty("orderId", a.orderId);
        return answer;
    }

    /** One page of the user's cargo on the market: updated after startTime, up to endTime. */
    private JsonObject myCargo(BackendServer.Call call) {
        long startTime = call.number("startTime");
        long endTime = call.number("endTime");
        long pageSize = call.number("pageSize");
        JsonArray list = new JsonArray();
        int messageCount = 0;
        boolean more = false;
        for (JsonObject o : market().own(call.user, false)) {
            long time = o.get("updateTime").getAsLong();
            if (time <= startTime || time > endTime) {
                continue;
            }
            if (pageSize > 0 && list.size() >= pageSize) {
                more = true;
                break;
            }
            JsonObject item = o.deepCopy();
            item.addProperty("des", des(o));
            list.add(item);
            messageCount += o.get("messageCount").getAsInt();
        }
        JsonObject answer = BackendServer.ok();
        answer.add("list", list);
        answer.addProperty("hasMore", more ? 1 : 0);
        answer.addProperty("bailTip", UserCenterArea.of(server).depositPaid(call.user));
        answer.addProperty("messageCount", messageCount);
        answer.addProperty("orderCount", assignments(call.user).size());
        return answer;
    }

    /** The row text of an own cargo: lengths, weight, volume, name and remark that it has. */
    private static String des(JsonObject o) {
        StringBuilder b = new StringBuilder();
        if (!o.get("truckLengthSet").getAsString().isEmpty()) {
            b.append(o.get("truckLengthSet").getAsString().replace(',', '/')).append("米 ");
        }
        if (o.get("weight").getAsDouble() > 0) {
            b.append(o.get("weight").getAsString()).append("吨 ");
        }
        if (o.get("capacity").getAsDouble() > 0) {
            b.append(o.get("capacity").getAsString()).append("方 ");
        }
        if (o.has("cargoName") && !o.get("cargoName").getAsString().isEmpty()) {
            b.append(o.get("cargoName").getAsString()).append(' ');
        }
        b.append(o.get("description").getAsString());
        return b.toString().trim();
    }

    /** One page (pageNo from 1) of the user's cargo taken off, narrowed by start, end and day. */
    private JsonObject offShelf(BackendServer.Call call) {
        long start = call.number("startCityCode");
        long end = call.number("endCityCode");
        long day = call.number("date");
        long pageSize = call.number("pageSize");
        long pageNo = Math.max(1, call.number("pageNo"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : market().own(call.user, true)) {
            long time = o.get("updateTime").getAsLong();
            if ((start > 0 && o.get("start").getAsLong() != start)
                    || (end > 0 && o.get("end").getAsLong() != end)
                    || (day > 0 && (time < dayStart(day) || time >= dayStart(day) + 24L * 3600 * 1000))) {
                continue;
            }
            found.add(o);
        }
        JsonArray list = new JsonArray();
        long from = pageSize > 0 ? (pageNo - 1) * pageSize : 0;
        for (long i = from; i < found.size() && (pageSize <= 0 || i < from + pageSize); i++) {
            JsonObject o = found.get((int) i);
            JsonObject item = o.deepCopy();
            item.addProperty("id", o.get("messageId").getAsLong());
            item.addProperty("truckLength", o.get("truckLengthSet").getAsString());
            list.add(item);
        }
        JsonObject answer = BackendServer.ok();
        answer.add("info", list);
        return answer;
    }

    private static long dayStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}

/*
 * Backend stand-in: the accounts that the stand-in server keeps in memory (users, sessions, the
 * login codes that it "sent" and the captcha that it showed). Shared by the areas of paths.
 */
package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;
import java.util.Set;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class Accounts {

    /** User types as the app reads them: 1 is a driver, 2 a consignor (shipper). */
    public static final int DRIVER = 1;
    public static final int CONSIGNOR = 2;
    /** How long a login code stays valid. */
    static final long CODE_LIFETIME_MILLIS = 10 * 60 * 1000L;

    public static class User {
        public final long id;
        public String phone;
        public final int userType;
        public String name = "";
        public String company = "";
        public String address = "";
        public long updateTime = System.currentTimeMillis();
        /** When the account was made. */
        public final long registerTime = System.currentTimeMillis();
        /** Friends (as the app's Friend parser reads them) and balance records, newest last. */
        public final List<JsonObject> friends = new CopyOnWriteArrayList<>();
        public final List<JsonObject> balanceRecords = new CopyOnWriteArrayList<>();
        /** Verification states (0 none, 1 passed, as the app reads them) and member level. */
        public int isAuthenticate;
        public int numberAuthenticate;
        public int avatarAuthenticate;
        public int memberLevel;
        /** 1 when the user takes cargo notifications by push. */
        public int pushSubscribe = 1;
        /** Account balance in fen. */
        public long balance;
        /** Points (积分) earned by the user; rated orders and promotions add, the points mall spends. */
        public int points;
        /** Identity checks and friend locations used by the member this period. */
        public int memberAuthenticateCount;
        public int memberLocateCount;
        /** 1 for an account registered before company verification existed (a run sets it). */
        public int oldUser;
        /** An account kept as limited: the app may not be used with it (its splash shows the stop). */
        public boolean limited;
        /** Token of the last login; the app sends it back as the password of its Basic auth. */
        public String token;

        User(long id, String phone, int userType) {
            this.id = id;
            this.phone = phone;
            this.userType = userType;
        }
    }

    static class Code {
        final String code;
        final long sentAt;

        Code(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextId = new AtomicLong(1001);
    private final Map<String, User> byPhone = new ConcurrentHashMap<>();
    private final Map<String, User> bySession = new ConcurrentHashMap<>();
    private final Set<String> closedSessions = ConcurrentHashMap.newKeySet();
    private final Map<String, Code> codes = new ConcurrentHashMap<>();
    final Map<String, String> captchas = new ConcurrentHashMap<>();

    /** Registers a user (what the register job of the app does through its own paths). */
    public User addUser(String phone, int userType, String name) {
        User user = new User(nextId.getAndIncrement(), phone, userType);
        user.name = name;
        byPhone.put(phone, user);
        return user;
    }

    /** Moves the user to a new phone (the phone change job); the user's sessions end. */
    public void changePhone(User user, String phone) {
        byPhone.remove(user.phone);
        user.phone = phone;
        byPhone.put(phone, user);
        endSessions(user);
    }

    public User byPhone(String phone) {
        return byPhone.get(phone);
    }

    /** The user with this id, or null. */
    public User byId(long id) {
        for (User user : byPhone.values()) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    public User bySession(String session) {
        return session == null ? null : bySession.get(session);
    }

    /** Opens a session for the user (32 hex characters), with a new token (as long) if asked. */
    String openSession(User user, boolean newToken) {
        endSessions(user);
        if (newToken || user.token == null) {
            user.token = hex(16);
        }
        String session = hex(16);
        bySession.put(session, user);
        return session;
    }

    /** Ends the user's sessions (a later login, or expiry): calls that carry them get a 402. */
    public void endSessions(User user) {
        for (Map.Entry<String, User> e : bySession.entrySet()) {
            if (e.getValue() == user) {
                closedSessions.add(e.getKey());
                bySession.remove(e.getKey());
            }
        }
    }

    boolean isClosedSession(String session) {
        return session != null && closedSessions.contains(session);
    }

    /** The user whose id and token the Basic authorization ("userId:token") names, or null. */
    User byCredentials(String userIdAndToken) {
        for (User user : byPhone.values()) {
            if (user.token != null && userIdAndToken.equals(user.id + ":" + user.token)) {
                return user;
            }
        }
        return null;
    }

    /** Makes a new login code for the phone and keeps it. */
    String sendCode(String phone) {
        String code = digits(6);
        codes.put(phone, new Code(code, System.currentTimeMillis()));
        return code;
    }

    Code code(String phone) {
        return codes.get(phone);
    }

    void useCode(String phone) {
        codes.remove(phone);
    }

    /** The code that was last sent to the phone, if it is still valid; else the failure answer. */
    JsonObject checkCode(String phone, String code) {
        Code sent = code(phone);
        if (sent == null) {
            return BackendServer.fail(-8, "请先获取验证码");
        }
        if (System.currentTimeMillis() - sent.sentAt > CODE_LIFETIME_MILLIS) {
            return BackendServer.fail(-4, "验证码已失效，请重新获取验证码！");
        }
        if (!sent.code.equals(code)) {
            return BackendServer.fail(-3, "验证码错误!");
        }
        return null;
    }

    /** Makes a new captcha for the phone and keeps it; returns its digits. */
    String newCaptcha(String phone) {
        String digits = digits(4);
        captchas.put(phone, digits);
        return digits;
    }

    /** The digits of the captcha image last shown for the phone, or null. */
    public String captcha(String phone) {
        return captchas.get(phone);
    }

    public String lastCode(String phone) {
        Code code = codes.get(phone);
        return code == null ? null : code.code;
    }

    String digits(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }
}

/*
 * Backend stand-in: the account paths (captcha image, login codes by SMS and voice, login, the
 * splash's account check). Answers as the app's UserService, ConsignorApi, UserProfile and
 * VerifyApi parsers read them.
 */
package server;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

public class AccountArea implements BackendServer.Area {

    /** How often the app should check in, in seconds. */
    static final int HEARTBEAT_SECONDS = 300;

    private Accounts accounts;
    private BackendServer server;
    private String baseUrl;

    @Override
    public void register(final BackendServer server) {
        this.server = server;
        accounts = server.accounts;
        server.open("/logistics/user/imageverify", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws Exception {
                return imageVerify(call);
            }
        });
        // whether the account of the phone may use the app (the splash asks): "limited" when not
        server.open("/ymm-info-app/account/verify", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Accounts.User user = accounts.byPhone(call.string("telephone"));
                if (user == null) {
                    return BackendServer.fail(-10, "用户不存在！");
                }
                JsonObject answer = BackendServer.ok();
                answer.addProperty("limited", user.limited);
                return answer;
            }
        });
        server.open("/logistics/user/getloginverifycode", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return sendCode(call, "SMS");
            }
        });
        server.open("/logistics/user/voiceverify", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return sendCode(call, "voice");
            }
        });
        baseUrl = server.url();
        server.open("/logistics/user/loginverifysplit", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return login(call);
            }
        });
        server.open("/logistics/user/login", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return loginWithToken(call);
            }
        });
    }

    /** A new captcha for the phone: its digits and a PNG of them, base64. */
    JsonObject imageVerify(BackendServer.Call call) throws Exception {
        String phone = call.string("telephone");
        String digits = accounts.newCaptcha(phone);
        JsonObject info = new JsonObject();
        info.addProperty("verifyCode", digits);
        info.addProperty("verifyCodeImage", Base64.getEncoder().encodeToString(drawDigits(digits)));
        JsonObject answer = BackendServer.ok();
        answer.add("info", info);
        return answer;
    }

    /** Sends a login code to a registered phone (a voice call repeats a pending code). */
    JsonObject sendCode(BackendServer.Call call, String how) {
        String phone = call.string("telephone");
        if (accounts.byPhone(phone) == null) {
            return BackendServer.fail(-10, "此手机号码尚未注册，请先注册再登录！");
        }
        Accounts.Code pending = accounts.code(phone);
        String code = "voice".equals(how) && pending != null
                && System.currentTimeMillis() - pending.sentAt < Accounts.CODE_LIFETIME_MILLIS
                ? pending.code : accounts.sendCode(phone);
        BackendServer.log(how + " login code for " + phone + ": " + code);
        return BackendServer.ok();
    }

    /** Logs in with the code that was sent to the phone; a new token and session (YSession header). */
    JsonObject login(BackendServer.Call call) {
        String phone = call.string("telephone");
        Accounts.User user = accounts.byPhone(phone);
        if (user == null) {
            return BackendServer.fail(-10, "用户不存在！如您尚未注册，请先注册再登录。");
        }
        Accounts.Code sent = accounts.code(phone);
        if (sent == null) {
            return BackendServer.fail(-8, "请先点击获取验证码，收到短信后，输入短信验证码，再登录！");
        }
        if (System.currentTimeMillis() - sent.sentAt > Accounts.CODE_LIFETIME_MILLIS) {
            return BackendServer.fail(-4, "验证码超时失效，请重新获取验证码！");
        }
        if (!sent.code.equals(call.string("code"))) {
            return BackendServer.fail(-3, "验证码错误!");
        }
        accounts.useCode(phone);
        return loggedIn(call, user, true);
    }

    /**
     * The app's automatic login: the "password" is the token of the last code login (the app
     * keeps it and does not store a new one), so the token stays and a new session opens.
     */
    JsonObject loginWithToken(BackendServer.Call call) {
        Accounts.User user = accounts.byPhone(call.string("telephone"));
        if (user == null) {
            return BackendServer.fail(-10, "用户不存在！如您尚未注册，请先注册再登录。");
        }
        if (user.token == null || !user.token.equals(call.string("password"))) {
            return BackendServer.fail(-2, "登录已失效，请重新登录");
        }
        return loggedIn(call, user, false);
    }

    private JsonObject loggedIn(BackendServer.Call call, Accounts.User user, boolean newToken) {
        if (user.userType == Accounts.DRIVER) {
            JsonObject answer = BackendServer.fail(-22, "本客户端为货主端，请使用车主端登录");
            answer.addProperty("downloadUrl", baseUrl + "/download/driver.apk");
            return answer;
        }
        call.answerHeader("YSession", accounts.openSession(user, newToken));
        JsonObject answer = BackendServer.ok();
        answer.addProperty("heartBeat", HEARTBEAT_SECONDS);
        answer.addProperty("pushSubscribe", user.pushSubscribe);
        answer.addProperty("token", user.token);
        answer.addProperty("isAuthenticate", user.isAuthenticate);
        answer.addProperty("numberAuthenticate", user.numberAuthenticate);
        answer.addProperty("avatarAuthenticate", user.avatarAuthenticate);
        answer.addProperty("memberLevel", user.memberLevel);
        answer.addProperty("privileges", privileges(user));
        answer.add("info", RegisterArea.of(server).profile(user));
        return answer;
    }

    /** The member's privileges as AuthSettings.setFlagFromString reads them: "1" first for promotion (a member). */
    static String privileges(Accounts.User user) {
        return user.memberLevel > 0 ? "1" : "0";
    }

    /** The user as UserProfile.fromJson reads it, without what RegisterArea keeps (RegisterArea.profile adds it). */
    static JsonObject profile(Accounts.User user) {
        JsonObject info = new JsonObject();
        info.addProperty("userId", user.id);
        info.addProperty("updateTime", user.updateTime);
        info.addProperty("userName", user.name);
        info.addProperty("picture", "");
        info.addProperty("telephone", user.phone);
        info.addProperty("birthday", 0);
        info.addProperty("gender", 0);
        info.addProperty("userType", user.userType);
        info.addProperty("companyName", user.company);
        info.addProperty("companyAddress", user.address);
        info.addProperty("businessLicense", "");
        info.addProperty("driverLicense", "");
        info.addProperty("drivingLicense", "");
        return info;
    }

    /** Seven-segment digits on a light ground, as a PNG (no fonts needed). */
    static byte[] drawDigits(String digits) throws Exception {
        // segments a..g of 0-9
        String[] segs = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};
        int w = 20, h = 36, t = 4;
        BufferedImage img = new BufferedImage(digits.length() * (w + 10) + 10, h + 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEEF2F6));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(0x1F4E79));
        for (int i = 0; i < digits.length(); i++) {
            int x = 10 + i * (w + 10), y = 8, m = h / 2;
            for (char s : segs[digits.charAt(i) - '0'].toCharArray()) {
                switch (s) {
                    case 'a': g.fillRect(x, y, w, t); break;
                    case 'b': g.fillRect(x + w - t, y, t, m); break;
                    case 'c': g.fillRect(x + w - t, y + m, t, m); break;
                    case 'd': g.fillRect(x, y + h - t, w, t); break;
                    case 'e': g.fillRect(x, y + m, t, m); break;
                    case 'f': g.fillRect(x, y, t, m); break;
                    case 'g': g.fillRect(x, y + m - t / 2, w, t); break;
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}

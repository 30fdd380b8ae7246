/*
 * Backend stand-in: the verification dialogs (VerificationApi): a captcha image for the user (made
 * as the login's captcha, AccountArea), an SMS code to the user's phone (sent as the login codes),
 * and the check of what the user typed: the captcha or the SMS code that his dialog was last given,
 * else his ID number (RegisterArea's). Session paths: answered for the logged-in user.
 */
package server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefenseArea implements BackendServer.Area {

    private static final String CAPTCHA_IMAGE = "/ymm-defense-app/verification/captcha.png";
    private static final String CAPTCHA = "captcha";
    private static final String SMS = "sms";

    private BackendServer server;
    private Accounts accounts;
    /** What each user's dialog was last given (CAPTCHA or SMS), by user id; none: the ID number is asked. */
    private final Map<Long, String> asked = new ConcurrentHashMap<>();

    @Override
    public void register(BackendServer server) {
        this.server = server;
        accounts = server.accounts;
        server.session("/ymm-defense-app/verification/getCaptcha", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                accounts.newCaptcha(call.user.phone);
                asked.put(call.user.id, CAPTCHA);
                JsonObject answer = BackendServer.ok();
                // a new address for each captcha (the app's image loader keeps images by address)
                answer.addProperty("imageUrl", server.url() + CAPTCHA_IMAGE + "?telephone=" + call.user.phone + "&n=" + accounts.hex(4));
                return answer;
            }
        });
        server.page(CAPTCHA_IMAGE, "image/png", new BackendServer.PageHandler() {
            @Override
            public byte[] handle(BackendServer.Call call) throws Exception {
                return AccountArea.drawDigits(accounts.captcha(call.string("telephone")));
            }
        });
        server.session("/ymm-defense-app/verification/sendSms", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                BackendServer.log("SMS verification code for " + call.user.phone + ": " + accounts.sendCode(call.user.phone));
                asked.put(call.user.id, SMS);
                return BackendServer.ok();
            }
        });
        for (String path : new String[]{"/ymm-defense-app/verification/verify", "/ymm-defense-app/verification/verifyLegacy"}) {
            server.session(path, new BackendServer.Handler() {
                @Override
                public JsonObject handle(BackendServer.Call call) {
                    return verify(call);
                }
            });
        }
    }

    /** What the user typed, against what his dialog was last given (else his ID number); once right, it is used. */
    JsonObject verify(BackendServer.Call call) {
        Accounts.User user = call.user;
        String content = call.string("content").trim();
        String kind = asked.getOrDefault(user.id, "");
        boolean passed = CAPTCHA.equals(kind) ? content.equals(accounts.captcha(user.phone))
                : SMS.equals(kind) ? accounts.checkCode(user.phone, content) == null
                : !content.isEmpty() && content.toUpperCase().equals(RegisterArea.of(server).idNumber(user));
        if (!passed) {
            return BackendServer.fail(-3, CAPTCHA.equals(kind) ? "验证码错误" : SMS.equals(kind) ? "短信验证码错误" : "身份证号码不正确");
        }
        asked.remove(user.id);
        if (SMS.equals(kind)) {
            accounts.useCode(user.phone);
        }
        return BackendServer.ok();
    }
}

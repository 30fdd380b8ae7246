/*
 * Backend stand-in: the phone change paths. An SMS code for the change (to the account's own phone,
 * or to a new phone that no account holds); the check of the code sent to the old phone; the change
 * with a code sent to the new phone once the old one was checked (the sessions end, so the user logs
 * in again with the new phone); and the request with two ID photos when the old phone is lost, kept
 * for review. The SMS code path also sends the register code to a phone that no account holds,
 * without a session. Answers as the app's ModifyPhoneApi and SmsCodeApi read them.
 */
package server;

import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PhoneArea implements BackendServer.Area {

    /** The code type that the app sends for a phone change (SmsCodeApi.SmsCodeType). */
    static final int CODE_MODIFY_PHONE = 5;
    /** The code type that the app sends from the register screen; asked for without a session. */
    static final int CODE_REGISTER = 1;

    /** A change request that waits for review: the new phone and the two photos (bytes). */
    public static class Request {
        public final String newPhone;
        public final byte[] idPhoto;
        public final byte[] handHeldPhoto;

        Request(String newPhone, byte[] idPhoto, byte[] handHeldPhoto) {
            this.newPhone = newPhone;
            this.idPhoto = idPhoto;
            this.handHeldPhoto = handHeldPhoto;
        }
    }

    private Accounts accounts;
    /** Users whose old phone answered its code; they may change the phone once. */
    private final Set<Long> oldPhoneChecked = ConcurrentHashMap.newKeySet();
    private final Map<Long, Request> requests = new ConcurrentHashMap<>();

    @Override
    public void register(BackendServer server) {
        accounts = server.accounts;
        server.session("/logistics/user/getsmscode", new BackendServer.Gate() {
            @Override
            public boolean needsSession(BackendServer.Call call) {
                return call.number("type") != CODE_REGISTER;
            }
        }, new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return sendCode(call);
            }
        });
        server.session("/logistics/user/checkoldphone", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return checkOldPhone(call);
            }
        });
        server.session("/logistics/user/modifyphone", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return modifyPhone(call);
            }
        });
        server.session("/logistics/user/modifyphonerequest", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return requestModify(call);
            }
        });
    }

    /** Sends a code to the user's own phone, or to a phone that no account holds; a register code only to the latter. */
    JsonObject sendCode(BackendServer.Call call) {
        String phone = call.string("telephone");
        if (!RegisterArea.isPhone(phone)) {
            return BackendServer.fail(-5, "手机号码格式不正确！");
        }
        if (call.number("type") == CODE_REGISTER) {
            if (accounts.byPhone(phone) != null) {
                return BackendServer.fail(-2, "该手机号码已注册!");
            }
            BackendServer.log("SMS register code for " + phone + ": " + accounts.sendCode(phone));
            return BackendServer.ok();
        }
        if (call.number("type") != CODE_MODIFY_PHONE) {
            return BackendServer.fail(-6, "验证码类型错误");
        }
        if (!phone.equals(call.user.phone) && accounts.byPhone(phone) != null) {
            return BackendServer.fail(-2, "该手机号码已注册!");
        }
        String code = accounts.sendCode(phone);
        BackendServer.log("SMS phone change code for " + phone + ": " + code);
        return BackendServer.ok();
    }

    JsonObject checkOldPhone(BackendServer.Call call) {
        String phone = call.string("telephone");
        if (!phone.equals(call.user.phone)) {
            return BackendServer.fail(-7, "原手机号与当前账号不符");
        }
        JsonObject failed = accounts.checkCode(phone, call.string("code"));
        if (failed != null) {
            return failed;
        }
        accounts.useCode(phone);
        oldPhoneChecked.add(call.user.id);
        return BackendServer.ok();
    }

    /** The checks that both kinds of change share; null when the new phone may be taken. */
    private JsonObject checkNewPhone(BackendServer.Call call) {
        if (!call.string("oldTelephone").equals(call.user.phone)) {
            return BackendServer.fail(-7, "原手机号与当前账号不符");
        }
        String newPhone = call.string("newTelephone");
        if (!RegisterArea.isPhone(newPhone)) {
            return BackendServer.fail(-5, "手机号码格式不正确！");
        }
        if (accounts.byPhone(newPhone) != null) {
            return BackendServer.fail(-2, "该手机号码已注册!");
        }
        return accounts.checkCode(newPhone, call.string("code"));
    }

    JsonObject modifyPhone(BackendServer.Call call) {
        if (!oldPhoneChecked.contains(call.user.id)) {
            return BackendServer.fail(-9, "请先验证原手机号");
        }
        JsonObject failed = checkNewPhone(call);
        if (failed != null) {
            return failed;
        }
        String newPhone = call.string("newTelephone");
        accounts.useCode(newPhone);
        oldPhoneChecked.remove(call.user.id);
        accounts.changePhone(call.user, newPhone);
        return BackendServer.ok();
    }

    JsonObject requestModify(BackendServer.Call call) {
        if (requests.containsKey(call.user.id)) {
            return BackendServer.fail(-10, "您已提交过修改申请，请等待客服审核");
        }
        JsonObject failed = checkNewPhone(call);
        if (failed != null) {
            return failed;
        }
        byte[] idPhoto = photo(call, 1);
        byte[] handHeldPhoto = photo(call, 2);
        if (idPhoto == null) {
            return BackendServer.fail(-11, "请上传身份证正面照");
        }
        if (handHeldPhoto == null) {
            return BackendServer.fail(-11, "请上传手持身份证正面照");
        }
        String newPhone = call.string("newTelephone");
        accounts.useCode(newPhone);
        requests.put(call.user.id, new Request(newPhone, idPhoto, handHeldPhoto));
        BackendServer.log("phone change request of user " + call.user.id + " to " + newPhone
                + " (photos " + idPhoto.length + " and " + handHeldPhoto.length + " bytes)");
        return BackendServer.ok();
    }

    /** The photo of the given type (1 ID card, 2 hand-held) from picType1/picData1 or picType2/picData2. */
    private static byte[] photo(BackendServer.Call call, int type) {
        for (int i = 1; i <= 2; i++) {
            if (call.number("picType" + i) == type) {
                try {
                    byte[] bytes = Base64.getMimeDecoder().decode(call.string("picData" + i));
                    return bytes.length == 0 ? null : bytes;
                } catch (IllegalArgumentException notBase64) {
                    return null;
                }
            }
        }
        return null;
    }
}

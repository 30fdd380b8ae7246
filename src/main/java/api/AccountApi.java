/*
 * Builds request bodies for account operations (login, registration, verification codes,
 * passwords, profiles, identity and company uploads, balance and logout) and sends each through
 * the shared NetworkClient, returning its JSONObject reply unchanged. Most methods copy their
 * arguments into a fresh JSONObject under fixed key names and post it to a URL taken from
 * UrlPaths. The two login calls and register use postJsonSecure instead of postJson, and the two
 * upload calls send a string map plus a bitmap through uploadBitmap. The class keeps no state
 * besides its single instance, and JSON or network exceptions are not caught here, so they reach
 * the caller.
 */
package api;

import android.graphics.Bitmap;

import java.util.HashMap;

import org.json.JSONObject;

import app.config.NetworkClient;
import app.model.AppPrefs;

public class AccountApi {

    private static final String TAG = AccountApi.class.getSimpleName();
    // singleton
    private static AccountApi instance = new AccountApi();

    /**
     * Returns the one instance built during class initialisation; the JVM runs that initialiser
     * once, so no locking is needed here.
     */
    public static AccountApi getInstance() {
        return instance;
    }

    //========================================================================================================

    public JSONObject loginByPassword(String phone, String password, String token, int version) throws Exception {
        // from is always 6.
        JSONObject packet = new JSONObject();
        // The parameter phone is sent under the key telephone. Each field is put even when a
        // String argument is null, and JSONObject.put with a null value removes the key, so a null
        // password means the body has no password entry.
        packet.put("from", 6);
        packet.put("token", token);
        packet.put("telephone", phone);
        packet.put("password", password);
        packet.put("version", version);

        // postJsonSecure gets false for both flags, as in loginByVerifyCode and register; its
        // reply, or any exception it throws, goes straight back to the caller.
        return NetworkClient.getInstance().postJsonSecure(UrlPaths.loginUrl(), packet, false, false);
    }

    //========================================================================================================

    public JSONObject loginByVerifyCode(String phone, String verifyCode, String token, int version) throws Exception {
        // Same mapping as loginByPassword, except that verifyCode goes out as code.
        JSONObject packet = new JSONObject();
        packet.put("token", token);
        packet.put("telephone", phone);
        packet.put("from", 6);
        packet.put("code", verifyCode);
        packet.put("version", version);

        // Posts to loginVerifySplitUrl, not the loginUrl that password login uses.
        return NetworkClient.getInstance().postJsonSecure(UrlPaths.loginVerifySplitUrl(), packet, false, false);
    }

    //========================================================================================================

    public JSONObject register(String phone, String verifyCode, int version, int from, String token, int userType) throws Exception {
        // Unlike the login calls, from is passed in instead of being fixed at 6.
        JSONObject packet = new JSONObject();
        // Here the code keeps the key verifyCode, whereas loginByVerifyCode sends it as code;
        // userType is forwarded without checks.
        packet.put("telephone", phone);
        packet.put("verifyCode", verifyCode);
        packet.put("version", version);
        packet.put("from", from);
        packet.put("token", token);
        packet.put("userType", userType);

        return NetworkClient.getInstance().postJsonSecure(UrlPaths.registerVerifyUrl(), packet, false, false);
    }

    //========================================================================================================

    public JSONObject sendRegisterCode(String phone) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("telephone", phone);
        // Passes false as the last postJson argument, like resetPassword, isTelephoneRegistered
        // and sendVoiceCode.
        return NetworkClient.getInstance().postJson(UrlPaths.verifyUrl(), packet, false);
    }

    //========================================================================================================

    public JSONObject sendLoginCode(String phone) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("telephone", phone);
        // Differs from sendRegisterCode only in the URL; the body is the same one-field telephone
        // object.
        return NetworkClient.getInstance().postJson(UrlPaths.getLoginVerifyCodeUrl(), packet, false);
    }

    //========================================================================================================

    public JSONObject resetPassword(String phone, String verifyCode, String password) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("telephone", phone);
        packet.put("verifyCode", verifyCode);
        packet.put("password", password);
        // Sends the verification code and the new password but no old password, and passes false
        // where changePassword passes true.
        return NetworkClient.getInstance().postJson(UrlPaths.changeForgetPwUrl(), packet, false);
    }

    //========================================================================================================

    public JSONObject updateCompany(String companyName, String companyAddress, int location, String landlines) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("companyName", companyName);
        packet.put("companyAddress", companyAddress);
        packet.put("location", location);
        packet.put("landlines", landlines);
        // Like the driver profile, password change and profile calls below, this passes true as
        // the third postJson argument, where the code-sending calls pass false.
        return NetworkClient.getInstance().postJson(UrlPaths.updateCargoProfileUrl(), packet, true);
    }

    //========================================================================================================

    public JSONObject updateDriverProfile(int location, String truckNumber, double truckLoad, double truckLength, int truckType, String commonLines, int truckBirth) throws Exception {
        // truckNumber goes out as number.
        JSONObject packet = new JSONObject();
        packet.put("location", location);
        packet.put("number", truckNumber);
        // truckLoad and truckLength are doubles; JSONObject.put throws a JSONException for NaN or
        // infinite values, so such input fails before any request is sent.
        packet.put("truckLoad", truckLoad);
        packet.put("truckLength", truckLength);
        packet.put("truckType", truckType);
        packet.put("commonLines", commonLines);
        packet.put("truckBirth", truckBirth);
        return NetworkClient.getInstance().postJson(UrlPaths.updateDriverProfileUrl(), packet, true);
    }

    //========================================================================================================

    public JSONObject changePassword(String oldPassword, String newPassword) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("oldPassword", oldPassword);
        packet.put("newPassword", newPassword);
        return NetworkClient.getInstance().postJson(UrlPaths.changePasswordUrl(), packet, true);
    }

    //========================================================================================================

    public JSONObject getProfile(long updateTime) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("updateTime", updateTime);
        return NetworkClient.getInstance().postJson(UrlPaths.getProfileUrl(), packet, true);
    }

    public JSONObject getProfile(Long updateTime) throws Exception {
        JSONObject packet = new JSONObject();
        // A boxed Long argument selects this overload over the long one. A null Long makes put
        // remove the key, so the body goes out without updateTime.
        packet.put("updateTime", updateTime);
        return NetworkClient.getInstance().postJson(UrlPaths.getProfileUrl(), packet, true);
    }

    //========================================================================================================

    public JSONObject isTelephoneRegistered(String phone) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("telephone", phone);
        return NetworkClient.getInstance().postJson(UrlPaths.forgetPwUrl(), packet, false);
    }

    //========================================================================================================

    public JSONObject logout(String token) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("token", token);
        return NetworkClient.getInstance().postJson(UrlPaths.logoutUrl(), packet, true);
    }

    //========================================================================================================

    public JSONObject uploadIdentity(Bitmap photo, String userName, String idNumber) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // Appending "" turns each value into a String for the map, so a null name or ID number is
        // sent as the text null rather than left out.
        params.put("userName", userName + "");
        params.put("idNumber", idNumber + "");
        // The file name carries the current user id from AppPrefs, e.g. user_42_truck.jpg for id
        // 42; only the upload branch uses it.
        String imgName = "user_" + AppPrefs.getUserId() + "_truck.jpg";
        // name and ID number alone (AuthenticateRequiredActivity) go without a photo
        if (photo == null) {
            // Without a photo, the same two fields go as a JSON body built from the map, to the
            // same avatarAuthUrl that the upload uses.
            return NetworkClient.getInstance().postJson(UrlPaths.avatarAuthUrl(), new JSONObject(params), true);
        }
        return NetworkClient.getInstance().uploadBitmap(UrlPaths.avatarAuthUrl(), photo, imgName, params, true, true);
    }

    //========================================================================================================

    public JSONObject getBalance() throws Exception {
        JSONObject packet = new JSONObject();
        // The balance request sends updateTime as a fixed 0 instead of taking a timestamp.
        packet.put("updateTime", 0);
        return NetworkClient.getInstance().postJson(UrlPaths.getBalanceUrl(), packet, true);
    }

    //========================================================================================================

    public JSONObject getUserByTelephone(String phone) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("telephone", phone);
        return NetworkClient.getInstance().postJson(UrlPaths.shipperInstallUrl(), packet, true);
    }

    //========================================================================================================

    public JSONObject getPromotions(long before, long after, int count) throws Exception {
        JSONObject packet = new JSONObject();
        // Sends the same before/after/count trio as the search APIs, but here the caller chooses
        // count instead of a fixed 10 or 20.
        packet.put("before", before);
        packet.put("after", after);
        packet.put("count", count);
        return NetworkClient.getInstance().postJson(UrlPaths.getCargoInstallUrl(), packet, true);
    }

    //========================================================================================================

    public JSONObject sendVoiceCode(String phone) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("telephone", phone);
        return NetworkClient.getInstance().postJson(UrlPaths.voiceVerifyUrl(), packet, false);
    }

    //========================================================================================================

    public JSONObject uploadCompanyCard(String companyAddress, String companyName, String companyStreet, String landlines, String countyId, Bitmap photo) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // The values go into the map as given, with no "" appended. countyId is a String here,
        // where updateCompany sends an int location.
        params.put("countyId", countyId);
        params.put("companyName", companyName);
        params.put("companyAddress", companyAddress);
        params.put("companyStreet", companyStreet);
        params.put("landlines", landlines);
        // Uses the same naming rule as uploadIdentity, with the _card suffix, and posts to
        // memberAvatarAuthUrl.
        String imgName = "user_" + AppPrefs.getUserId() + "_card.jpg";
        return NetworkClient.getInstance().uploadBitmap(UrlPaths.memberAvatarAuthUrl(), photo, imgName, params, true, true);

    }

    //========================================================================================================

    public JSONObject getAuthenticateStatus() throws Exception {
        // Sends an empty JSON object, so the request is told apart only by its URL.
        return NetworkClient.getInstance().postJson(UrlPaths.getAuthenticateStatusUrl(), new JSONObject(), true);
    }
}

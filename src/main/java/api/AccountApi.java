package api;

import android.graphics.Bitmap;

import java.util.HashMap;

import org.json.JSONObject;

import app.config.NetworkClient;
import app.model.AppPrefs;

public class AccountApi {

    /**
     * The mapping from argument names to JSON keys is not one to one, so check each put before
     * reusing a method.
     */
    private static final String TAG = AccountApi.class.getSimpleName();
    // singleton
    private static AccountApi instance = new AccountApi();

    public static AccountApi getInstance() {
        return instance;
    }

    //========================================================================================================

    public JSONObject loginByPassword(String phone, String shareId, String alias, int gender) throws Exception {
        // shareId is sent as password, alias as token and gender as version. from is always 6.
        JSONObject packet = new JSONObject();
        packet.put("from", 6);
        packet.put("token", alias);
        packet.put("telephone", phone);
        packet.put("password", shareId);
        packet.put("version", gender);

        // Uses postJsonSecure with both flags false. Most other calls here use postJson.
        return NetworkClient.getInstance().postJsonSecure(UrlPaths.loginUrl(), packet, false, false);
    }

    //========================================================================================================

    public JSONObject loginByVerifyCode(String phone, String grade, String alias, int gender) throws Exception {
        // Same mapping as loginByPassword, except that grade goes out as code.
        JSONObject packet = new JSONObject();
        packet.put("token", alias);
        packet.put("telephone", phone);
        packet.put("from", 6);
        packet.put("code", grade);
        packet.put("version", gender);

        return NetworkClient.getInstance().postJsonSecure(UrlPaths.loginVerifySplitUrl(), packet, false, false);
    }

    //========================================================================================================

    public JSONObject register(String phone, String grade, int gender, int sectionTwo, String alias, int status) throws Exception {
        // Unlike the login calls, from comes from sectionTwo instead of being fixed at 6. status
        // is sent as userType.
        JSONObject packet = new JSONObject();
        packet.put("telephone", phone);
        packet.put("verifyCode", grade);
        packet.put("version", gender);
        packet.put("from", sectionTwo);
        packet.put("token", alias);
        packet.put("userType", status);

        return NetworkClient.getInstance().postJsonSecure(UrlPaths.registerVerifyUrl(), packet, false, false);
    }

    //========================================================================================================

    public JSONObject sendRegisterCode(String phone) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("telephone", phone);
        // Passes false as the last postJson argument, like resetPassword, isTelephoneRegistered
        // and getTelephoneStatus.
        return NetworkClient.getInstance().postJson(UrlPaths.verifyUrl(), packet, false);
    }

    //========================================================================================================

    public JSONObject sendLoginCode(String phone) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("telephone", phone);
        return NetworkClient.getInstance().postJson(UrlPaths.getLoginVerifyCodeUrl(), packet, false);
    }

    //========================================================================================================

    public JSONObject resetPassword(String phone, String grade, String shareId) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("telephone", phone);
        packet.put("verifyCode", grade);
        packet.put("password", shareId);
        return NetworkClient.getInstance().postJson(UrlPaths.changeForgetPwUrl(), packet, false);
    }

    //========================================================================================================

    public JSONObject updateCompany(String alias, String avatarUrl, int sectionTwo, String status) throws Exception {
        // alias goes out as companyName, avatarUrl as companyAddress, sectionTwo as location and
        // status as landlines.
        JSONObject packet = new JSONObject();
        packet.put("companyName", alias);
        packet.put("companyAddress", avatarUrl);
        packet.put("location", sectionTwo);
        packet.put("landlines", status);
        return NetworkClient.getInstance().postJson(UrlPaths.updateCargoProfileUrl(), packet, true);
    }

    //========================================================================================================

    public JSONObject publishTruck(int toolType, String id, double weight, double length, int sourceType, String toolLength, int license) throws Exception {
        // toolType goes out as location, id as number, sourceType as truckType, toolLength as
        // commonLines and license as truckBirth.
        JSONObject packet = new JSONObject();
        packet.put("location", toolType);
        packet.put("number", id);
        packet.put("truckLoad", weight);
        packet.put("truckLength", length);
        packet.put("truckType", sourceType);
        packet.put("commonLines", toolLength);
        packet.put("truckBirth", license);
        return NetworkClient.getInstance().postJson(UrlPaths.updateDriverProfileUrl(), packet, true);
    }

    //========================================================================================================

    public JSONObject changePassword(String oppId, String type) throws Exception {
        JSONObject packet = new JSONObject();
        // oppId carries the old password and type carries the new one.
        packet.put("oldPassword", oppId);
        packet.put("newPassword", type);
        return NetworkClient.getInstance().postJson(UrlPaths.changePasswordUrl(), packet, true);
    }

    //========================================================================================================

    public JSONObject getUpdatesSince(long sectionTwo) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("updateTime", sectionTwo);
        return NetworkClient.getInstance().postJson(UrlPaths.getProfileUrl(), packet, true);
    }

    /**
     * With org.json, putting a null Long removes the key, so a null argument sends a body without
     * updateTime. The primitive overload always sends a number.
     */
    public JSONObject getUpdatesSince(Long sectionTwo) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("updateTime", sectionTwo);
        return NetworkClient.getInstance().postJson(UrlPaths.getProfileUrl(), packet, true);
    }

    //========================================================================================================

    public JSONObject isTelephoneRegistered(String phone) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("telephone", phone);
        return NetworkClient.getInstance().postJson(UrlPaths.forgetPwUrl(), packet, false);
    }

    //========================================================================================================

    public JSONObject getProfile(String alias) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("token", alias);
        // Posts the token to the logout URL.
        return NetworkClient.getInstance().postJson(UrlPaths.logoutUrl(), packet, true);
    }

    //========================================================================================================

    public JSONObject uploadIdentity(Bitmap photo, String headUrl, String id) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // Appending "" turns a null into the text "null", so both fields are always present.
        params.put("userName", headUrl + "");
        params.put("idNumber", id + "");
        // With a user id of 42, the upload is named user_42_truck.jpg.
        String imgName = "user_" + AppPrefs.getUserId() + "_truck.jpg";
        // name and ID number alone (AuthenticateRequiredActivity) go without a photo
        if (photo == null) {
            return NetworkClient.getInstance().postJson(UrlPaths.avatarAuthUrl(), new JSONObject(params), true);
        }
        return NetworkClient.getInstance().uploadBitmap(UrlPaths.avatarAuthUrl(), photo, imgName, params, true, true);
    }

    //========================================================================================================

    public JSONObject getInitialUpdates() throws Exception {
        JSONObject packet = new JSONObject();
        // updateTime is fixed at 0 and the request goes to the balance URL.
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

    public JSONObject getMessagesPage(long before, long after, int count) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("before", before);
        packet.put("after", after);
        // All three paging values are always sent. Nothing here checks their order or range.
        packet.put("count", count);
        return NetworkClient.getInstance().postJson(UrlPaths.getCargoInstallUrl(), packet, true);
    }

    //========================================================================================================

    public JSONObject getTelephoneStatus(String phone) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("telephone", phone);
        return NetworkClient.getInstance().postJson(UrlPaths.voiceVerifyUrl(), packet, false);
    }

    //========================================================================================================

    public JSONObject uploadCompanyCard(String avatarUrl, String headUrl, String iconUrl, String status, String detailUrl, Bitmap travelType) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // No "" is appended here, so null arguments go into the map as null.
        params.put("countyId", detailUrl);
        params.put("companyName", headUrl);
        params.put("companyAddress", avatarUrl);
        params.put("companyStreet", iconUrl);
        params.put("landlines", status);
        // Named like the identity upload but with a _card suffix, for example user_42_card.jpg.
        String imgName = "user_" + AppPrefs.getUserId() + "_card.jpg";
        return NetworkClient.getInstance().uploadBitmap(UrlPaths.memberAvatarAuthUrl(), travelType, imgName, params, true, true);

    }

    //========================================================================================================

    public JSONObject getSessionInfo() throws Exception {
        // Sends an empty JSON object as the body.
        return NetworkClient.getInstance().postJson(UrlPaths.getAuthenticateStatusUrl(), new JSONObject(), true);
    }
}

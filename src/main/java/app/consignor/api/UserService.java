/*
 * Account and profile operations built on AccountApi. Most calls check the reply's "result", throw
 * ResultCodeException with errorMsg when it is not 1, and otherwise spread the reply across
 * AppPrefs (session, heartbeat, SMS-locate and verification flags), AuthSettings (member level,
 * privileges), the local profile store, ActionLogDao and JPush. login and register open a session,
 * while restoreSession, refreshProfile and loadAuthInfo pull server state into the same stores.
 * The update and upload methods edit the profile found by AppPrefs.getUserId(), so they rely on a
 * user id saved earlier. One shared instance exists, and the constructor is private.
 */
package app.consignor.api;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.fentadex.logistics.consignor.framework.exception.NullUserInfoException;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

import api.AccountApi;
import api.UrlPaths;

import app.auth.AuthSettings;
import app.config.NetworkClient;
import app.config.UploadParams;
import app.confirm.BankCard;
import app.confirm.Promotion;
import app.model.AppPrefs;
import app.model.UserProfile;
import app.provider.AccountStore;
import app.provider.ActionLogDao;
import app.provider.PagedRecordDao;
import app.util4.LoaderIds;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserService extends BaseService {
    private static UserService instance = new UserService();

    public static UserService getInstance() {
        return instance;
    }

    private UserService() {
    }

    public boolean login(Context context, String telephone, String credential, String verifyCode, int userType, boolean loginMode) throws Exception {
        JSONObject result;
        // With loginMode true, credential is sent as the password; with false, verifyCode is sent
        // instead, and the unused argument is ignored. Both modes send LoaderIds.getAlias(context,
        // telephone), the same alias later set on JPush.
        if (loginMode)
        result = AccountApi.getInstance().loginByPassword(telephone, credential, LoaderIds.getAlias(context, telephone), userType);
        else
        result = AccountApi.getInstance().loginByVerifyCode(telephone, verifyCode, LoaderIds.getAlias(context, telephone), userType);

        int code = result.getInt("result");
        if (code != 1) {
            // Code -22 stores the reply's downloadUrl before throwing, so callers that catch the
            // exception can read it from AppPrefs.
            if (code == -22) {
                AppPrefs.setOtherClientDownloadUrl(result.optString("downloadUrl"));
            }
            throw new ResultCodeException(code, result.optString("errorMsg"));
        }

        int heartBeat = result.getInt("heartBeat");
        // Intervals under 60 are replaced by 300: 45 is saved as 300, and 60 is saved as 60.
        if (heartBeat < 60) {
            AppPrefs.setHeartBeat(300);
        } else {
            AppPrefs.setHeartBeat(heartBeat);
        }

        // The goods-notify pref changes only when the key is present. pushSubscribe 1 turns it on,
        // and any other value turns it off.
        if (result.has("pushSubscribe")) {
            int pushSubscribe = result.getInt("pushSubscribe");
            if (pushSubscribe == 1) {
                AppPrefs.setReceiveGoodsNotify(true);
            } else {
                AppPrefs.setReceiveGoodsNotify(false);
            }
        }

        // Missing SMS-locate fields fall back to status 0, interval Long.MAX_VALUE and an empty
        // reply number, so earlier values are always overwritten.
        int smsLocate = result.has("smsLocate") ? result.optInt("smsLocate") : 0;
        long smsInterval = result.has("smsLocateInterval") ? result.optLong("smsLocateInterval") : Long.MAX_VALUE;
        String smsReply = result.has("smsLocateReplyNumber") ? result.optString("smsLocateReplyNumber") : "";
        AppPrefs.setSmsLStatus(smsLocate);
        AppPrefs.setSmsLReplyInterval(smsInterval);
        AppPrefs.setSmsLReplyNumber(smsReply);
        // A missing or non-object "info" makes getJSONObject throw JSONException.
        JSONObject profileJson = result.getJSONObject("info");
        UserProfile profile;
        if (profileJson != null) {
            profile = UserProfile.fromJson(profileJson);
        } else {
            throw new NullUserInfoException();
        }
        // User type 1 needs "truckInfo". Without it, getJSONObject throws and login stops before
        // the user id and logged-in flag are saved.
        if (profile.getUserType() == 1) {
            JSONObject truckInfo = result.getJSONObject("truckInfo");
            profile.updateFromJson(truckInfo);
        }
        // Each verification flag is keyed by the user id and written only when its key is present,
        // so absent keys keep their old values.
        if (result.has("isAuthenticate")) {
            int auth = result.optInt("isAuthenticate");
            AppPrefs.setAuthenticateFlag(auth, profile.getUserId());
        }
        if (result.has("numberAuthenticate")) {
            int numberAuth = result.optInt("numberAuthenticate");
            AppPrefs.setNumberAuthenticateFlag(numberAuth, profile.getUserId());
        }
        if (result.has("avatarAuthenticate")) {
            int avatarAuth = result.optInt("avatarAuthenticate");
            AppPrefs.setAvatarAuthenticateFlag(avatarAuth, profile.getUserId());
        }
        String token = result.optString("token");
        // Account and token are saved only for verify-code login (loginMode false). The token is
        // still written to the action log in both modes.
        if (!loginMode) {
            AppPrefs.saveAccount(telephone, token, profile.getUserId());
        }
        AppPrefs.setUserId(profile.getUserId());
        if (result.has("privileges")) {
            String privileges = result.optString("privileges");
            AuthSettings.getInstance().setFlagFromString(privileges);
        }
        AppPrefs.setUserAvatar(profile.getPicture());
        AppPrefs.setLoggedIn(true);
        AppPrefs.setUserType(profile.getUserType());
        ActionLogDao.getInstance().insertActionLog(context, telephone, token, "", profile.getUserId(), profile.getUserType(), 1);
        int memberLevel = result.optInt("memberLevel");
        AuthSettings.getInstance().setAuthStatus(memberLevel);
        // The profile row goes in through the content resolver, and notifyChange then tells
        // observers of CONTENT_URI to reload.
        ContentValues cv = profile.toContentValues(profile);
        Uri uri = UserProfile.CONTENT_URI;
        context.getContentResolver().insert(uri, cv);
        context.getContentResolver().notifyChange(uri, null);
        //检测推送是否关闭，如果关闭需要打开
        if (JPushInterface.isPushStopped(context.getApplicationContext())) {
            JPushInterface.resumePush(context.getApplicationContext());
        }
        JPushInterface.setAlias(context.getApplicationContext(), LoaderIds.getAlias(context, telephone), null);
        return true;
    }

    public Boolean register(Context context, String telephone, String password, int source, int isTakePicture, int userType) throws Exception {
        JSONObject result = AccountApi.getInstance().register(telephone, password, isTakePicture, source, LoaderIds.getAlias(context, telephone), userType);
        // pushSubscribe is applied before the result code is checked, so a failed registration can
        // still change the goods-notify pref.
        if (result.has("pushSubscribe")) {
            int pushSubscribe = result.getInt("pushSubscribe");
            if (pushSubscribe == 1) {
                AppPrefs.setReceiveGoodsNotify(true);
            } else {
                AppPrefs.setReceiveGoodsNotify(false);
            }
        }
        int code = result.getInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, result.optString("errorMsg"));
        }
        // Uses the same heartbeat and SMS-locate defaults as login: a value under 60 becomes 300,
        // and missing SMS fields fall back to 0, Long.MAX_VALUE and empty.
        int heartBeat = result.getInt("heartBeat");
        if (heartBeat < 60) {
            AppPrefs.setHeartBeat(300);
        } else {
            AppPrefs.setHeartBeat(heartBeat);
        }
        int smsLocate = result.has("smsLocate") ? result.optInt("smsLocate") : 0;
        long smsInterval = result.has("smsLocateInterval") ? result.optLong("smsLocateInterval") : Long.MAX_VALUE;
        String smsReply = result.has("smsLocateReplyNumber") ? result.optString("smsLocateReplyNumber") : "";
        AppPrefs.setSmsLStatus(smsLocate);
        AppPrefs.setSmsLReplyInterval(smsInterval);
        AppPrefs.setSmsLReplyNumber(smsReply);

        // The new user id comes from "id". A missing id throws JSONException before the session
        // flags are saved.
        long id = result.getLong("id");
        AppPrefs.setUserId(id);

        if (result.has("isAuthenticate")) {
            // Only 1 counts as verified; any other value, such as 2, is stored as 0.
            if (result.optInt("isAuthenticate") == 1) {
                AppPrefs.setAuthenticateFlag(1, id);
            } else {
                AppPrefs.setAuthenticateFlag(0, id);
            }
        }
        String token = result.optString("token");
        AppPrefs.saveAccount(telephone, token, id);
        AppPrefs.setLoggedIn(true);
        AppPrefs.setUserType(userType);
        // JPush is initialised here before resume and alias; login does not call init.
        JPushInterface.init(context);
        if (JPushInterface.isPushStopped(context.getApplicationContext())) {
            JPushInterface.resumePush(context.getApplicationContext());
        }
        JPushInterface.setAlias(context.getApplicationContext(), LoaderIds.getAlias(context, telephone), null);
        // A minimal profile with id, type and telephone is stored locally, and restoreSession then
        // asks the server for the full profile and stores that too. If restoreSession throws,
        // register throws as well and no action log entry is written, although the session prefs
        // are already set.
        UserProfile user = new UserProfile();
        user.setUserId(id);
        user.setUserType(userType);
        user.setTelephone(telephone);
        user.setUserId(id);
        AccountStore.getInstance().insertAccount(context, user);
        restoreSession(context);
        //添加登录日志
        ActionLogDao.getInstance().insertActionLog(context, telephone, token, "", id, userType, 1);
        return true;
    }

    public static String getProfileKey(int userId) {
        // Builds the per-user key; for example, user id 42 gives "user_profile_42".
        return "user_profile_" + userId;
    }

    public boolean sendRegisterCode(String telephone) throws Exception {
        // Returns true on result 1 and throws otherwise, so false is never returned. The same
        // holds for sendLoginCode, checkAccountStatus and sendVoiceCode.
        JSONObject result = AccountApi.getInstance().sendRegisterCode(telephone);
        int code = result.getInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, result.optString("errorMsg"));
        }
        return true;
    }

    public boolean sendLoginCode(String telephone) throws Exception {
        JSONObject result = AccountApi.getInstance().sendLoginCode(telephone);
        int code = result.getInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, result.optString("errorMsg"));
        }
        return true;
    }

    public Boolean updateProfile(Context context, String companyName, String address, int frequency, String landline) throws Exception {
        JSONObject result = AccountApi.getInstance().updateCompany(companyName, address, frequency, landline);
        // The local row is loaded and edited before the code check but stored only on result 1.
        // Frequency is kept through setLocation, and the telephone is refreshed from the saved
        // account. queryById must find the current user's row.
        UserProfile p = AccountStore.getInstance().queryById(context, AppPrefs.getUserId());
        p.setCompanyName(companyName);
        p.setCompanyAddress(address);
        p.setLocation(frequency);
        p.setLandlines(landline);
        p.setTelephone(AppPrefs.getAccount());
        int code = result.getInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, result.optString("errorMsg"));
        }
        AccountStore.getInstance().insertAccount(context, p);
        return true;
    }

    /**
     * truckType also goes to the driver truck type pref.
     */
    public Boolean updateDriverProfile(Context context, int location, String truckNumber, double truckLoad, double truckLength, int truckType, String commonLines, int truckBirth) throws Exception {
        JSONObject result = AccountApi.getInstance().updateDriverProfile(location, truckNumber, truckLoad, truckLength, truckType, commonLines, truckBirth);
        int code = result.getInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, result.optString("errorMsg"));
        }
        // The profile is reloaded and edited only after success, then saved back through
        // AccountStore under the current user id.
        UserProfile p = AccountStore.getInstance().queryById(context, AppPrefs.getUserId());
        p.setLocation(location);
        p.setUserId(AppPrefs.getUserId());
        p.setCommonLines(commonLines);
        p.setTruckNumber(truckNumber);
        p.setTruckLength(truckLength);
        p.setTruckLoad(truckLoad);
        p.setTruckType(truckType);
        p.setTruckBirth(truckBirth);
        AppPrefs.setDriverTruckType(truckType);
        AccountStore.getInstance().insertAccount(context, p);
        return true;
    }


    public Boolean refreshProfile(Context context, long timestamp) throws Exception {
        JSONObject result = AccountApi.getInstance().getProfile(timestamp);
        int code = result.getInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, result.optString("errorMsg"));
        }
        JSONObject profileJson = result.getJSONObject("info");
        UserProfile profile;
        if (profileJson != null) {
            profile = UserProfile.fromJson(profileJson);
        } else {
            throw new NullUserInfoException();
        }

        // Unlike restoreSession, this writes through the content resolver with notifyChange and
        // does not apply truckInfo. The avatar pref takes getPictureUrl here, whereas login uses
        // getPicture.
        ContentValues cv = profile.toContentValues(profile);
        Uri uri = UserProfile.CONTENT_URI;
        context.getContentResolver().insert(uri, cv);
        context.getContentResolver().notifyChange(uri, null);
        AppPrefs.setUserAvatar(profile.getPictureUrl());
        AppPrefs.setDriverTruckType(profile.getTruckType());
        return true;
    }

    public Boolean restoreSession(Context context) throws Exception {
        // Sends the newest local update time from AccountStore. A null reply returns false.
        long timestamp = AccountStore.getInstance().queryLatestUpdateTime(context);
        JSONObject result = AccountApi.getInstance().getProfile(Long.valueOf(timestamp));
        UserProfile profile;
        if (result != null) {
            int code = result.getInt("result");
            if (code != 1) {
                throw new ResultCodeException(code, result.optString("errorMsg"));
            }
            // These three flags and the member level are written on every successful reply, with
            // optInt storing 0 for any missing key. Login, by contrast, skips absent keys.
            AppPrefs.setAuthenticateFlag(result.optInt("isAuthenticate"), AppPrefs.getUserId());

            AppPrefs.setAvatarAuthenticateFlag(result.optInt("avatarAuthenticate"), AppPrefs.getUserId());

            AppPrefs.setNumberAuthenticateFlag(result.optInt("numberAuthenticate"), AppPrefs.getUserId());
            int memberLevel = result.optInt("memberLevel");
            AuthSettings.getInstance().setAuthStatus(memberLevel);
            if (result.has("privileges")) {
                String privileges = result.optString("privileges");
                AuthSettings.getInstance().setFlagFromString(privileges);
            }

            // A JSON null "info" reads as the string "null". In that case the flags above are kept
            // and true is returned without touching the stored profile.
            if (result.getString("info").equals("null")) {
                return true;
            }

            JSONObject profileJson = result.getJSONObject("info");
            if (profileJson != null) {
                profile = UserProfile.fromJson(profileJson);
            } else {
                return false;
            }

            if (profile.getUserType() == 1) {
                // truckInfo is optional here: optJSONObject returns null when it is absent, and
                // the profile is stored without it.
                JSONObject truckInfo = result.optJSONObject("truckInfo");
                if (truckInfo != null)
                    profile.updateFromJson(truckInfo);
            }

            AccountStore.getInstance().insertAccount(context, profile);

            return true;
        }
        return false;
    }

    public boolean checkAccountStatus(String mobile) throws Exception {
        JSONObject result = AccountApi.getInstance().isTelephoneRegistered(mobile);
        int code = result.getInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, result.optString("errorMsg"));
        }
        return true;
    }

    public Boolean logout(Context context) throws Exception {
        // Logout reports failure through false rather than an exception: a null reply or any code
        // other than 1 returns false. The alias is built from the saved account.
        JSONObject jsonObject = AccountApi.getInstance().logout(LoaderIds.getAlias(context.getApplicationContext(), AppPrefs.getAccount()));
        if (jsonObject != null && jsonObject.getInt("result") == 1) {
            return true;
        }
        return false;
    }

    public BankCard getWallet() throws Exception {
        JSONObject jsonObject = AccountApi.getInstance().getBalance();
        int resultCode = jsonObject.optInt("result");
        if (resultCode != 1) {
            throw new ResultCodeException(resultCode, jsonObject.optString("errorMsg"));
        }
        // requestId stays empty when absent. With no "info" the method returns null, and a missing
        // withdrawLimit becomes 0.
        String requestId = "";
        if (jsonObject.has("requestId")) {
            requestId = jsonObject.getString("requestId");
        }
        JSONObject jo = jsonObject.optJSONObject("info");
        BankCard card = null;
        if (jo != null) {
            card = new BankCard(jo, requestId);
            card.setWithdrawLimit(jsonObject.optInt("withdrawLimit"));
        }
        return card;
    }

    public Boolean updateAvatar(Context context, String identity, String picture, Bitmap profileBitmap) throws Exception {
        JSONObject result = AccountApi.getInstance().uploadIdentity(profileBitmap, picture, identity);
        // On success both flags below are overwritten, with 0 stored for a missing key.
        int code = result.optInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, result.optString("errorMsg"));
        }
        //身份证key
        int isAuthenticate = result.optInt("isAuthenticate");
        AppPrefs.setAuthenticateFlag(isAuthenticate, AppPrefs.getUserId());
        //个人图像key
        int avatarAuthenticate = result.optInt("avatarAuthenticate");
        AppPrefs.setAvatarAuthenticateFlag(avatarAuthenticate, AppPrefs.getUserId());
        // The picture URL is replaced only when the reply carries a non-empty one, while the
        // picture argument is always saved as the user name. The row goes in through the content
        // resolver.
        String avatar = result.optString("picture");
        //本地数据库
        UserProfile profile = AccountStore.getInstance().queryById(context, AppPrefs.getUserId());
        if (!TextUtils.isEmpty(avatar))
            profile.setPictureUrl(avatar);
        profile.setUserName(picture);
        ContentValues cv = profile.toContentValues(profile);
        context.getContentResolver().insert(UserProfile.CONTENT_URI, cv);
        return true;
    }

    /**
     * 上传照片及号码，返回服务端 key
     */
    public String uploadImage(Context context, Bitmap bitmap, String number) throws Exception {
        // The request is encrypted and signed, carrying the bitmap as "file" and the number as
        // "number". On result 1, the number is saved as the local truck number.
        UploadParams uploadParams = new UploadParams();
        uploadParams.setUrl(UrlPaths.drivingLicenseUrl());
        uploadParams.addBitmap("file", bitmap);
        uploadParams.addString("number", number);
        uploadParams.setEncrypted(true);
        uploadParams.setSignRequest(true);

        JSONObject jsonObject = NetworkClient.getInstance().uploadMultipart(uploadParams);
        if (jsonObject.optInt("result") != 1) {
            throw new ResultCodeException(jsonObject.optInt("result"), jsonObject.optString("errorMsg"));
        }
        UserProfile profile = AccountStore.getInstance().queryById(context, AppPrefs.getUserId());
        profile.setTruckNumber(number);
        AccountStore.getInstance().insertAccount(context, profile);
        return jsonObject.optString("key");
    }

    public HashMap getPoints(Context context, String telephone) throws Exception {
        JSONObject result = AccountApi.getInstance().getUserByTelephone(telephone);
        int code = result.optInt("result");
        // The map is filled before the check but dropped when an exception is thrown, so callers
        // only ever see result 1 with points, or 0 points if absent.
        HashMap<String, Object> hashMap = new HashMap<>();

        hashMap.put("result", code);
        hashMap.put("points", result.optInt("points"));
        if (code != 1) {
            throw new ResultCodeException(code, result.optString("errorMsg"));
        }
        return hashMap;
    }

    public ArrayList getPromotions(Context context, long beginTimestamp, long endTimestamp, int pageSize) throws Exception {
        JSONObject result = AccountApi.getInstance().getPromotions(beginTimestamp, endTimestamp, pageSize);
        int code = result.optInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, result.optString("errorMsg"));
        }
        // Promotions keep the reply's order and are saved through PagedRecordDao before the same
        // list is returned.
        ArrayList<Promotion> set = new ArrayList<>();
        JSONArray jsArray = result.optJSONArray("list");
        for (int i = 0; i < jsArray.length(); i++) {
            JSONObject item = jsArray.getJSONObject(i);
            Promotion promotion = new Promotion(item);
            set.add(promotion);
        }
        PagedRecordDao.getInstance().insertList(context, set);
        return set;
    }

    public Boolean sendVoiceCode(String telephone) throws Exception {
        JSONObject result = AccountApi.getInstance().sendVoiceCode(telephone);
        int code = result.optInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, result.optString("errorMsg"));
        }
        return true;
    }

    public Boolean submitAuth(String companyName, String address, String type, String businessNumber, String practiceScope, Bitmap profileBitmap) throws Exception {
        JSONObject result = AccountApi.getInstance().uploadCompanyCard(companyName, address, type, businessNumber, practiceScope, profileBitmap);
        // errorMsg is read with getString, so a failed reply without it throws JSONException
        // instead of ResultCodeException.
        int code = result.getInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, result.getString("errorMsg"));
        }
        return true;
    }

    /**
     * 获取并保存认证状态，返回 info
     */
    public String loadAuthInfo() throws Exception {
        // All three flags must be present, or getInt throws before anything is saved.
        // cargoBonusAuthenticate is stored as the member flag. The same getString rule for
        // errorMsg applies here.
        JSONObject result = AccountApi.getInstance().getAuthenticateStatus();
        int code = result.getInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, result.getString("errorMsg"));
        }
        int isAuthenticate = result.getInt("isAuthenticate");
        int avatarAuthenticate = result.getInt("avatarAuthenticate");
        int companyAuthenticate = result.getInt("cargoBonusAuthenticate");
        AppPrefs.setAuthenticateFlag(isAuthenticate, AppPrefs.getUserId());
        AppPrefs.setAvatarAuthenticateFlag(avatarAuthenticate, AppPrefs.getUserId());
        AppPrefs.setMemberAuthenticateFlag(companyAuthenticate, AppPrefs.getUserId());
        return result.getString("info");
    }
}

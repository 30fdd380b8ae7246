/*
 * Wraps UserApi calls for member data. Each method checks the reply's result code, throws
 * ResultCodeException with errorMsg when it is not an accepted value, and then copies the payload
 * into local storage or a small result object. Profile data goes into the content provider under
 * AuthenticateModel.CONTENT_URI, counts go into AppPrefs, and identity checks come back as a
 * CountResult. One eagerly created instance is shared, and the class keeps no state of its own.
 */
package app.consignor.api;

import android.content.ContentValues;
import android.content.Context;

import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

import org.json.JSONObject;

import api.UserApi;
import app.confirm.CountResult;
import app.confirm.SessionState;
import app.model.AppPrefs;
import app.model.AuthenticateModel;

public class MemberService {

    private static MemberService instance = new MemberService();

    public static MemberService getInstance(){
        return instance;
    }

    /**
     * Returns true for any reply with result 1. When "info" is absent nothing is written, so true
     * does not mean the stored profile changed. A missing "result" reads as 0 through optInt and
     * therefore throws.
     */
    public Boolean refreshInfo(Context context, long updateTime, long userId) throws Exception {
        JSONObject result = UserApi.getInstance().checkUserUpdate(updateTime, userId);
        int code = result.optInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, result.optString("errorMsg"));
        }
        JSONObject jsonObject = result.optJSONObject("info");
        if (jsonObject != null){
            AuthenticateModel model = new AuthenticateModel(jsonObject);
            ContentValues cv = model.toContentValues();
            context.getContentResolver().insert(AuthenticateModel.CONTENT_URI, cv);
        }
        return true;
    }

    public SessionState fetchInfo(Context context, long updateTime, String telephone) throws Exception {
        JSONObject result = UserApi.getInstance().checkTelephone(updateTime, telephone);
        int code = result.optInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, result.optString("errorMsg"));
        }
        JSONObject jsonObject = result.optJSONObject("info");
        SessionState state = new SessionState();
        if (jsonObject != null){
            AuthenticateModel model = new AuthenticateModel(jsonObject);
            ContentValues cv = model.toContentValues();
            context.getContentResolver().insert(AuthenticateModel.CONTENT_URI, cv);
            // This is read after the profile row is inserted, so a reply lacking "isRegister"
            // throws JSONException but leaves that row stored. Any positive value counts as
            // registered; for example, 2 gives active true.
            int isRegister = jsonObject.getInt("isRegister");
            if (isRegister > 0){
                //has registered
                state.setActive(true);
            } else {
                //has not registered
                state.setActive(false);
            }
            // Pending and the user id are set only when "info" is present. Otherwise the returned
            // state keeps its SessionState defaults.
            state.setPending(true);
            state.setUserId(model.getUserId());
        }
        return state;
    }

    public boolean loadCounts(String telephone) throws  Exception{
        JSONObject result = UserApi.getInstance().getUserInfo(telephone);
        int code = result.optInt("result");
        if (code != 1){
            throw new ResultCodeException(code, result.optString("errorMsg"));
        }
        // optInt yields 0 for a missing count, so an absent field overwrites the saved value with
        // 0.
        int aCount = result.optInt("memberAuthenticateCount");
        int lCount = result.optInt("memberLocateCount");
        AppPrefs.setAuthenticateCount(aCount);
        AppPrefs.setLocateCount(lCount);
        return true;
    }

    public CountResult fetchCount(Context context, String realName, String idCard) throws Exception {
        JSONObject result = UserApi.getInstance().verifyIdentity(realName, idCard);
        int code = result.optInt("result");
        // -15 is accepted as a non-error outcome. The code goes back too, so callers can tell it
        // from 1, with the server's count.
        if (code != 1 && code != -15) {
            throw new ResultCodeException(code, result.optString("errorMsg"));
        }
        // For either accepted code, the count falls back to 0 when "count" is absent.
        CountResult range = new CountResult();
        range.setResultCode(code);
        range.setCount(result.optInt("count"));
        return range;
    }
}

package api;

import app.config.NetworkClient;

import org.json.JSONObject;

/**
 * 用户相关接口
 *
 */
public class UserApi {
	private static UserApi instance = new UserApi();

	public static UserApi getInstance() {
		return instance;
	}

    public JSONObject checkUserUpdate(long updateTime, long userId) throws Exception {
        JSONObject reqJsonObj = new JSONObject();
        reqJsonObj.put("id", userId);
        reqJsonObj.put("updateTime", updateTime);
        return NetworkClient.getInstance().postJson(UrlPaths.getAuthenticateUrl(), reqJsonObj, true);
    }

    public JSONObject checkTelephone(long updateTime, String telephoneNumber) throws Exception {
        JSONObject reqJsonObj = new JSONObject();
        reqJsonObj.put("telephone", telephoneNumber);
        reqJsonObj.put("updateTime", updateTime);
        return NetworkClient.getInstance().postJson(UrlPaths.getAuthenticateByTelUrl(), reqJsonObj, true);
    }

    public JSONObject verifyIdentity(String name, String idNumber) throws Exception {
        JSONObject reqJsonObj = new JSONObject();
        reqJsonObj.put("idNumber", idNumber);
        reqJsonObj.put("userName", name);
        return NetworkClient.getInstance().postJson(UrlPaths.verifyDriverUrl(), reqJsonObj, true);
    }

    public JSONObject getUserInfo(String identification) throws Exception {
        JSONObject rstJsonObj;
        JSONObject reqJsonObj = new JSONObject();
        reqJsonObj.put("id", identification);
        rstJsonObj = NetworkClient.getInstance().postJson(UrlPaths.getMemberLimitUrl(), reqJsonObj, true);
        return rstJsonObj;
    }
}

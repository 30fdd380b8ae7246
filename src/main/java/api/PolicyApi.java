package api;

import org.json.JSONObject;

import app.config.ExtraSettings;
import app.config.NetworkClient;

public class PolicyApi {
    private static PolicyApi instance = new PolicyApi();

    /**
     * The constructor is private, so getInstance is the only way to get this class.
     */
    private PolicyApi() {
    }

    public static PolicyApi getInstance() {
        return instance;
    }

    public JSONObject getPolicyTypes(long updateTime) throws Exception {
        JSONObject data = new JSONObject();
        data.put("updateTime", updateTime);
        return NetworkClient.getInstance().postJson(UrlPaths.getPolicyTypeListUrl(), data, true);
    }

    public JSONObject getHistoryPolicy(long updateTime) throws Exception {
        JSONObject data = new JSONObject();
        data.put("updateTime", updateTime);
        return NetworkClient.getInstance().postJson(UrlPaths.historyPolicyUrl(), data, true);
    }

    /**
     * Unlike the two list calls above, this goes through sendRequest with the body serialized into
     * setBody; like them, it sends the login and session.
     */
    public JSONObject getPolicyDetail(long policyId, long updateTime) throws Exception {
        JSONObject data = new JSONObject();
        data.put("id", policyId);
        data.put("updateTime", updateTime);
        ExtraSettings settings = new ExtraSettings();
        settings.setBody(data.toString());
        settings.setUrl(UrlPaths.policyDetailUrl());
        // the user's own policy: sent with the login and session, as postJson(..., true) sends them
        settings.setAuth(true);
        settings.setSession(true);
        return NetworkClient.getInstance().sendRequest(settings);
    }
}

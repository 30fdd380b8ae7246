/*
 * Posts a single telephone number to the check-auth endpoint through NetworkClient and returns the
 * reply; any exception reaches the caller.
 */
package api;

import org.json.JSONObject;

import app.config.NetworkClient;

public class AuthCheckApi {
    private static AuthCheckApi instance = new AuthCheckApi();

    public static AuthCheckApi getInstance() {
        return instance;
    }

    public JSONObject checkAuthByTelephone(String tel) throws Exception {
        JSONObject json = new JSONObject();
        json.put("telephone", tel);
        return NetworkClient.getInstance().postJson(UrlPaths.checkAuthUrl(), json, true);
    }
}

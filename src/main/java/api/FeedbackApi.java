/*
 * Posts a feedback message and a loginFrom code to suggestUrl through the shared NetworkClient,
 * with true as the third argument, and returns the reply; the single instance is created at class
 * initialisation.
 */
package api;

import org.json.JSONObject;

import app.config.NetworkClient;

public class FeedbackApi {
    // singleton
    private static FeedbackApi instance = new FeedbackApi();

    public static FeedbackApi getInstance() {
        return instance;
    }

    //========================================================================================================

    public JSONObject submitFeedback(String message, int loginFrom) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("content", message);
        packet.put("loginFrom", loginFrom);
        return NetworkClient.getInstance().postJson(UrlPaths.suggestUrl(), packet, true);
    }
}

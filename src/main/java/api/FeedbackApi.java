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

    public JSONObject submitFeedback(String message, int sectionTwo) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("content", message);
        // The int argument is sent under the key loginFrom, next to the free-text content.
        packet.put("loginFrom", sectionTwo);
        return NetworkClient.getInstance().postJson(UrlPaths.suggestUrl(), packet, true);
    }
}

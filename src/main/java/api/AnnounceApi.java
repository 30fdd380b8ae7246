/*
 * Builds JSON bodies for the announce requests and posts each one through the shared
 * NetworkClient. Each method returns the parsed reply and lets exceptions reach the caller. An
 * instance created when the class loads is handed out by getInstance.
 */
package api;

import java.util.List;

import app.config.NetworkClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class AnnounceApi {
    private static AnnounceApi instance = new AnnounceApi();

    public static AnnounceApi getInstance() {
        return instance;
    }

    public JSONObject getAnnounces(int count) throws Exception {
        JSONObject data = new JSONObject();
        data.put("count", count);
        return NetworkClient.getInstance().postJson(UrlPaths.getAnnouncesUrl(), data, true);
    }

    /**
     * Copies the driver ids into a JSON array in list order and sends the cargo id under the key
     * messageId. CargoApi.announceDrivers posts to the same URL and adds an unregisterList.
     */
    public JSONObject announceDrivers(List<Long> list, long cargoId) throws Exception {
        JSONObject json = new JSONObject();
        JSONArray dataArray = new JSONArray();
        for (Long d : list) {
            dataArray.put(d);
        }
        json.put("list", dataArray);
        json.put("messageId", cargoId);
        return NetworkClient.getInstance().postJson(UrlPaths.announceDriversUrl(), json, true);
    }

    /**
     * Sends the announce id under the key "id", together with its updateTime.
     */
    public JSONObject deleteAnnounce(long announceId, long updateTime) throws Exception {
        JSONObject data = new JSONObject();
        data.put("id", announceId);
        data.put("updateTime", updateTime);
        return NetworkClient.getInstance().postJson(UrlPaths.deleteAnnounceUrl(), data, true);
    }
}

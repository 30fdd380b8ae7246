/*
 * Searches for trucks on a route given by start and end geo codes, sending the filters as a JSON
 * body through the shared NetworkClient and returning its reply. The two methods post to different
 * search URLs and send different fields, so a change to one does not carry over to the other.
 */
package api;

import org.json.JSONObject;

import app.config.NetworkClient;

public class GoodsSearchApi {
    // singleton
    private static GoodsSearchApi instance = new GoodsSearchApi();

    public static GoodsSearchApi getInstance() {
        return instance;
    }

    //========================================================================================================

    public JSONObject searchTrucks(int geoStart, int geoEnd, int travelType, int truckType, int truckLoadRange, int truckLengthRange, long after, long before) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("start", geoStart);
        packet.put("end", geoEnd);
        packet.put("travelType", travelType);
        packet.put("truckType", truckType);
        packet.put("truckLoadRange", truckLoadRange);
        packet.put("truckLengthRange", truckLengthRange);
        packet.put("after", after);
        packet.put("before", before);
        // Pages are bounded by the caller's after and before values, and the page size is fixed at
        // 20.
        packet.put("count", 20);
        return NetworkClient.getInstance().postJson(UrlPaths.searchTruckV2Url(), packet, true);
    }

    //========================================================================================================

    public JSONObject searchTrucksByLength(int geoStart, int geoEnd, String truckLength, int truckType) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("start", geoStart);
        packet.put("end", geoEnd);
        packet.put("truckType", truckType);
        // truckLength is sent as a String, and this body carries no count, before or after, so it
        // asks for no paging.
        packet.put("truckLength", truckLength);
        return NetworkClient.getInstance().postJson(UrlPaths.searchTruckV3Url(), packet, true);
    }
}

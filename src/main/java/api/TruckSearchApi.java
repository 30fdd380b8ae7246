/*
 * Manages route subscriptions and searches over them. It adds and cancels subscriptions by start
 * and end geo codes, reads subscribed cargo since a time, switches subscription push on or off,
 * triggers a push, and searches. Each method builds a JSON body and posts it through the shared
 * NetworkClient with true as the third argument, returning the reply. The two short search methods
 * only fill in default filters and delegate to the full ones, so changing a key in a full method
 * also changes what the short calls send.
 */
package api;

import org.json.JSONObject;

import app.config.NetworkClient;

public class TruckSearchApi {
    // singleton
    private static TruckSearchApi instance = new TruckSearchApi();

    public static TruckSearchApi getInstance() {
        return instance;
    }

    //========================================================================================================

    public JSONObject addSubscribe(int geoStart, int geoEnd) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("start", geoStart);
        packet.put("end", geoEnd);
        // messageType is fixed at 2 for every subscription added here, and callers cannot choose
        // it.
        packet.put("messageType", 2);
        return NetworkClient.getInstance().postJson(UrlPaths.addSubscribeUrl(), packet, true);
    }

    //========================================================================================================

    public JSONObject cancelSubscribe(long searchId) throws Exception {
        JSONObject packet = new JSONObject();
        // cancelSubscribe and pushTrigger both send the searchId under the key id.
        packet.put("id", searchId);
        return NetworkClient.getInstance().postJson(UrlPaths.cancelSubscribeUrl(), packet, true);
    }

    //========================================================================================================

    public JSONObject getSubscribeCargo(long queryTime) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("queryTime", queryTime);
        return NetworkClient.getInstance().postJson(UrlPaths.getSubscribeCargoUrl(), packet, true);
    }

    //========================================================================================================

    public JSONObject setSubPushConfig(boolean pushOn) throws Exception {
        JSONObject packet = new JSONObject();
        // The boolean becomes an int: true sends type 1 and false sends type 0.
        packet.put("type", pushOn ? 1 : 0);
        return NetworkClient.getInstance().postJson(UrlPaths.setSubPushConfigUrl(), packet, true);
    }

    //========================================================================================================

    public JSONObject pushTrigger(long searchId, int type) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("id", searchId);
        // type is forwarded as given, unlike setSubPushConfig, which only ever sends 0 or 1.
        packet.put("type", type);
        return NetworkClient.getInstance().postJson(UrlPaths.pushTriggerUrl(), packet, true);
    }

    //========================================================================================================

    public JSONObject searchSubscribe(int geoStart, int geoEnd, long after, long before) throws Exception {
        // The defaults are truckType -1, weightRange 0 and truckLength as the String "-1". So
        // searchSubscribe(10, 20, a, b) posts start 10, end 20, truckType -1, weightRange 0,
        // truckLength "-1", after a, before b and count 10.
        return searchSubscribeByLength(geoStart, geoEnd, -1, 0, "-1", after, before);
    }

    //========================================================================================================

    public JSONObject searchNearbySubscribe(int geoStart, int geoEnd, long after, long before) throws Exception {
        // Same defaults as searchSubscribe, but uses an int lengthRange of 0 and posts to the
        // nearby-subscribe URL.
        return searchNearbySubscribeByLengthRange(geoStart, geoEnd, -1, 0, 0, after, before);
    }

    //========================================================================================================

    public JSONObject searchSubscribeByLength(int geoStart, int geoEnd, int truckType, int weightRange, String truckLength, long after, long before) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("start", geoStart);
        packet.put("end", geoEnd);
        packet.put("truckType", truckType);
        packet.put("weightRange", weightRange);
        // truckLength is a String here, whereas the nearby variant sends an int under
        // truckLengthRange.
        packet.put("truckLength", truckLength);
        packet.put("after", after);
        packet.put("before", before);
        // Page size is fixed at 10, half of the 20 that GoodsSearchApi.searchTrucks asks for.
        packet.put("count", 10);
        return NetworkClient.getInstance().postJson(UrlPaths.searchSubscribeUrl(), packet, true);
    }

    //========================================================================================================

    public JSONObject searchNearbySubscribeByLengthRange(int geoStart, int geoEnd, int truckType, int weightRange, int lengthRange, long after, long before) throws Exception {
        JSONObject packet = new JSONObject();
        packet.put("start", geoStart);
        packet.put("end", geoEnd);
        packet.put("truckType", truckType);
        packet.put("weightRange", weightRange);
        packet.put("truckLengthRange", lengthRange);
        packet.put("after", after);
        packet.put("before", before);
        packet.put("count", 10);
        return NetworkClient.getInstance().postJson(UrlPaths.searchNearbySubscribeUrl(), packet, true);
    }
}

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

    public JSONObject searchGoods(int geoStart, int geoEnd, int remittanceC, int toolType, int weightRange, int toolLength, long after, long before) throws Exception {
        // Several keys differ from the parameter names: remittanceC becomes travelType,
        // weightRange becomes truckLoadRange, and toolLength becomes truckLengthRange.
        JSONObject packet = new JSONObject();
        packet.put("start", geoStart);
        packet.put("end", geoEnd);
        packet.put("travelType", remittanceC);
        packet.put("truckType", toolType);
        packet.put("truckLoadRange", weightRange);
        packet.put("truckLengthRange", toolLength);
        packet.put("after", after);
        packet.put("before", before);
        // Page size here is 20, twice that of the truck searches.
        packet.put("count", 20);
        return NetworkClient.getInstance().postJson(UrlPaths.searchTruckV2Url(), packet, true);
    }

    //========================================================================================================

    public JSONObject searchGoodsByLength(int geoStart, int geoEnd, String cargoLength, int toolType) throws Exception {
        // Carries no paging fields, only the route, the truck type and the length string.
        JSONObject packet = new JSONObject();
        packet.put("start", geoStart);
        packet.put("end", geoEnd);
        packet.put("truckType", toolType);
        packet.put("truckLength", cargoLength);
        return NetworkClient.getInstance().postJson(UrlPaths.searchTruckV3Url(), packet, true);
    }
}

/*
 * Turns cargo, message and driver operations into JSON request bodies and sends them to the server
 * through the shared NetworkClient, returning its parsed JSONObject reply. Most methods use
 * postJson with true as the last argument. getCalledDrivers and addCarAndPrice instead fill an
 * ExtraSettings with the URL and the serialized body, then call sendRequest. Failure handling
 * differs by method: some throw, some catch every exception and some catch only JSONException, and
 * those that catch return null.
 */
package api;

import java.util.HashSet;
import java.util.List;

import app.config.ExtraSettings;
import app.config.NetworkClient;
import app.model.Goods2;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CargoApi {
    /**
     * An instance created when the class loads and handed out by getInstance; the class holds no
     * other fields.
     */
    private static CargoApi instance = new CargoApi();

    public static CargoApi getInstance() {
        return instance;
    }

    /**
     * Sends the cargo fields with isRePublish as 1 or 0, then removes the destination from
     * draftCityList before turning the remaining codes into the "list" array. The removal changes
     * the caller's own set: if it holds 1, 2 and 3 and getEnd() returns 2, the body carries 1 and
     * 3, and the set keeps only 1 and 3 afterwards. HashSet order is unspecified, so the array
     * order is too. A null set throws NullPointerException.
     */
    public JSONObject newCargo(Goods2 goods2, HashSet<Integer> draftCityList, boolean isRePublish) throws Exception {
        JSONObject json = new JSONObject();
        json.put("start", goods2.getStart());
        json.put("end", goods2.getEnd());
        json.put("telephone", goods2.getContactNumber());
        json.put("contact", goods2.getContactName());
        json.put("weight", goods2.getWeight());
        json.put("capacity", goods2.getVolume());
        json.put("truckLength", goods2.getTruckLengthSet());
        json.put("truckType", goods2.getTruckType());
        json.put("description", goods2.getDescription());
        json.put("companyName", goods2.getCompanyName());
        json.put("companyAddress", goods2.getCompanyAddress());
        json.put("landlines", goods2.getLandLines());
        json.put("charges", goods2.getConveyFee());
        json.put("cargoType", goods2.getDensityLevel());
        json.put("isRePublish", isRePublish ? 1 : 0);
        draftCityList.remove(goods2.getEnd());
        JSONArray list = new JSONArray();
        for (Integer cityCode : draftCityList) {
            list.put(cityCode);
        }
        json.put("list", list);
        return NetworkClient.getInstance().postJson(UrlPaths.newCargoUrl(), json, true);
    }

    /**
     * Carries the same cargo keys as newCargo but no isRePublish or city list, and adds the
     * driver's telephone as driverTelephone.
     */
    public JSONObject newAssignCargo(Goods2 goods2, String driverTel) throws Exception {
        JSONObject json = new JSONObject();
        json.put("start", goods2.getStart());
        json.put("end", goods2.getEnd());
        json.put("telephone", goods2.getContactNumber());
        json.put("contact", goods2.getContactName());
        json.put("weight", goods2.getWeight());
        json.put("capacity", goods2.getVolume());
        json.put("truckLength", goods2.getTruckLengthSet());
        json.put("truckType", goods2.getTruckType());
        json.put("description", goods2.getDescription());
        json.put("companyName", goods2.getCompanyName());
        json.put("companyAddress", goods2.getCompanyAddress());
        json.put("landlines", goods2.getLandLines());
        json.put("charges", goods2.getConveyFee());
        json.put("cargoType", goods2.getDensityLevel());
        json.put("driverTelephone", driverTel);
        return NetworkClient.getInstance().postJson(UrlPaths.newAssignCargoUrl(), json, true);
    }

    /**
     * Catches every exception, prints its stack trace and returns null, so callers must check for
     * null instead of catching. The values of before, after and count are passed through
     * unchanged.
     */
    public JSONObject getCargoMessages(long before, long after, int count) {
        JSONObject result = null;
        try {
            JSONObject json = new JSONObject();
            json.put("before", before);
            json.put("after", after);
            json.put("count", count);
            result = NetworkClient.getInstance().postJson(UrlPaths.getCargoMessagesUrl(), json, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Page size is fixed at 10.
     */
    public JSONObject searchCargo(int start, int end, int truckType, int weightRange,
                                    String truckLength, long after, long before) throws Exception {
        JSONObject json = new JSONObject();
        json.put("start", start);
        json.put("end", end);
        json.put("truckType", truckType);
        json.put("weightRange", weightRange);
        // Prefixing "" turns a null truckLength into the text "null", so the key is always
        // present; putting null directly would drop the key from the JSONObject.
        json.put("truckLength", "" + truckLength);
        json.put("after", after);
        json.put("before", before);
        json.put("count", 10);
        return NetworkClient.getInstance().postJson(UrlPaths.searchCargoUrl(), json, true);
    }

    /**
     * Builds exactly the same body as searchCargo, count of 10 included, and differs only in
     * posting to searchNearbyCargoUrl.
     */
    public JSONObject searchNearbyCargo(int start, int end, int truckType, int weightRange,
                                          String truckLength, long after, long before) throws Exception {
        JSONObject json = new JSONObject();
        json.put("start", start);
        json.put("end", end);
        json.put("truckType", truckType);
        json.put("weightRange", weightRange);
        json.put("truckLength", "" + truckLength);
        json.put("after", after);
        json.put("before", before);
        json.put("count", 10);
        return NetworkClient.getInstance().postJson(UrlPaths.searchNearbyCargoUrl(), json, true);
    }

    /**
     * Sends type fixed at 2 together with the id and updateTime. Only JSONException is caught,
     * which yields null; any other exception from postJson still propagates.
     */
    public JSONObject deleteMessage(long messageId, long updateTime) throws Exception {
        JSONObject result = null;
        try {
            JSONObject json = new JSONObject();
            json.put("id", messageId);
            json.put("type", 2);
            json.put("updateTime", updateTime);
            result = NetworkClient.getInstance().postJson(UrlPaths.deleteMessageUrl(), json, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses the same keys and the same JSONException-only catch as deleteMessage, but posts to
     * messageInfoUrl.
     */
    public JSONObject getMessageInfo(long messageId, long updateTime) throws Exception {
        JSONObject result = null;
        try {
            JSONObject json = new JSONObject();
            json.put("id", messageId);
            json.put("updateTime", updateTime);
            json.put("type", 2);
            result = NetworkClient.getInstance().postJson(UrlPaths.messageInfoUrl(), json, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * All exceptions are caught and null is returned.
     */
    public JSONObject markPushRead(long messageId, long updateTime) {
        JSONObject result = null;
        try {
            JSONObject json = new JSONObject();
            // Unlike deleteMessage and getMessageInfo, this request sends no type key.
            json.put("id", messageId);
            json.put("updateTime", updateTime);
            result = NetworkClient.getInstance().postJson(UrlPaths.readPushUrl(), json, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies both lists in order into separate arrays, "list" and "unregisterList". An empty list
     * gives an empty array, and a null list throws NullPointerException in its loop.
     */
    public JSONObject announceDrivers(List<Long> list, List<Long> unregister, long cargoId) throws Exception {
        JSONObject json = new JSONObject();
        JSONArray dataArray = new JSONArray();
        for (Long d : list) {
            dataArray.put(d);
        }
        JSONArray unregisterArray = new JSONArray();
        for (Long d : unregister) {
            unregisterArray.put(d);
        }
        json.put("list", dataArray);
        json.put("messageId", cargoId);
        json.put("unregisterList", unregisterArray);

        return NetworkClient.getInstance().postJson(UrlPaths.announceDriversUrl(), json, true);
    }

    /**
     * The caller's timestamp goes out under the key updateTime.
     */
    public JSONObject getUserInfo(long id, long timestamp) throws Exception {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("updateTime", timestamp);
        return NetworkClient.getInstance().postJson(UrlPaths.getUserInfoUrl(), json, true);
    }

    /**
     * This goes through sendRequest instead of postJson, passing the body as a string via
     * setBody. Only the goods id is sent.
     */
    public JSONObject getCalledDrivers(Goods2 goods2) throws Exception {
        JSONObject data = new JSONObject();
        data.put("cargoMessageId", goods2.getGoodsId());
        // Only the URL and body are set on these settings. Neither setAuth nor setSession is
        // called, whereas PolicyApi.getPolicyDetail sets both.
        ExtraSettings settings = new ExtraSettings();
        settings.setUrl(UrlPaths.callDriverUrl());
        settings.setBody(data.toString());
        return NetworkClient.getInstance().sendRequest(settings);
    }

    /**
     * This uses the same sendRequest pattern as getCalledDrivers. Price is an int, so fractional amounts
     * cannot be sent.
     */
    public JSONObject addCarAndPrice(long cargoId, int price, long driverId) throws Exception {
        // The cargo goes out as cargoMessageId and the driver as driverUserId. The settings are
        // filled as in getCalledDrivers, with no auth or session flag set.
        JSONObject data = new JSONObject();
        data.put("cargoMessageId", cargoId);
        data.put("driverUserId", driverId);
        data.put("price", price);
        ExtraSettings settings = new ExtraSettings();
        settings.setUrl(UrlPaths.addCarAndPriceUrl());
        settings.setBody(data.toString());
        return NetworkClient.getInstance().sendRequest(settings);
    }
}

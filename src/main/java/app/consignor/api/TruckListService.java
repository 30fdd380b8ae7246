/*
 * Keeps a local copy of truck search results plus one cached time range stored under the key
 * "trucks_key". syncTrucks does an initial or full load, and refreshTrucks continues from the
 * range's before time. searchTrucks runs a separate length search that replaces the stored
 * records. All three write rows through SearchRecordStore, and the first two save the range
 * through RangeStore. hasCachedTrucks reads the full flag that refreshTrucks copies from the
 * server's "all" value.
 */
package app.consignor.api;

import android.content.Context;

import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

import api.GoodsSearchApi;

import app.model.Truck;
import app.model.Version;
import app.provider.RangeStore;
import app.provider.SearchRecordStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TruckListService extends BaseService {

    private static TruckListService instance = new TruckListService();

    /**
     * Starts at Long.MAX_VALUE and is passed as a time argument of the syncTrucks request.
     */
    private static long latestUpdateTime = Long.MAX_VALUE;

    public static TruckListService getInstance() {
        return instance;
    }

    /**
     * True only when a stored range exists and its full flag is 1. A full pull in syncTrucks sets
     * the flag to 0, and refreshTrucks later replaces it with "all".
     */
    public boolean hasCachedTrucks(Context context) {
        String cacheName = cacheKey();
        Version cacheRange = RangeStore.getInstance().queryRangeById(context, cacheName);
        return cacheRange != null && cacheRange.getFull() == 1;
    }

    private String cacheKey() {
        return  "trucks_key";
    }

    public Integer syncTrucks(Context context, int start, int end, int travelType, int truckType, int truckLoadRange, int truckLengthRange, boolean isFullPull) throws Exception {
        String cacheName = cacheKey();
        Version cacheRange = RangeStore.getInstance().queryRangeById(context, cacheName);
        // A missing range starts as after 0, before 1. A full pull resets the range to those same
        // values and clears the full flag, so the request then starts from after 0.
        if (cacheRange == null) {
            cacheRange = new Version(cacheName);
            cacheRange.setVersionId(cacheName);
            cacheRange.setAfter(0L);
            cacheRange.setBefore(1L);
        }
        if (isFullPull) {
            cacheRange.setBefore(1L);
            cacheRange.setAfter(0L);
            cacheRange.setFull((byte) 0);
        }
        JSONObject result = GoodsSearchApi.getInstance().searchTrucks(start, end, travelType, truckType, truckLoadRange, truckLengthRange, latestUpdateTime, cacheRange.getAfter());
        int code = result.getInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, result.optString("errorMsg"));
        }
        byte available = (byte) result.getInt("all");
        ArrayList<Truck> set = new ArrayList<>();
        JSONArray jsonArray = result.optJSONArray("list");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = (JSONObject) jsonArray.get(i);
                Truck item = new Truck(obj);
                set.add(item);
                // The first item's updateTime becomes after. The last item's updateTime becomes
                // before only when "all" is 0 or before is already 0. For example, times 900, 700,
                // 500 with all 0 give after 900 and before 500; with all 1, before keeps its
                // earlier value, such as 1. A one-item list sets both from the same item.
                if (i == 0) {
                    cacheRange.setAfter(obj.getLong("updateTime"));
                }
                if (i == jsonArray.length() - 1) {
                    long time = obj.getLong("updateTime");
                    if (available == 0 || cacheRange.getBefore() == 0L) {
                        cacheRange.setBefore(time);
                    }
                }
            }
        }
        // Stored rows are cleared only after the request succeeded, so a thrown
        // ResultCodeException leaves the previous rows and range in place.
        if (isFullPull) {
            SearchRecordStore.getInstance().deleteAll(context);
        }
        SearchRecordStore.getInstance().insertAll(context, set);
        RangeStore.getInstance().insertRange(context, cacheRange);
        return set.size();
    }

    public String searchTrucks(Context context, int start, int end, String truckLength, int truckType) throws Exception {
        // Rows are cleared before the request, so a failed search leaves the store empty. Every
        // truck is tagged with the reply's requestId, which is also returned, or empty when
        // absent.
        SearchRecordStore.getInstance().deleteAll(context);
        JSONObject result = GoodsSearchApi.getInstance().searchTrucksByLength(start, end, truckLength, truckType);
        int code = result.getInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, result.optString("errorMsg"));
        }
        ArrayList<Truck> set = new ArrayList<>();
        JSONArray jsonArray = result.optJSONArray("list");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = (JSONObject) jsonArray.get(i);
                Truck item = new Truck(obj);
                item.setRequestId(result.optString("requestId"));
                set.add(item);
            }
        }
        SearchRecordStore.getInstance().insertAll(context, set);
        return result.optString("requestId");
    }

    public Integer refreshTrucks(Context context, int start, int end, int travelType, int truckType, int truckLoadRange, int truckLengthRange, boolean isFullPull) throws Exception {
        String cacheName = cacheKey();
        Version cacheRange = RangeStore.getInstance().queryRangeById(context, cacheName);
        // With no stored range the call becomes a syncTrucks call; otherwise isFullPull has no
        // effect.
        if (cacheRange == null) {
            return syncTrucks(context, start, end, travelType, truckType, truckLoadRange, truckLengthRange, isFullPull);
        } else {
            // Requests with the stored before time and 0 as the second time value. New rows are
            // appended without clearing, and the last item's updateTime becomes the new before.
            // Full takes the server's "all" value, and an empty list leaves before unchanged.
            JSONObject result = GoodsSearchApi.getInstance().searchTrucks(start, end, travelType, truckType, truckLoadRange, truckLengthRange, cacheRange.getBefore(), 0L);
            int code = result.getInt("result");
            if (code != 1) {
                throw new ResultCodeException(code, result.optString("errorMsg"));
            }
            byte available = (byte) result.getInt("all");
            ArrayList<Truck> list = new ArrayList<>();
            JSONArray jsonArray = result.optJSONArray("list");
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject obj = (JSONObject) jsonArray.get(i);
                Truck item = new Truck(obj);
                item.setRequestId(result.optString("requestId"));
                list.add(item);

                if (i == jsonArray.length() - 1) {
                    cacheRange.setBefore(obj.getLong("updateTime"));
                }
            }
            SearchRecordStore.getInstance().insertAll(context, list);
            cacheRange.setFull(available);
            RangeStore.getInstance().insertRange(context, cacheRange);
            return list.size();
        }
    }
}

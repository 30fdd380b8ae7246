/*
 * Wraps TruckSearchApi calls for route subscriptions and the goods matched to them, turning each
 * server reply into local records or a ResultCodeException. Paging state lives in RangeStore under
 * a key built by cacheKey from the subscription id and type. refreshGoods starts from the newest
 * items and records the update times of the first and last items, and loadMoreGoods continues from
 * the stored oldest time. hasCache reports whether the server said the range is complete. Read
 * flags come from ReadStatusDao for the current user and, when paging, from stored messages.
 */
package app.consignor.api;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import api.TruckSearchApi;
import app.model.AppPrefs;
import app.model.FocusLine;
import app.model.SubscribeMessage;
import app.model.Version;
import app.provider.ReadStatusDao;
import app.provider.RangeStore;
import app.provider.SearchSubscribeStore;

import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *筛选订阅信息
 */

public class GoodsService extends BaseService {

    private static GoodsService instance = new GoodsService();

    public static GoodsService getInstance() {
        return instance;
    }

    /**
     * Returns true only when the server result is 1. Any other code is thrown with the server's
     * errorMsg.
     */
    public boolean addSubscribe(Context context, int startCityCode, int endCityCode) throws Exception {
        TruckSearchApi searchDao = TruckSearchApi.getInstance();
        JSONObject data = searchDao.addSubscribe(startCityCode, endCityCode);
        int o = data.getInt("result");
        if (o == 1) {
            return true;
        } else {
            throw new ResultCodeException(o, data.optString("errorMsg"));
        }
    }

    /**
     * When no range is stored, it starts with after = 0 and before = 1. The request asks from
     * Long.MAX_VALUE, so the newest items come back first. Type 0 uses searchSubscribe, and any
     * other type uses searchNearbySubscribe.
     */
    public HashMap refreshGoods(Context context, int start, int end, String subId, int type) throws Exception {
        HashMap returnMap = new HashMap();
        String versionId = cacheKey(subId, type);
        Version range = RangeStore.getInstance().queryRangeById(
                context, versionId);
        if (range == null) {
            range = new Version(versionId);
            range.setVersionId(versionId);
            range.setAfter(0);
            range.setBefore(1);
        }
        JSONObject data = null;
        if (type == 0) {
            TruckSearchApi searchApi = TruckSearchApi.getInstance();
            data = searchApi.searchSubscribe(start, end,
                    Long.MAX_VALUE,
                    0);
        } else {
            TruckSearchApi searchApi = TruckSearchApi.getInstance();
            data = searchApi.searchNearbySubscribe(start, end, Long.MAX_VALUE,
                    0);
        }


        int result = data.getInt("result");
        if (result != 1) {
            throw new ResultCodeException(result, data.optString("errorMsg"));
        }
        int full = data.getInt("all");
        // The server's "all" flag is narrowed to a byte, which keeps only the low 8 bits. For
        // example, 256 would be stored as 0. hasCache treats only 1 as complete.
        byte valid = (byte) full;

        if (type == 0) {
            ContentValues contentValues = new ContentValues();
            // For local subscriptions, resets _new_count on the FocusLine row whose _id is subId,
            // since the latest items are being loaded now.
            contentValues.put("_new_count", 0);
            context.getContentResolver().update(FocusLine.CONTENT_URI,
                    contentValues, "_id=?", new String[]{subId});
        }

        SearchSubscribeStore.getInstance().deleteNearbySubscribe(context, subId, type);

        List<SubscribeMessage> items = new ArrayList<SubscribeMessage>();
        HashSet messageIds = ReadStatusDao.getInstance().getReadMessageIds(context, AppPrefs.getUserId());

        int cityFilterRet = data.optInt("cityAvailable");
        //更新附近货源的数量
        AppPrefs.setNearbyCount(data.optInt("nearbyCount") + AppPrefs.getNearbyCount(subId), subId);
        JSONArray array = data.optJSONArray("list");
        if (array != null && array.length() > 0) {

            for (int i = 0; i < array.length(); i++) {

                JSONObject jo = (JSONObject) array.get(i);
                SubscribeMessage item = new SubscribeMessage(jo, subId, type);

                if (messageIds.contains(item.getMessageId())) {
                    item.setReadFlag(1);
                }
                item.setNote(data.optString("requestId"));
                items.add(item);

                // The first item's updateTime becomes the newest bound and the last item's the
                // oldest, so a one-item list sets both to the same time. An empty list keeps the
                // stored or default bounds.
                if (i == 0) {
                    range.setAfter(jo.getLong("updateTime"));
                }
                if (i == array.length() - 1) {
                    range.setBefore(jo.getLong("updateTime"));
                }
            }
            // Any returned item forces the city flag to 1, whatever the server sent for
            // cityAvailable.
            cityFilterRet = 1;
        }
        range.setFull(valid);


        RangeStore.getInstance().insertRange(context, range);
        returnMap.put("cityFlag", cityFilterRet);
        returnMap.put("data", items);
        returnMap.put("requestId", data.optString("requestId"));
        return returnMap;
    }


    /**
     * Without a stored range, this falls back to a full refresh. Otherwise the request starts at
     * range.getBefore(), the oldest time seen so far, and only that bound moves, while the newest
     * bound stays unchanged.
     */
    public HashMap loadMoreGoods(Context context, int start, int end, String subId, int type) throws Exception {
        HashMap returnMap = new HashMap();
        String versionId = cacheKey(subId, type);
        Version range = RangeStore.getInstance().queryRangeById(context, versionId);
        if (range == null) {
            returnMap = refreshGoods(context, start, end, subId, type);
        } else {
            JSONObject data = null;
            if (type == 0) {
                TruckSearchApi searchApi = TruckSearchApi.getInstance();
                data = searchApi.searchSubscribe(start, end,
                        range.getBefore(),
                        0);
            } else {
                TruckSearchApi searchApi = TruckSearchApi.getInstance();
                data = searchApi.searchNearbySubscribe(start, end, range.getBefore(),
                        0);
            }

            int result = data.getInt("result");
            if (result != 1) {
                throw new ResultCodeException(result, data.optString("errorMsg"));
            }
            int full2 = data.getInt("all");
            byte valid2 = (byte) full2;

            int cityFilterRet = data.optInt("cityAvailable");

            List<SubscribeMessage> items = new ArrayList<SubscribeMessage>();
            HashSet messageIds = ReadStatusDao.getInstance().getReadMessageIds(context, AppPrefs.getUserId());
            JSONArray array = data.optJSONArray("list");

            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {

                    JSONObject jo = (JSONObject) array.get(i);
                    SubscribeMessage item = new SubscribeMessage(jo, subId, type);
                    // The stored message's read flag is copied first, and the ReadStatusDao set
                    // can then only raise it to 1, never clear it.
                    SubscribeMessage mm = SearchSubscribeStore.getInstance().querySubscribe(context, item.getMessageId(), item.getSubscribeId());
                    if (mm != null) {
                        item.setReadFlag(mm.getReadFlag());
                    }
                    if (messageIds.contains(item.getMessageId())) {
                        item.setReadFlag(1);
                    }
                    item.setNote(data.optString("requestId"));
                    items.add(item);

                    if (i == array.length() - 1) {
                        range.setBefore(jo.getLong("updateTime"));
                    }
                }
                cityFilterRet = 1;
            }

            range.setFull(valid2);
            RangeStore.getInstance().insertRange(context, range);
            returnMap.put("cityFlag", cityFilterRet);
            returnMap.put("data", items);
            returnMap.put("requestId", data.optString("requestId"));
        }
        return returnMap;
    }

    /**
     * The server search id is looked up locally from the message id. The local record is deleted
     * only after the server confirms with result 1.
     */
    public Boolean unsubscribe(Context context, String messageId) throws Exception {
        long searchId = SearchSubscribeStore.getInstance().querySearchId(context, messageId);

        TruckSearchApi searchApi = TruckSearchApi.getInstance();
        JSONObject data = searchApi.cancelSubscribe(searchId);
        int o = data.getInt("result");
        if (o == 1) {
            SearchSubscribeStore.getInstance().deleteSubscribe(context, messageId);
            return true;
        } else {
            throw new ResultCodeException(o, data.optString("errorMsg"));
        }

    }


    /**
     * A null context returns 0 without any request. On success, it stores queryTime, builds one
     * FocusLine per list entry keyed as userId_searchId, sends a page-view broadcast, inserts the
     * lines, and returns how many there were.
     */
    public Integer fetchSearchHistory(Context context, long latestTime) throws Exception {
        Integer size = 0;
        if (context != null) {
            TruckSearchApi searchDao = TruckSearchApi.getInstance();
            JSONObject data = searchDao.getSubscribeCargo(latestTime);
            int o = data.getInt("result");
            if (o == 1) {
                long queryTime = data.optLong("queryTime");
                AppPrefs.setQueryTime(queryTime);
                JSONArray list = data.optJSONArray("list");
                List<FocusLine> lines = new ArrayList<FocusLine>();
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject jsonObject = list.getJSONObject(i);
                    FocusLine focusLine = new FocusLine(jsonObject);
                    focusLine.setKey(AppPrefs.getUserId() + "_" + jsonObject.getLong("searchId"));
                    focusLine.setOwnerId(AppPrefs.getUserId());
                    lines.add(focusLine);
                }
                sendPageView(context, data.optString("requestId"));
                SearchSubscribeStore.getInstance().insertSearches(context, lines);
                size = lines.size();
            } else {
                throw new ResultCodeException(o, data.optString("errorMsg"));
            }
        }
        return size;
    }

    /**
     * Broadcasts a page-view event as a JSON string in the "data" extra, tagged with the server's
     * requestId and with empty referrer fields.
     */
    private void sendPageView(Context context, String requestId) throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.view.search_goods");
        JSONObject jo = new JSONObject();
        jo.put("page_name", "subscribe_hall");
        jo.put("request_id", requestId);
        jo.put("refer_request_id", "");
        jo.put("refer_page_name", "");
        jo.put("element_id", "pageview");
        jo.put("event_type", "view");
        intent.putExtra("data", jo.toString());
        context.sendBroadcast(intent);
    }


    /**
     * Unlike the other calls, a null reply or a result other than 1 gives false instead of an
     * exception.
     */
    public Boolean updateSwitch(boolean switchState) throws Exception {
        boolean isSuc = false;
        TruckSearchApi searchApi = TruckSearchApi.getInstance();
        JSONObject data = searchApi.setSubPushConfig(switchState);
        if (data != null) {
            int o = data.getInt("result");
            if (o == 1) {
                isSuc = true;
            }
        }
        return isSuc;
    }

    /**
     * On result 1, mirrors the push setting into the local search record for the same searchId and
     * type.
     */
    public Boolean applyStatus(Context context, long searchId, int type) throws Exception {
        TruckSearchApi searchApi = TruckSearchApi.getInstance();
        JSONObject data = searchApi.pushTrigger(searchId, type);
        int o = data.getInt("result");
        if (o == 1) {
            SearchSubscribeStore.getInstance().updatePushFlag(context, searchId, type);
            return true;
        } else {
            throw new ResultCodeException(o, data.optString("errorMsg"));

        }
    }


    /**
     * Type 1 maps to the "_nearby" suffix and every other type to "_local". For example, subId
     * "42" with type 0 gives "42_local".
     */
    private String cacheKey(String subId, int type) {
        String versionId = "";
        if (type == 1) {
            versionId = subId + "" + "_nearby";
        } else {
            versionId = subId + "" + "_local";
        }
        return versionId;
    }

    /**
     * True only when a range exists for this key and its stored full flag is exactly 1.
     */
    public boolean hasCache(Context context, String subId, int type) {
        String versionId = cacheKey(subId, type);
        Version range = RangeStore.getInstance().queryRangeById(
                context, versionId);
        if (range == null || range.getFull() != 1) {
            return false;
        }

        return true;
    }

}

/*
 * Syncs points data from ProductApi into RecordBatchStore. Each sync method asks the store for the
 * newest time it already holds, passes that time to the matching request, parses the list with its
 * own JsonListParser subclass and bulk-inserts the result. getInfoFlag sends an exchange request
 * and returns its info value. A result other than 1 throws ResultCodeException before anything is
 * stored.
 */
package app.consignor.api;

import android.content.Context;

import api.ProductApi;
import app.provider.RecordBatchStore;

import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointsManager {

    private static PointsManager instance = new PointsManager();

    public static PointsManager getInstance() {
        return instance;
    }

    /**
     * Stores the product list and returns points as a string, plus requestId when the reply
     * contains it.
     */
    public Map getPointsSummary(Context context) throws Exception {
        RecordBatchStore service = RecordBatchStore.getInstance();
        ProductApi api = ProductApi.getInstance();
        long lastId = service.queryLatestUpdateTime(context);

        JSONObject result = api.getProducts( lastId);


        Map map = new HashMap();
        int errCode = result.optInt("result");
        if (errCode != 1) {
            String resultMsg = result.optString("errorMsg");
            throw new ResultCodeException(errCode, resultMsg);
        }

        // points is turned into a string, which is "0" when the key is absent.
        map.put("points", result.optInt("points") + "");

        if (result.has("requestId"))
            map.put("requestId", result.getString("requestId"));

        JSONArray records = result.optJSONArray("list");

        PointsParser parser = new PointsParser(this);
        List goodsList = parser.parseList(records);
        service.bulkInsertRecords(context, goodsList);

        return map;
    }

    public Boolean syncFavorites(Context context) throws Exception {
        RecordBatchStore service = RecordBatchStore.getInstance();
        ProductApi api = ProductApi.getInstance();
        // The latest gain time held locally is the cursor for getPointsHistory.
        long lastId = service.queryLatestGainTime(context);
        JSONObject result = api.getPointsHistory( lastId);

        int errCode = result.optInt("result");
        if (errCode != 1) {
            String errMsg = result.optString("errorMsg");
            throw new ResultCodeException(errCode, errMsg);
        }

        JSONArray list = result.optJSONArray("list");
        // An absent list skips the insert, but the method still returns true.
        if (list != null) {
            ScoreGainRecordParser parser = new ScoreGainRecordParser();
            List records = parser.parseList(list);

            RecordBatchStore service1 = RecordBatchStore.getInstance();
            service1.insertGains(context, records);
        }

        return true;
    }

    public Boolean syncHistory(Context context) throws Exception {
        RecordBatchStore service = RecordBatchStore.getInstance();
        ProductApi api = ProductApi.getInstance();
        // The cursor is the latest purchase time held locally.
        long lastId = service.queryLatestPurchaseTime(context);
        JSONObject result = api.getExchangeHistory( lastId);

        int errCode = result.optInt("result");

        if (errCode != 1) {
            String errMsg = result.optString("errorMsg");
            throw new ResultCodeException(errCode, errMsg);
        }

        JSONArray list = result.optJSONArray("list");
        if (list != null) {
            ScoreGoodsBoughtParser parser = new ScoreGoodsBoughtParser();
            List records = parser.parseList(list);

            RecordBatchStore service1 = RecordBatchStore.getInstance();
            service1.insertPurchases(context, records);
        }

        return true;
    }

    public HashMap getInfoFlag(Context context, long gid) throws Exception {

        ProductApi api = ProductApi.getInstance();
        JSONObject result = api.exchangeProduct( gid);

        int errCode = result.optInt("result");
        if (errCode != 1) {
            String errMsg = result.optString("errorMsg");
            throw new ResultCodeException(errCode, errMsg);
        }
        // info is 0 when absent. The map also carries result = true, because failures throw
        // instead.
        int info = result.optInt("info");
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("result", true);
        data.put("info", info);

        return data;
    }
}

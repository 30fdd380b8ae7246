/*
 * Wraps OrderApi calls for fees, payments, refunds, withdrawals, comments, order details and
 * balance records. A response whose "result" is not 1 becomes a ResultCodeException carrying that
 * code and "errorMsg". Parsed lists and details are written through OrderDao or a ContentResolver
 * so screens can read them locally. Balance syncing reads the newest local update time from
 * OrderDao and hands a query to fetchBalanceDetails, which stores the parsed DealItem list. Three
 * static Record slots hold user, driver and company info shared by all callers.
 */
package app.consignor.api;

import android.content.Context;
import android.database.Cursor;

import com.baidu.mapapi.model.LatLng;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import api.OrderApi;
import app.confirm.BalanceQuery;
import app.confirm.PayRequest;
import app.confirm.PaymentRequest;
import app.confirm.Record;
import app.confirm.TransportInfo;
import app.model.AppPrefs;
import app.model.CarrierDealInfoModel;
import app.model.DealInfo;
import app.model.DealItem;
import app.provider.OrderDao;
import app.util4.GpsCoordinateConverter;
import app.util4.CursorUtils;

public class AccountRepository {
    /**
     * Created once at class load and handed out by getProvider.
     */
    private static AccountRepository instance = new AccountRepository();
    /**
     * Static, so shared process-wide; this slot and the driver and company slots below stay null
     * until their setter runs.
     */
    private static Record userInfo;
    private static Record driverInfo;
    private static Record companyInfo;

    public static AccountRepository getProvider()
    {
        return instance;
    }

    /**
     * Returns true only when the server reports result 1; any other outcome throws, so callers
     * never receive false. optInt gives 0 for a missing "result", so an absent field also throws.
     */
    public Boolean submitFee(PayRequest request) throws Exception
    {
        JSONObject response = OrderApi.getInstance().submitFee(request);
        int result = response.optInt("result");
        if(result != 1){
            // Source type 3 uses the three-argument ResultCodeException with the "paiquote" first
            // argument; other types use the two-argument form.
            if(request.getSourceType() == 3){
                throw new ResultCodeException("paiquote",result,response.optString("errorMsg"));
            }else{
                throw new ResultCodeException(result,response.optString("errorMsg"));
            }

        }
        return true;
    }

    /**
     * Incremental pull starting at the newest update time stored by OrderDao, with Long.MAX_VALUE
     * as the upper bound so nothing newer is cut off.
     */
    public boolean syncBalanceRecords(Context context)
    {
        OrderDao dao = OrderDao.getInstance();
        long lastTime = dao.getLatestUpdateTime(context);
        BalanceQuery query = new BalanceQuery(lastTime, Long.MAX_VALUE, 2147483637);

        // Any exception from the fetch, including a ResultCodeException, lands in the empty catch
        // and yields false.
        try {
            if(fetchBalanceDetails(context,query) != null)
            {
                return true;
            }

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns a raw map with "all" (the server's completion flag) and "balance" (the account
     * balance as a long), after storing the parsed items.
     */
    public HashMap fetchBalanceDetails(Context context, BalanceQuery query) throws Exception
    {
        JSONObject response = OrderApi.getInstance().queryRecords(query);

        int code = response.optInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, response.optString("errorMsg"));
        }

        long balance = response.optLong("accountBalance");

        int finish = response.optInt("all");

        // The load-finished preference is set only when the query's after value is 0 and the
        // server reports all=1.
        if (query.getAfter() == 0 && finish == 1) {
            AppPrefs.setLoadOrdersOver(true);
        }
        JSONArray array = response.optJSONArray("list");
        BalanceRecordParser parser = new BalanceRecordParser(this);
        List<DealItem> items = parser.parseList(array);

        OrderDao dao = OrderDao.getInstance();
        dao.insertOrderList(context,items);

        HashMap result = new HashMap();
        result.put("all",finish);
        result.put("balance",balance);

        return result;
    }


    /**
     * Paging counterpart of fetchBalanceDetails: parses with PointRecordParser, sets the
     * load-finished flag whenever all is 1 whatever the query, and its map holds only "all".
     */
    public HashMap fetchMoreBalanceDetails(Context context, BalanceQuery query) throws Exception
    {
        JSONObject response = OrderApi.getInstance().queryRecords(query);

        int code = response.optInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, response.optString("errorMsg"));
        }
        int finish = response.optInt("all");

        if (finish == 1) {
            AppPrefs.setLoadOrdersOver(true);
        }
        JSONArray array = response.optJSONArray("list");
        PointRecordParser parser = new PointRecordParser(this);
        List<DealItem> items = parser.parseList(array);

        OrderDao dao = OrderDao.getInstance();
        dao.insertOrderList(context,items);

        HashMap result = new HashMap();
        result.put("all",finish);

        return result;
    }


    /**
     * Stores one order's detail via OrderDao.insertDetail and returns null on success; a response
     * without an "info" object stores nothing.
     */
    public Void syncInfo(Context context, long orderId, long updateTime) throws Exception
    {
        JSONObject response = OrderApi.getInstance().getOrderInfo(orderId, updateTime);
        int result = response.optInt("result");
        if(result != 1){
            throw new ResultCodeException(result,response.optString("errorMsg"));
        }
        JSONObject infojson = response.optJSONObject("info");
        DealInfo bill = null;
        if(infojson != null){
            bill = new DealInfo(infojson);
            OrderDao dao = OrderDao.getInstance();
            dao.insertDetail(context, bill);
        }
        return null;
    }

    /**
     * refund and withdraw share one shape: true on result 1, otherwise a ResultCodeException.
     */
    public Boolean refund(Context context, long orderId) throws Exception
    {
        JSONObject response = OrderApi.getInstance().refund(orderId);
        int result = response.optInt("result");
        if(result == 1){
            return true;
        }
        throw new ResultCodeException(result,response.optString("errorMsg"));

    }

    public Boolean withdraw(Context context, long amount) throws Exception
    {

        JSONObject response = OrderApi.getInstance().withdraw(amount);
        int result = response.optInt("result");
        if(result == 1){
            return true;
        }
        throw new ResultCodeException(result,response.optString("errorMsg"));

    }

    /**
     * 数据同步，从本地最新的更新时间开始拉取
     */
    public Boolean syncRecords(Context context, long carrierId, int pageSize) throws Exception
    {
        // Sorting this carrier's rows by _update_time descending makes the first row the newest;
        // with no rows startTime stays 0 and the full history is requested. A newest local row at
        // 5000 makes the request start at 5000.
        Cursor cursor = context.getContentResolver().query(CarrierDealInfoModel.CONTENT_URI,null,"_carrier_id=?",new String[]{""+carrierId},"_update_time DESC");
        long startTime = 0L;
        if(cursor != null){
            if(cursor.getCount() > 0 && cursor.moveToFirst()){
                startTime = cursor.getLong(cursor.getColumnIndex("_update_time"));
            }
        }
        CursorUtils.close(cursor);

        JSONObject response = OrderApi.getInstance().getUserOrderLog(startTime,carrierId,pageSize);
        int result = response.optInt("result");
        if(result == 1){
            JSONArray array = response.optJSONArray("list");
            CarrierDealInfoParser parser = new CarrierDealInfoParser(this, carrierId);
            List<CarrierDealInfoModel> list = parser.parseList(array);
            // An empty page skips storage but still returns true, since the server call succeeded.
            if(list.size() > 0){
                OrderDao dao = OrderDao.getInstance();
                dao.insertItems(context,list);
            }

            return true;
        }
        throw new ResultCodeException(result,response.optString("errorMsg"));

    }

    /**
     * Returns null when the API gives no response; otherwise throws unless result is 1 and fills a
     * TransportInfo from the locate count, reply number, carrier level and registration flag.
     */
    public TransportInfo fetchLocation(Context context, long carrierId, int isVerified) throws Exception
    {
        JSONObject response = OrderApi.getInstance().getSmsPosByOrderId(carrierId,isVerified);

        TransportInfo info = null;
        if (response != null) {
            int code = response.optInt("result");
            if (code != 1) {
                throw new ResultCodeException(code, response.optString("errorMsg"));
            }
            info = new TransportInfo();
            int count = response.optInt("smsLocate");
            double lat =  response.optDouble("lat");
            double lon = response.optDouble("lon");
            info.setCount(count);
            info.setReplyNumber(response.optString("smsLocateReplyNumber"));
            info.setLevel(response.optInt("carrier"));
            // A position of exactly 0,0 counts as a failed locate, so verified is false and no
            // timestamp or coordinates are set.
            if ((lat == 0) && (lon == 0)) {
                // 定位失败
                info.setVerified(false);
            }
            else {
                info.setVerified(true);
                info.setTimestamp(response.optLong("positionTime"));
                // Coordinates pass through GpsCoordinateConverter before being stored.
                LatLng latLng = GpsCoordinateConverter.convert(new LatLng(response.optDouble("lat"),response.optDouble("lon")));
                info.setLongitude(latLng.longitude);
                info.setLatitude(latLng.latitude);
            }
            // Enabled only when isRegister equals 1; a missing field gives false.
            info.setEnabled(response.optInt("isRegister") == 1);
        }
        return info;
    }

    /**
     * The map is empty when the API returns null. On success it has "success" = true, and when
     * cargo is false the local detail for orderId is set to type 4 and "points" is added.
     */
    public HashMap submitComment(Context context, String comment, int score, long orderId, boolean cargo) throws Exception
    {
        HashMap result = new HashMap();
        JSONObject json = OrderApi.getInstance().submitComment(comment,score,orderId,cargo);
        if(json != null){
            int code = json.optInt("result");
            if (code != 1) {
                throw new ResultCodeException(code, json.optString("errorMsg"));
            }
            result.put("success",true);
            if(!cargo) {
                OrderDao dao = OrderDao.getInstance();
                dao.updateDetailType(context, orderId, 4);
                result.put("points", json.optInt("points"));
            }

        }

        return result;
    }

    public Boolean delayOrder(long orderId) throws Exception
    {
        JSONObject o = OrderApi.getInstance().delayOrder(orderId);
        // getInt is used here, so a response without "result" throws JSONException rather than
        // ResultCodeException.
        int code = o.getInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, o.optString("errorMsg"));
        }

        return true;
    }

    /**
     * 发起支付
     */
    public HashMap createPayment(PaymentRequest request) throws Exception
    {
        // On result 1 returns payNumber, tradeNumber and orderInfo; any other result throws a
        // ResultCodeException built from the code and errorMsg.
        JSONObject json = OrderApi.getInstance().createPayment(request);
        int code = json.optInt("result");
        String payNumber;
        String tradeNumber;
        String orderInfo;
        if (code == 1) {
            payNumber = json.optString("payNumber");
            tradeNumber = json.optString("tradeNumber");
            orderInfo = json.optString("orderInfo");
            HashMap result = new HashMap();
            result.put("payNumber",payNumber);
            result.put("tradeNumber", tradeNumber);
            result.put("orderInfo", orderInfo);
            // Type 5 also copies the nested "weixinInfo" object: its "parterid", "prepayid" and
            // "noncestr" keys become partnerId, prepayId and nonceStr, the timestamp becomes a
            // decimal string, and extData is an empty string.
            if(request.getType() == 5){
                JSONObject weixinInfo = json.optJSONObject("weixinInfo");
                result.put("partnerId", weixinInfo.optString("parterid"));
                result.put("prepayId", weixinInfo.optString("prepayid"));
                result.put("nonceStr", weixinInfo.optString("noncestr"));
                result.put("timeStamp", weixinInfo.optLong("timestamp") + "");
                result.put("packageValue", weixinInfo.optString("packageValue"));
                result.put("sign", weixinInfo.optString("sign"));
                result.put("extData", "");
            }
            return result;
        }
        else if(request.getSourceType() == 3){
            throw new ResultCodeException(code,json.optString("errorMsg"));
        }
        else {
            throw new ResultCodeException(code, json.optString("errorMsg"));
        }
    }

    public static Record getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(Record userInfo) {
        AccountRepository.userInfo = userInfo;
    }

    public static Record getDriverInfo() {
        return driverInfo;
    }

    public static void setDriverInfo(Record driverInfo) {
        AccountRepository.driverInfo = driverInfo;
    }

    public static Record getCompanyInfo() {
        return companyInfo;
    }

    public static void setCompanyInfo(Record companyInfo) {
        AccountRepository.companyInfo = companyInfo;
    }

}

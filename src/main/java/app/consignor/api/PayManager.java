/*
 * Wraps PaymentApi calls for account details, driver assignment, policy orders and payment orders.
 * Each method sends one request and throws ResultCodeException with errorMsg when result is not 1.
 * Otherwise it turns the reply into a return value, and nothing is stored locally. The singleton
 * is built eagerly behind a private constructor and reached through getInstance().
 */
package app.consignor.api;

import android.content.Context;

import api.PaymentApi;
import app.model.InsurancePolicyItem;
import app.model.PayOrder;

import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 管理费用相关操作
 */
public class PayManager {

    /**
     * Type codes compared against buildPayParams' type argument; only TYPE_5 changes the output,
     * by adding the weixinInfo fields.
     */
    public interface PayType {
        int TYPE_2 = 2;
        int TYPE_3 = 3;
        int TYPE_5 = 5;
        int TYPE_4 = 4;
        int TYPE_0 = 0;
    }

    public Boolean updateAccount(Context context, String cardNumber, String accountName, String alipayAccount) throws Exception {
        PaymentApi api = PaymentApi.getInstance();
        JSONObject json = api.updateAccount(cardNumber, accountName, alipayAccount);
        // A null reply returns null rather than false, so callers must handle three outcomes:
        // true, null or an exception.
        if (json != null) {
            int errCode = json.optInt("result");
            if (errCode != 1) {
                String errMsg = json.optString("errorMsg");
                throw new ResultCodeException(errCode, errMsg);
            } else {
                return true;
            }
        }
        return null;
    }

    public Long assignDriverPay(Context context, long userId, long messageId) throws Exception {
        long id = 0;
        PaymentApi api = PaymentApi.getInstance();


        JSONObject result = api.assignDriverPay(userId, messageId);
        int errCode = result.optInt("result");
        if (errCode != 1) {
            String errMsg = result.optString("errorMsg");
            throw new ResultCodeException(errCode, errMsg);
        }

        // optLong gives 0 when id is absent, so 0 can come back from a successful reply.
        id = result.optLong("id");
        return id;

    }

    public Long[] assignUnregisterDriver(Context context, String mobile, long messageId) throws Exception {
        PaymentApi api = PaymentApi.getInstance();

        long getId = 0;
        long userId = 0;
        JSONObject result = api.assignUnregisterDriver(mobile, messageId);

        int errCode = result.optInt("result");
        if (errCode != 1) {
            String errMsg = result.optString("errorMsg");
            throw new ResultCodeException(errCode, errMsg);
        }
        // Returns [id, userId], each 0 when its key is missing.
        getId = result.optLong("id");
        userId = result.optLong("userId");

        Long[] ids = new Long[2];
        ids[0] = getId;
        ids[1] = userId;
        return ids;
    }

    public PayOrder getOrderPayInfo(InsurancePolicyItem myTick, int id) throws Exception {
        PaymentApi api = PaymentApi.getInstance();


        JSONObject result = api.submitPolicy(myTick, id);

        // getInt throws JSONException if result is absent. On success, the whole reply is handed
        // to PayOrder.
        int errCode = result.getInt("result");
        if (errCode != 1) {
            String errMsg = result.optString("errorMsg");
            throw new ResultCodeException(errCode, errMsg);
        }

        PayOrder order = new PayOrder(result);

        return order;
    }

    private PayManager() {
    }

    private static PayManager instance = new PayManager();

    public static PayManager getInstance() {
        return instance;
    }


    public HashMap buildPayParams(Context context, int type, int value) throws Exception {
        HashMap params = new HashMap();
        PaymentApi api = PaymentApi.getInstance();

        JSONObject result = api.createPaiOrder(type, value);

        int errCode = result.optInt("result");
        if (errCode != 1) {
            String errMsg = result.optString("errorMsg");
            throw new ResultCodeException(errCode, errMsg);
        }

        String prepayNo = result.optString("payNumber");
        String tradeNo = result.optString("tradeNumber");
        String orderInfo = result.optString("orderInfo");
        // pNO, tNO and orderInfo are always put, and optString gives an empty string for any field
        // the server omits.
        params.put("pNO", prepayNo);
        params.put("tNO", tradeNo);
        params.put("orderInfo", orderInfo);
        // Only TYPE_5 copies the weixinInfo fields. The server key parterid is stored under
        // partnerId, and timestamp is read as a long and then turned into a string.
        if (type == PayType.TYPE_5) {
            JSONObject jsonObject = result.optJSONObject("weixinInfo");
            params.put("partnerId", jsonObject.optString("parterid"));
            params.put("prepayId", jsonObject.optString("prepayid"));
            params.put("nonceStr", jsonObject.optString("noncestr"));
            params.put("timeStamp", jsonObject.optLong("timestamp") + "");
            params.put("packageValue", jsonObject.optString("packageValue"));
            params.put("sign", jsonObject.optString("sign"));
            params.put("extData", "");
        }

        return params;
    }


}

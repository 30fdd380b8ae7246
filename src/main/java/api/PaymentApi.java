/*
 * Builds JSON bodies for payment, account, driver-assignment and insurance-policy requests. Each
 * one is posted through NetworkClient.postJson, the reply is returned and every exception
 * propagates.
 */
package api;

import org.json.JSONObject;

import app.config.NetworkClient;
import app.model.InsurancePolicyItem;

public class PaymentApi {
    /**
     * Created when the class loads; because the constructor is private, this field holds the only
     * instance, which getInstance hands out.
     */
    private static PaymentApi instance = new PaymentApi();

    public static PaymentApi getInstance() {
        return instance;
    }

    private PaymentApi() {
    }

    /**
     * Sends type and value as given, with no range check, to orderUrl.
     */
    public JSONObject createPaiOrder(int type, int value) throws Exception {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("value", value);
        return NetworkClient.getInstance().postJson(UrlPaths.orderUrl(), json, true);
    }

    public JSONObject updateAccount(CharSequence cardNo, String cardName, String aliAccount) throws Exception {
        JSONObject json = new JSONObject();
        json.put("cardNumber", cardNo);
        json.put("accountName", cardName);
        json.put("alipayAccount", aliAccount);
        return NetworkClient.getInstance().postJson(UrlPaths.updateAccountUrl(), json, true);
    }

    /**
     * Names the driver by userId, while assignUnregisterDriver below names one by telephone; both
     * send the message id as messageId.
     */
    public JSONObject assignDriverPay(long userId, long messageId) throws Exception {
        JSONObject json = new JSONObject();
        json.put("userId", userId);
        json.put("messageId", messageId);
        return NetworkClient.getInstance().postJson(UrlPaths.assignDriverPayUrl(), json, true);
    }

    public JSONObject assignUnregisterDriver(String telephone, long messageId) throws Exception {
        JSONObject json = new JSONObject();
        json.put("telephone", telephone);
        json.put("messageId", messageId);
        return NetworkClient.getInstance().postJson(UrlPaths.assignUnregisterDriverUrl(), json, true);
    }

    /**
     * Copies twelve fields of the policy item plus the caller's type. A getter that returns null
     * leaves its key out, because JSONObject.put removes a key when given null. The body is posted
     * to submitPolicyUrl under /policy/.
     */
    public JSONObject submitPolicy(InsurancePolicyItem policyItem, int type) throws Exception {
        JSONObject json = new JSONObject();
        json.put("id", policyItem.getId());
        json.put("amountInsured", policyItem.getAmountInsured());
        json.put("premium", policyItem.getPremium());
        json.put("assured", policyItem.getAssured());
        json.put("contactNumber", policyItem.getContactNumber());
        json.put("plateNumber", policyItem.getPlateNumber());
        json.put("packageAndQuantity", policyItem.getPackageAndQuantity());
        json.put("cargoName", policyItem.getCargoName());
        json.put("startTime", policyItem.getStartTime());
        json.put("endTime", policyItem.getEndTime());
        json.put("origin", policyItem.getOrigin());
        json.put("destination", policyItem.getDestination());
        json.put("type", type);
        return NetworkClient.getInstance().postJson(UrlPaths.submitPolicyUrl(), json, true);
    }
}

/*
 * Parses a payment order from server JSON. Three order identifiers are required, and an optional
 * nested weixinInfo object supplies seven more fields. Getters and setters expose every field.
 */
package app.pay.model;

import org.json.JSONObject;

public class PayOrderInfo {
    /**
     * Fields have package access, so other classes in app.pay.model can reach them without the
     * accessors.
     */
    String payNumber;
    String tradeNumber;
    String orderInfo;

    String partnerId;
    String appId;
    String prepayId;

    String nonceStr;
    String timestamp;
    String packageValue;
    String sign;

    /**
     * A missing payNumber, tradeNumber or orderInfo key makes getString throw JSONException, which
     * escapes through the declared Exception.
     */
    public PayOrderInfo(JSONObject jsonObject) throws Exception {
        this.payNumber = jsonObject.getString("payNumber");
        this.tradeNumber = jsonObject.getString("tradeNumber");
        this.orderInfo = jsonObject.getString("orderInfo");

        // isNull is true for both an absent key and an explicit JSON null, and either case leaves
        // all seven fields below null. Once the object exists, each of its seven keys is required.
        if (!jsonObject.isNull("weixinInfo")) {
            JSONObject weixinInfo = jsonObject.getJSONObject("weixinInfo");
            // The partner id is read from the key "parterid", which must match the server's key
            // exactly.
            partnerId = weixinInfo.getString("parterid");
            appId = weixinInfo.getString("appid");
            prepayId = weixinInfo.getString("prepayid");
            nonceStr = weixinInfo.getString("noncestr");
            sign = weixinInfo.getString("sign");
            timestamp = weixinInfo.getString("timestamp");
            packageValue = weixinInfo.getString("packageValue");
        }
    }

    public String getPayNumber() {
        return payNumber;
    }

    public void setPayNumber(String payNumber) {
        this.payNumber = payNumber;
    }

    public String getTradeNumber() {
        return tradeNumber;
    }

    public void setTradeNumber(String tradeNumber) {
        this.tradeNumber = tradeNumber;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}

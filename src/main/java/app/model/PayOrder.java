/*
 * Parses a payment order response into plain fields: three order identifiers from the top level,
 * and seven signing parameters from an optional nested "weixinInfo" object. All fields are strings
 * with getters and setters, and the constructor is the only place where the JSON is read.
 */
package app.model;

import org.json.JSONObject;

public class PayOrder {

    String payNumber;
    String tradeNumber;
    String orderInfo;

    String partnerId;
    String appId;
    String prepayId;
    String nonceStr;
    String sign;
    String timestamp;
    String packageValue;


    /**
     * payNumber, tradeNumber and orderInfo are required: getString throws when any of them is
     * missing.
     */
    public PayOrder(JSONObject jsonObject) throws Exception {
        payNumber = jsonObject.getString("payNumber");
        tradeNumber = jsonObject.getString("tradeNumber");
        orderInfo = jsonObject.getString("orderInfo");
        // isNull is true both for a missing key and for an explicit JSON null. In either case the
        // seven payment fields below stay null.
        if (!jsonObject.isNull("weixinInfo")){
            JSONObject wexin = jsonObject.getJSONObject("weixinInfo");
            // The nested key is spelled "parterid" and fills partnerId. Once weixinInfo is
            // present, each of the seven nested keys is required and a missing one throws.
            partnerId = wexin.getString("parterid");
            appId = wexin.getString("appid");
            prepayId = wexin.getString("prepayid");
            nonceStr = wexin.getString("noncestr");
            sign = wexin.getString("sign");
            timestamp = wexin.getString("timestamp");
            packageValue=wexin.getString("packageValue");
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

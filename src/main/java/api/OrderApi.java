package api;

import app.confirm.BalanceQuery;
import app.confirm.PaymentRequest;
import app.confirm.PayRequest;
import app.config.ExtraSettings;
import app.config.NetworkClient;

import org.json.JSONObject;

/**
 * 预付费/费用相关
 *
 */
public class OrderApi {
	private static OrderApi instance = new OrderApi();

	public static OrderApi getInstance() {
		return instance;
	}

	public JSONObject submitFee(PayRequest request) throws Exception {
		JSONObject jsonObject;
		JSONObject reqJsonObj = new JSONObject();
		if (request.getSourceType() == 1) {
			reqJsonObj.put("total", request.getTotal());
			reqJsonObj.put("orderId", request.getTargetId());
			reqJsonObj.put("serviceFee", request.getServiceFee());
			jsonObject = NetworkClient.getInstance().postJson(UrlPaths.paiOrderUrl(), reqJsonObj, true);
		} else if (request.getSourceType() == 2) {
			reqJsonObj.put("total", request.getTotal());
			reqJsonObj.put("serviceFee", request.getServiceFee());
			reqJsonObj.put("messageId", request.getTargetId());
			reqJsonObj.put("updateTime", request.getUpdateTime());
			jsonObject = NetworkClient.getInstance().postJson(UrlPaths.paiUrl(), reqJsonObj, true);
		} else {
			reqJsonObj.put("total", request.getTotal());
			reqJsonObj.put("quoteId", request.getTargetId());
			jsonObject = NetworkClient.getInstance().postJson(UrlPaths.paiQuoteUrl(), reqJsonObj, true);
		}
		return jsonObject;
	}

	public JSONObject createPayment(PaymentRequest request) throws Exception {
		JSONObject jsonObject;
		JSONObject reqJsonObj = new JSONObject();
		if (request.getSourceType() == 1) {
			reqJsonObj.put("orderId", request.getTargetId());
			reqJsonObj.put("type", request.getType());
			reqJsonObj.put("value", request.getValue());
			jsonObject = NetworkClient.getInstance().postJson(UrlPaths.orderAssignUrl(), reqJsonObj, true);
		} else if (request.getSourceType() == 2) {
			reqJsonObj.put("messageId", request.getTargetId());
			reqJsonObj.put("messageTime", request.getMessageTime());
			reqJsonObj.put("type", request.getType());
			reqJsonObj.put("value", request.getValue());
			jsonObject = NetworkClient.getInstance().postJson(UrlPaths.orderCargoUrl(), reqJsonObj, true);
		} else {
			reqJsonObj.put("quoteId", request.getTargetId());
			reqJsonObj.put("type", request.getType());
			reqJsonObj.put("value", request.getValue());
			jsonObject = NetworkClient.getInstance().postJson(UrlPaths.orderQuoteUrl(), reqJsonObj, true);
		}
		return jsonObject;
	}

	public JSONObject queryRecords(BalanceQuery query) throws Exception {
		JSONObject reqJsonObj = new JSONObject();
		reqJsonObj.put("before", query.getBefore());
		reqJsonObj.put("after", query.getAfter());
		reqJsonObj.put("count", query.getCount());
		ExtraSettings settings = new ExtraSettings();
		settings.setUrl(UrlPaths.paiLogUrl());
		settings.setAuth(true);
		settings.setBody(reqJsonObj.toString());
		settings.setEncrypted(true);
		return NetworkClient.getInstance().sendRequest(settings);
	}

	public JSONObject getOrderInfo(long orderId, long updateTime) throws Exception {
		JSONObject reqJsonObj = new JSONObject();
		reqJsonObj.put("id", orderId);
		reqJsonObj.put("updateTime", updateTime);
		return NetworkClient.getInstance().postJson(UrlPaths.getOrderInfoUrl(), reqJsonObj, true);
	}

	public JSONObject refund(long orderId) throws Exception {
		JSONObject reqJsonObj = new JSONObject();
		reqJsonObj.put("id", orderId);
		return NetworkClient.getInstance().postJson(UrlPaths.refundUrl(), reqJsonObj, true);
	}

	public JSONObject withdraw(long value) throws Exception {
		JSONObject reqJsonObj = new JSONObject();
		reqJsonObj.put("value", value);
		return NetworkClient.getInstance().postJson(UrlPaths.withdrawUrl(), reqJsonObj, true);
	}

	public JSONObject getUserOrderLog(long queryTime, long carrierId, int count) throws Exception {
		JSONObject reqJsonObj = new JSONObject();
		reqJsonObj.put("queryTime", queryTime);
		reqJsonObj.put("count", count);
		reqJsonObj.put("id", carrierId);
		ExtraSettings settings = new ExtraSettings();
		settings.setUrl(UrlPaths.getUserOrderLogUrl());
		settings.setAuth(true);
		settings.setBody(reqJsonObj.toString());
		settings.setEncrypted(true);
		return NetworkClient.getInstance().sendRequest(settings);
	}

	public JSONObject getSmsPosByOrderId(long orderId, int status) throws Exception {
		JSONObject reqJsonObj = new JSONObject();
		reqJsonObj.put("id", orderId);
		return NetworkClient.getInstance().postJson(UrlPaths.getSmsPosByOrderIdUrl(), reqJsonObj, true);
	}

	public JSONObject submitComment(String comment, int score, long id, boolean cargo) throws Exception {
		JSONObject reqJsonObj = new JSONObject();
		reqJsonObj.put("id", id);
		reqJsonObj.put("score", score);
		reqJsonObj.put("content", comment);
		return cargo ? NetworkClient.getInstance().postJson(UrlPaths.commentCargoUrl(), reqJsonObj, true)
				: NetworkClient.getInstance().postJson(UrlPaths.commentUrl(), reqJsonObj, true);
	}

	public JSONObject delayOrder(long orderId) throws Exception{
		JSONObject reqJsonObj = new JSONObject();
		reqJsonObj.put("id", orderId);
		return NetworkClient.getInstance().postJson(UrlPaths.delayOrderUrl(), reqJsonObj, true);
	}
}

/*
 * A plain holder for one WeChat payment request's fields, which WxPayHelper.pay copies one by one
 * into a PayReq.
 */
package com.fentadex.logistics;

public class PayInfo {

	/**
	 * Every field starts as an empty string, so an unset field reaches the request as empty text,
	 * and null only if a setter stores null.
	 */
	private String partnerId = "";		//微信支付分配的商户号
	private String prepayId = "";		//微信返回的支付交易会话ID
	private String nonceStr = "";		//随机字符串
	private String timeStamp = "";		//时间戳
	private String packageValue = "";	//package参数
	private String sign = "";			//签名
	private String extData = "";		//拓展字段

	/**
	 * 微信支付分配的商户号
	 */
	public String getPartnerId() {
		return partnerId;
	}
	/**
	 * 微信支付分配的商户号
	 */
	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	/**
	 * 微信返回的支付交易会话ID
	 */
	public String getPrepayId() {
		return prepayId;
	}
	/**
	 * 微信返回的支付交易会话ID
	 */
	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}
	/**
	 * 随机字符串
	 */
	public String getNonceStr() {
		return nonceStr;
	}
	/**
	 * 随机字符串
	 */
	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}
	/**
	 * 时间戳
	 */
	public String getTimeStamp() {
		return timeStamp;
	}
	/**
	 * 时间戳
	 */
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
	/**
	 * package参数
	 */
	public String getPackageValue() {
		return packageValue;
	}
	/**
	 * package参数
	 */
	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}
	/**
	 * 签名
	 */
	public String getSign() {
		return sign;
	}
	/**
	 * 签名
	 */
	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * 拓展字段
	 */
	public String getExtData() {
		return extData;
	}

	/**
	 * 拓展字段
	 */
	public void setExtData(String extData) {
		this.extData = extData;
	}
}

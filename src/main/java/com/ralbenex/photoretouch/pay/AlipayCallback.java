package com.ralbenex.photoretouch.pay;

import org.json.JSONObject;

public interface AlipayCallback {

	/**
	 * 支付成功回调
	 * @param statusJson
	 * @param dataJson
	 */
	void onAlipaySuccess(JSONObject statusJson, JSONObject dataJson);
	
	/**
	 * 支付失败回调
	 * @param statusJson
	 * @param dataJson
	 */
	void onAlipayFailed(JSONObject statusJson, JSONObject dataJson);
}

/*
 * Holds the callback and user data of one pending payment. AlipayWrapper sets both, copies them
 * when the result arrives and then resets this instance; a null callback means no payment is
 * pending.
 */
package com.ralbenex.photoretouch.pay;

import org.json.JSONObject;

public class PayProcCookie<T> {
	/**
	 * 开始处理支付请求参数时，保存请求参数
	 */
	public JSONObject mUserData;

	/**
	 * 支付完成回调
	 */
	public T mCallBack;

	PayProcCookie() {
		init();
	}

	PayProcCookie(JSONObject userData, T callBack) {
		mUserData = userData;
		mCallBack = callBack;
	}

	/**
	 * A null source gives an empty cookie; otherwise the two references are shared with the
	 * source, not deep-copied.
	 */
	PayProcCookie(PayProcCookie<T> cookie) {
		if (cookie == null) {
			mUserData = null;
			mCallBack = null;
		} else {
			mUserData = cookie.mUserData;
			mCallBack = cookie.mCallBack;
		}
	}

	public void init() {
		mUserData = null;
		mCallBack = null;
	}

	public void reset() {
		mUserData = null;
		mCallBack = null;
	}
}

/*
 * Runs one payment. doPay stores the caller's callback and user data in mCookie, asks AopPay for a
 * signed order string, then runs the Alipay PayTask on a new thread. The result map comes back to
 * mHandler as an SDK_PAY_FLAG message. The handler turns it into status and data JSON, shows a
 * toast chosen by the result status and calls the stored callback's success or failure method.
 * mCookie is the state shared between these steps, and while its callback is set, further doPay
 * calls on this instance are ignored.
 */
package com.ralbenex.photoretouch.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.ralbenex.kernel.AopPay;
import com.ralbenex.kernel.AopPayCallBack;
import com.ralbenex.network.BLNetwork;
import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.utils.EventBusUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayWrapper {

	/**
	 * Built with the no-arg Handler constructor, so it binds to the Looper of the thread that
	 * creates the wrapper. That thread needs a Looper, and all callbacks and toasts run on it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				// Copies the cookie before resetting it, so this result still reaches its callback
				// and user data while the wrapper is freed for the next doPay. The reset happens
				// even when no callback was stored.
				PayProcCookie<AlipayCallback> cookie = new PayProcCookie<AlipayCallback>(mCookie);
				mCookie.reset();

				AlipayCallback callback = null;
				if (cookie.mCallBack != null) {
					callback = (AlipayCallback)cookie.mCallBack;
				}

				if (callback == null) {
					// 调用未指定回调，则不发任何内容
					return;
				}

				// statusJson carries the status string as errCode and the result text as err.
				// dataJson repeats the result text and hands back the caller's userData object as
				// userdata.
				JSONObject statusJson = new JSONObject();
				JSONObject dataJson = new JSONObject();
				try {
					statusJson.put("errCode", resultStatus);
					statusJson.put("err", resultInfo);
					dataJson.put("result", resultInfo);
					dataJson.put("userdata", cookie.mUserData);
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}

				// Only "9000" leads to onAlipaySuccess. The statuses 8000, 6001 and 4000 each pick
				// their own toast text and any other status a generic one; all of these end in
				// onAlipayFailed with the same two JSON objects.
				if (TextUtils.equals(resultStatus, "9000")) {
					// 判断resultStatus 为“9000”则代表支付成功
					showToast(R.string.label_pay_success);
					callback.onAlipaySuccess(statusJson, dataJson);
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					if (TextUtils.equals(resultStatus, "8000")) {
						showToast(R.string.label_pay_err_8000);
					}
					else if (TextUtils.equals(resultStatus, "6001")) {
						showToast(R.string.label_pay_err_6001);
					}
					else if (TextUtils.equals(resultStatus, "4000")) {
						showToast(R.string.label_pay_err_4000);
					}
					else {
						// 其它值就可以判断为支付失败
						showToast(R.string.label_pay_err_failed);
					}

					callback.onAlipayFailed(statusJson, dataJson);
				}
				break;
			}
	
			default:
				break;
			}
		}
	};

	public AlipayWrapper() {
	}

	/**
	 * 进行支付调用
	 * @param activity 上下文
	 * @param userData 需要随支付结果回传的信息(需要是个JSONObject对象)
	 * @param callback 支付回调
	 * @throws JSONException 
	 */
	public void doPay(JSONObject userData, AlipayCallback callback, Activity activity) throws JSONException {
		Log.e("test_", "------------------doPay ");
		// A pending payment on this instance keeps its callback in mCookie until the handler
		// resets it, so while one is pending this call returns without paying or calling back.
		if (mCookie.mCallBack != null) {
			return;
		}
		mCookie.mCallBack = callback;
		mCookie.mUserData = userData;

		BLNetwork.getInstance().init(BaseApp.getContext());

		AopPay aopPay = new AopPay();
		Log.e("test_", "------------------AopPay "+userData);
		aopPay.fetchPaymentSign(userData, new AopPayCallBack() {
			@Override
			public void onfetchPaymentSignSuccess(JSONObject statusJson, JSONObject dataJson) {
				Log.e("test_", "------------------onfetchPaymentSignSuccess ");
				// The signature response nests a JSON string under result. Its paymentInfoEnc and
				// signurlencode fields are joined as info + "&sign=" + sig to form the order
				// string passed to payV2.
				Object paymentSign = dataJson.opt("result");
				String strResult=paymentSign.toString();

				Log.d("test_", "onfetchPaymentSignSuccess strResult : "+strResult);

				String paymentInfoEnc="";
				String signUrlEncode="";
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					paymentInfoEnc=jsonObject.opt("paymentInfoEnc").toString();
					signUrlEncode=jsonObject.opt("signurlencode").toString();
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}

				final String orderInfo = paymentInfoEnc +"&sign="+signUrlEncode;

				Log.d("aop", "orderInfo  : "+orderInfo);

				// payV2 runs on a new thread, and its result map is posted to mHandler rather than
				// handled here, so callback and toast code never runs on the payment thread.
				Runnable payRunnable = new Runnable() {

					@Override
					public void run() {
						PayTask alipay = new PayTask(activity);
						Map<String, String> result = alipay.payV2(orderInfo, true);
						Log.i("msp", result.toString());
						Log.d("aop", "payRunnable:"+result.toString());

						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				};

				Thread payThread = new Thread(payRunnable);
				payThread.start();

			}

			@Override
			public void onfetchPaymentSignFailed(JSONObject statusJson, JSONObject dataJson) {
				Log.e("test_", "------------------onfetchPaymentSignFailed ");
			}
		});
	}

	/**
	 * Hands the string resource to EventBusUtil.postToast with 1000 as its first argument, so no
	 * Context is needed in this class.
	 */
	public void showToast(int messageResId) {
		EventBusUtil.postToast(1000, messageResId);
	}

	/**
	 * 支付api需要一异步执行回调的变量
	 */
	PayProcCookie<AlipayCallback> mCookie = new PayProcCookie<AlipayCallback>();

	/**
	 * Tags pay results sent to mHandler; the handler ignores messages with any other what value.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;
}

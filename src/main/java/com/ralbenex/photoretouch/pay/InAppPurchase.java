/*
 * Starts a VIP purchase through Alipay and applies its success. purchase checks the static
 * isPaying flag and the user's VIP state. AopPay then builds the order JSON and hands it to a new
 * AlipayWrapper along with alipayCallback. On success the callback records VIP in preferences,
 * saves the user's VIP record through AWSProvider and posts events so other screens refresh.
 */
package com.ralbenex.photoretouch.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.event.CloudEvent;
import com.ralbenex.photoretouch.instance.UserInstance;
import com.ralbenex.photoretouch.nosql.AWSProvider;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.PrefHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchase {
    PrefHelper prefHelper = new PrefHelper();

    public InAppPurchase(Context activity) {

    }


    public static final int PAY_VIP = 1;


    public void release() {



    }


    /**
     * Static, so at most one purchase runs at a time across every InAppPurchase instance; both
     * callback methods clear it.
     */
    static boolean isPaying = false;

    AlipayCallback alipayCallback = new AlipayCallback() {
        @Override
        public void onAlipaySuccess(JSONObject statusJson, JSONObject dataJson) {
            isPaying = false;
            prefHelper.setPayVip().commit();

            AWSProvider.getInstance().save(UserInstance.getInstance().getVipUserTabelDO());
            EventBusUtil.postPurchase(1);

            EventBusUtil.post(new CloudEvent(1006));
            EventBusUtil.postUpdateUI();
        }

        @Override
        public void onAlipayFailed(JSONObject statusJson, JSONObject dataJson) {
            isPaying = false;
        }
    };


    public void purchase(Activity activity, int type, float price) {
        if (isPaying) {
            EventBusUtil.postToast(1000, R.string.paying);
            return;
        }
        // Set before any further work, so each early return after this point must clear it, as the
        // VIP branch does.
        isPaying = true;

        if (type == PAY_VIP) {
            if (UserInstance.getInstance().isVip()) {
                isPaying = false;
                EventBusUtil.postToast(1000, R.string.label_pay_again);
                return;
            }

            // A price of 0 falls back to 18.0, so purchase(activity, PAY_VIP, 0) sends tot 18.0
            // while purchase(activity, PAY_VIP, 25) sends 25.0. Any type other than PAY_VIP starts
            // no payment.
            AopPay(activity, "abc", price == 0 ? 18.0f : price, activity.getResources().getString(R.string.goods_vip), alipayCallback);
        }


    }


    /**
     * Builds the order JSON with keys pubid, old (a fresh trade number), tot and name. A new
     * wrapper is created for each call, so the wrapper's pending check only sees this one payment.
     * A JSONException from put or doPay is printed and the method returns with no callback made.
     */
    public void AopPay(Activity activity, String pubId, float price, String goodsName, final AlipayCallback alipayCallback){
        AlipayWrapper payWrapper = new AlipayWrapper();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pubid", pubId);
            jsonObject.put("old", getOutTradeNo());
            jsonObject.put("tot", price);
            jsonObject.put("name", goodsName);

            payWrapper.doPay(jsonObject, alipayCallback,activity);

        } catch (JSONException e) {
            e.printStackTrace();

            return;
        }



    }
    /**
     * Formats the current time as the 14 digits yyyyMMddHHmmss, appends a random int and keeps 15
     * characters. The result is the timestamp plus the random int's first character, which is a
     * digit or a minus sign: for example, timestamp T with random -42 gives T followed by '-'.
     */
    private static String getOutTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);

        return key;
    }


    public boolean isPurchased() {
        return false;
    }


    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {

        return false;
    }


}

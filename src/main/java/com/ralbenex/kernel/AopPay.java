/*
 * Starts one payment-sign request at a time: the instance keeps a single Cookie with the caller's
 * callback and request JSON. A call made while that cookie still holds a callback returns without
 * sending anything and without calling its callback.
 */
package com.ralbenex.kernel;

import com.ralbenex.network.NetProCmd;

import org.json.JSONException;
import org.json.JSONObject;

public class AopPay {

    public enum AopPayAction {
        PAMENT_SIGN("paymentsign", 1);

        private String label;
        private int index;

        private AopPayAction(String label, int index) {
            this.label = label;
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Guard state for this instance; a non-null callback marks a request as still pending.
     */
    Cookie<AopPayCallBack> mCookie = new Cookie<AopPayCallBack>();

    // 获取签名
    public void fetchPaymentSign(JSONObject jsonObj, AopPayCallBack callback) throws JSONException {
        if(mCookie.callback != null) {
            return;
        }

        mCookie.callback = callback;
        mCookie.json = jsonObj;

        // PAMENT_SIGN.getIndex() is 1, so the request carries AOP_PAY with action 1.
        CmdRequest cmdRequest = new CmdRequest(NetProCmd.CMD.AOP_PAY, AopPayAction.PAMENT_SIGN.getIndex(), "aop", "fetchPaymentSign", mCookie);
        cmdRequest.send();
    }

}

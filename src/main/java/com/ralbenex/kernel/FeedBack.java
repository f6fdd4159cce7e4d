/*
 * Sends feedback requests, adding an entry or fetching the list, through CmdRequest under the
 * GOODS_FEEDBACK command. Both methods share one mCookie, so while one request holds it the other
 * method returns without sending or calling back.
 */
package com.ralbenex.kernel;

import com.ralbenex.network.NetProCmd;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBack {

    public enum FeedBackAction {
        ADD("add", 1),
        FETCH_LIST("fetch", 2);

        private String label;
        private int index;

        private FeedBackAction(String label, int index) {
            this.label = label;
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * A non-null callback means a feedback request is pending on this instance.
     */
    Cookie<FeedBackCallBack> mCookie = new Cookie<FeedBackCallBack>();

    public void addFeedback(JSONObject jsonObj, FeedBackCallBack callback) throws JSONException {
        if(mCookie.callback != null) {
            return;
        }

        mCookie.callback = callback;
        mCookie.json = jsonObj;

        // ADD is index 1.
        CmdRequest cmdRequest = new CmdRequest(NetProCmd.CMD.GOODS_FEEDBACK, FeedBackAction.ADD.getIndex(), "feedback", "AddFeedback", mCookie);
        cmdRequest.send();
    }

    /**
     * Action 2; dropped while addFeedback's request still holds the cookie.
     */
    public void fetchFeedbackList(JSONObject jsonObj, FeedBackCallBack callback) throws JSONException {
        if(mCookie.callback != null) {
            return;
        }

        mCookie.callback = callback;
        mCookie.json = jsonObj;

        CmdRequest cmdRequest = new CmdRequest(NetProCmd.CMD.GOODS_FEEDBACK, FeedBackAction.FETCH_LIST.getIndex(), "feedback", "FetchFeedbackList", mCookie);
        cmdRequest.send();
    }
}

/*
 * Sends common-config fetch requests through CmdRequest, one at a time per instance. Both methods
 * store the callback and request JSON in the shared mCookie and drop a call outright, without
 * invoking its callback, while an earlier one still holds the cookie. They differ only in the
 * action number and the strings handed to CmdRequest.
 */
package com.ralbenex.kernel;

import com.ralbenex.network.NetProCmd;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonConfig {

    /**
     * getIndex, not ordinal(), supplies the action number: FETCH is ordinal 4 but index 5.
     */
    public enum CommonConfigAction {
        ADD("add", 1),
        CHANGE("change", 2),
        LIST("list", 3),
        DEL("del", 4),
        FETCH("fetch", 5);

        private String label;
        private int index;

        private CommonConfigAction(String label, int index) {
            this.label = label;
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    Cookie<CommonConfigCallBack> mCookie = new Cookie<CommonConfigCallBack>();

    public void fetchCommonConfig(JSONObject jsonObj, CommonConfigCallBack callback) throws JSONException {
        if(mCookie.callback != null) {
            return;
        }

        mCookie.callback = callback;
        mCookie.json = jsonObj;

        CmdRequest cmdRequest = new CmdRequest(NetProCmd.CMD.COMMON_CONFIG, CommonConfigAction.FETCH.getIndex(), "config", "FetchCommonConfig", mCookie);
        cmdRequest.send();
    }

    /**
     * Shares mCookie with fetchCommonConfig, so a list fetch made while a single fetch is pending
     * is ignored; LIST sends action 3.
     */
    public void fetchCommonConfigList(JSONObject jsonObj, CommonConfigCallBack callback) throws JSONException {
        if(mCookie.callback != null) {
            return;
        }

        mCookie.callback = callback;
        mCookie.json = jsonObj;

        CmdRequest cmdRequest = new CmdRequest(NetProCmd.CMD.COMMON_CONFIG, CommonConfigAction.LIST.getIndex(), "config", "FetchCommonConfigList", mCookie);
        cmdRequest.send();
    }

}

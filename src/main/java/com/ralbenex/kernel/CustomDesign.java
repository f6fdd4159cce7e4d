/*
 * Sends requests for a dozen custom-design operations through CmdRequest under the CUSTOM_DESIGN
 * command. Every public method follows the same steps: return at once if mCookie already holds a
 * callback, otherwise store the callback and request JSON in mCookie and send a CmdRequest with
 * the action's index. Because all twelve methods share one cookie, only one request of any kind
 * can be pending per instance. A call made meanwhile is dropped and its callback never runs.
 */
package com.ralbenex.kernel;

import com.ralbenex.network.NetProCmd;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomDesign {

    /**
     * Action numbers sent with CUSTOM_DESIGN requests. They are not contiguous: TARGET_LIST is 7
     * and PK_CHANGE jumps to 13, so PK_CHANGE.ordinal() is 7 while getIndex() is 13; only getIndex
     * gives the number the requests send.
     */
    public enum CustomDesignAction {
        ADD("add", 1),
        CHANGE("change", 2),
        DEL("del", 3),
        FETCH("fetch", 4),
        PUBLISH("publish", 5),
        SHARE_LIST("sharelist", 6),
        TARGET_LIST("targetlist", 7),

        PK_CHANGE("pkchange", 13),
        PK_LIST("pklist", 14),
        PK_ITEM("pkitem", 15),

        SEARCH("search", 16),
        CHANGE_ADMIN("changeadmin", 17);

        private String label;
        private int index;

        private CustomDesignAction(String label, int index) {
            this.label = label;
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * The one pending-request slot for all methods below; a non-null callback means a request is
     * outstanding and blocks every other method.
     */
    Cookie<CustomDesignCallBack> mCookie = new Cookie<CustomDesignCallBack>();

    /**
     * ADD.getIndex() is 1, so the request goes out as CUSTOM_DESIGN action 1.
     */
    public void addCustomDesign(JSONObject jsonObj, CustomDesignCallBack callback) throws JSONException {
        if(mCookie.callback != null) {
            return;
        }

        // Filled before the CmdRequest is built because the request receives this cookie, not the
        // callback or JSON directly.
        mCookie.callback = callback;
        mCookie.json = jsonObj;

        CmdRequest cmdRequest = new CmdRequest(NetProCmd.CMD.CUSTOM_DESIGN, CustomDesignAction.ADD.getIndex(), "custom", "AddCustomDesign", mCookie);
        cmdRequest.send();
    }

    /**
     * Action 2; shares the guard, so it is ignored while an add or any other request is pending.
     */
    public void changeCustomDesign(JSONObject jsonObj, CustomDesignCallBack callback) throws JSONException {
        if(mCookie.callback != null) {
            return;
        }

        mCookie.callback = callback;
        mCookie.json = jsonObj;

        CmdRequest cmdRequest = new CmdRequest(NetProCmd.CMD.CUSTOM_DESIGN, CustomDesignAction.CHANGE.getIndex(), "custom", "ChangeCustomDesign", mCookie);
        cmdRequest.send();
    }

    /**
     * CHANGE_ADMIN carries index 17, the highest in the enum.
     */
    public void changeCustomDesignAdmin(JSONObject jsonObj, CustomDesignCallBack callback) throws JSONException {
        if(mCookie.callback != null) {
            return;
        }

        mCookie.callback = callback;
        mCookie.json = jsonObj;

        CmdRequest cmdRequest = new CmdRequest(NetProCmd.CMD.CUSTOM_DESIGN, CustomDesignAction.CHANGE_ADMIN.getIndex(), "custom", "ChangeCustomDesignAdmin", mCookie);
        cmdRequest.send();
    }

    /**
     * PK_CHANGE sends action 13, not 8, because the enum numbers skip from 7 to 13.
     */
    public void changePKCustomDesign(JSONObject jsonObj, CustomDesignCallBack callback) throws JSONException {
        if(mCookie.callback != null) {
            return;
        }

        mCookie.callback = callback;
        mCookie.json = jsonObj;

        CmdRequest cmdRequest = new CmdRequest(NetProCmd.CMD.CUSTOM_DESIGN, CustomDesignAction.PK_CHANGE.getIndex(), "custom", "changePKCustomDesign", mCookie);
        cmdRequest.send();
    }

    /**
     * Action 3; each kernel numbers its own actions, so CustomDesign DEL is 3 while CommonConfig
     * DEL is 4.
     */
    public void delCustomDesign(JSONObject jsonObj, CustomDesignCallBack callback) throws JSONException {
        if(mCookie.callback != null) {
            return;
        }

        mCookie.callback = callback;
        mCookie.json = jsonObj;

        CmdRequest cmdRequest = new CmdRequest(NetProCmd.CMD.CUSTOM_DESIGN, CustomDesignAction.DEL.getIndex(), "custom", "DelCustomDesign", mCookie);
        cmdRequest.send();
    }
    /**
     * FETCH is index 4; a fetch started while a delete is pending returns here with no effect.
     */
    public void fetchCustomDesign(JSONObject jsonObj, CustomDesignCallBack callback) throws JSONException {
        if(mCookie.callback != null) {
            return;
        }

        mCookie.callback = callback;
        mCookie.json = jsonObj;

        CmdRequest cmdRequest = new CmdRequest(NetProCmd.CMD.CUSTOM_DESIGN, CustomDesignAction.FETCH.getIndex(), "custom", "FetchCustomDesign", mCookie);
        cmdRequest.send();
    }

    /**
     * PK_ITEM is index 15; the request JSON is stored as given, with no fields checked here.
     */
    public void fetchPKCustomDesignItem(JSONObject jsonObj, CustomDesignCallBack callback) throws JSONException {
        if(mCookie.callback != null) {
            return;
        }

        mCookie.callback = callback;
        mCookie.json = jsonObj;

        CmdRequest cmdRequest = new CmdRequest(NetProCmd.CMD.CUSTOM_DESIGN, CustomDesignAction.PK_ITEM.getIndex(), "custom", "fetchPKCustomDesignItem", mCookie);
        cmdRequest.send();
    }

    /**
     * PK_LIST is 14. The method returns nothing itself; the callback stored in mCookie is the only
     * handle the caller passes for a result.
     */
    public void fetchPKCustomDesignList(JSONObject jsonObj, CustomDesignCallBack callback) throws JSONException {
        if(mCookie.callback != null) {
            return;
        }

        mCookie.callback = callback;
        mCookie.json = jsonObj;

        CmdRequest cmdRequest = new CmdRequest(NetProCmd.CMD.CUSTOM_DESIGN, CustomDesignAction.PK_LIST.getIndex(), "custom", "fetchPKCustomDesignList", mCookie);
        cmdRequest.send();
    }

    /**
     * SHARE_LIST is index 6.
     */
    public void fetchSharedCustomDesign(JSONObject jsonObj, CustomDesignCallBack callback) throws JSONException {
        if(mCookie.callback != null) {
            return;
        }

        mCookie.callback = callback;
        mCookie.json = jsonObj;

        CmdRequest cmdRequest = new CmdRequest(NetProCmd.CMD.CUSTOM_DESIGN, CustomDesignAction.SHARE_LIST.getIndex(), "custom", "fetchSharedCustomDesign", mCookie);
        cmdRequest.send();
    }

    /**
     * TARGET_LIST is 7, the last number before the gap in the enum.
     */
    public void fetchTargetCustomDesign(JSONObject jsonObj, CustomDesignCallBack callback) throws JSONException {
        if(mCookie.callback != null) {
            return;
        }

        mCookie.callback = callback;
        mCookie.json = jsonObj;

        CmdRequest cmdRequest = new CmdRequest(NetProCmd.CMD.CUSTOM_DESIGN, CustomDesignAction.TARGET_LIST.getIndex(), "custom", "fetchTargetCustomDesign", mCookie);
        cmdRequest.send();
    }

    /**
     * PUBLISH is index 5.
     */
    public void publishAsGoods(JSONObject jsonObj, CustomDesignCallBack callback) throws JSONException {
        if(mCookie.callback != null) {
            return;
        }

        mCookie.callback = callback;
        mCookie.json = jsonObj;

        CmdRequest cmdRequest = new CmdRequest(NetProCmd.CMD.CUSTOM_DESIGN, CustomDesignAction.PUBLISH.getIndex(), "custom", "PublishAsGoods", mCookie);
        cmdRequest.send();
    }

    /**
     * SEARCH is index 16.
     */
    public void searchCustomDesign(JSONObject jsonObj, CustomDesignCallBack callback) throws JSONException {
        if(mCookie.callback != null) {
            return;
        }

        mCookie.callback = callback;
        mCookie.json = jsonObj;

        CmdRequest cmdRequest = new CmdRequest(NetProCmd.CMD.CUSTOM_DESIGN, CustomDesignAction.SEARCH.getIndex(), "custom", "searchCustomDesign", mCookie);
        cmdRequest.send();
    }
}

/*
 * Sends goods-collection requests, adding, removing or fetching an item, through CmdRequest under
 * GOODS_COLLECTION. All three methods share mCookie: each returns without sending while it holds a
 * callback, and otherwise stores its callback and request JSON there before building the request.
 */
package com.ralbenex.kernel;

import com.ralbenex.network.NetProCmd;

import org.json.JSONException;
import org.json.JSONObject;

// 收藏
public class GoodsCollection extends KernelBase {

    /**
     * Index order differs from the method order: REMOVE is 2 and FETCH is 3.
     */
    public enum GoodsCollectionAction {
        ADD("add", 1),
        REMOVE("remove", 2),
        FETCH("fetch", 3);

        private String label;
        private int index;

        private GoodsCollectionAction(String label, int index) {
            this.label = label;
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * One pending request per instance; while callback is set, add, fetch and remove all return at
     * their first check.
     */
    Cookie<GoodsCollectionCallBack> mCookie = new Cookie<GoodsCollectionCallBack>();

    //========================================================================================
    //添加收藏
    public void addGoodsCollection(JSONObject jsonObj, GoodsCollectionCallBack callback) throws JSONException {
        if(mCookie.callback != null) {
            return;
        }

        mCookie.callback = callback;
        mCookie.json = jsonObj;

        // ADD is index 1.
        CmdRequest cmdRequest = new CmdRequest(NetProCmd.CMD.GOODS_COLLECTION, GoodsCollectionAction.ADD.getIndex(), "goods", "GoodsCollectionAdd", mCookie);
        cmdRequest.send();
    }

    /**
     * FETCH is 3; a fetch issued right after an add is ignored while the add's callback still
     * occupies mCookie.
     */
    public void fetchGoodsCollection(JSONObject jsonObj, GoodsCollectionCallBack callback) throws JSONException {
        if(mCookie.callback != null) {
            return;
        }

        mCookie.callback = callback;
        mCookie.json = jsonObj;

        CmdRequest cmdRequest = new CmdRequest(NetProCmd.CMD.GOODS_COLLECTION, GoodsCollectionAction.FETCH.getIndex(), "goods", "GoodsCollectionFetch", mCookie);
        cmdRequest.send();
    }

    //========================================================================================
    //移除收藏
    public void removeGoodsCollection(JSONObject jsonObj, GoodsCollectionCallBack callback) throws JSONException {
        if(mCookie.callback != null) {
            return;
        }

        mCookie.callback = callback;
        mCookie.json = jsonObj;

        CmdRequest cmdRequest = new CmdRequest(NetProCmd.CMD.GOODS_COLLECTION, GoodsCollectionAction.REMOVE.getIndex(), "goods", "GoodsCollectionRemove", mCookie);
        cmdRequest.send();
    }


}

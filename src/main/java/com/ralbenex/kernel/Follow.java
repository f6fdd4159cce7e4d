/*
 * Sends follow requests through CmdRequest under the FOLLOW command: add or remove a follow and
 * fetch the two follow lists. Each method checks and then fills the one shared mCookie before
 * sending, so at most one follow request is pending per instance and calls made meanwhile are
 * silently dropped.
 */
package com.ralbenex.kernel;

import com.ralbenex.network.NetProCmd;

import org.json.JSONException;
import org.json.JSONObject;

public class Follow {

    /**
     * FETCH_FOLLOWER (3) and FETCH_FOLLOW_TO (4) are separate actions; fetchFollowerList sends 3
     * and fetchFollowToList sends 4, and the two methods differ only in these numbers and their
     * strings.
     */
    public enum FollowAction {
        ADD("add", 1),
        REMOVE("remove", 2),
        FETCH_FOLLOWER("follow", 3),
        FETCH_FOLLOW_TO("followto", 4);

        private String label;
        private int index;

        private FollowAction(String label, int index) {
            this.label = label;
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Slot shared by all four methods; a non-null callback blocks every one of them.
     */
    Cookie<FollowCallBack> mCookie = new Cookie<FollowCallBack>();

    //========================================================================================
    //添加关注
    public void addFollow(JSONObject jsonObj, FollowCallBack callback) throws JSONException {
        // A second call while a request is pending returns here; its callback is never invoked.
        if(mCookie.callback != null) {
            return;
        }

        mCookie.callback = callback;
        mCookie.json = jsonObj;

        CmdRequest cmdRequest = new CmdRequest(NetProCmd.CMD.FOLLOW, FollowAction.ADD.getIndex(), "follow", "AddFollow", mCookie);
        cmdRequest.send();
    }

    //========================================================================================
    //拉取关注
    public void fetchFollowToList(JSONObject jsonObj, FollowCallBack callback) throws JSONException {
        if(mCookie.callback != null) {
            return;
        }

        mCookie.callback = callback;
        mCookie.json = jsonObj;

        // FETCH_FOLLOW_TO is index 4.
        CmdRequest cmdRequest = new CmdRequest(NetProCmd.CMD.FOLLOW, FollowAction.FETCH_FOLLOW_TO.getIndex(), "follow", "FetchFollowToList", mCookie);
        cmdRequest.send();
    }

    /**
     * Sends action 3 (FETCH_FOLLOWER).
     */
    public void fetchFollowerList(JSONObject jsonObj, FollowCallBack callback) throws JSONException {
        if(mCookie.callback != null) {
            return;
        }

        mCookie.callback = callback;
        mCookie.json = jsonObj;

        CmdRequest cmdRequest = new CmdRequest(NetProCmd.CMD.FOLLOW, FollowAction.FETCH_FOLLOWER.getIndex(), "follow", "FetchFollowerList", mCookie);
        cmdRequest.send();
    }

    //========================================================================================
        //移除关注
    public void removeFollow(JSONObject jsonObj, FollowCallBack callback) throws JSONException {
        // REMOVE is 2; same guard and cookie as addFollow, so an add and a remove cannot be
        // pending together.
        if(mCookie.callback != null) {
            return;
        }

        mCookie.callback = callback;
        mCookie.json = jsonObj;

        CmdRequest cmdRequest = new CmdRequest(NetProCmd.CMD.FOLLOW, FollowAction.REMOVE.getIndex(), "follow", "RemoveFollow", mCookie);
        cmdRequest.send();
    }

}

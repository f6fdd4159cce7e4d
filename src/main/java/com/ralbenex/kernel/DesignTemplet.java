/*
 * Fetches design templates: the system list goes through CmdRequest, while a template config is
 * downloaded as a JSON file over HTTP with Volley and reshaped into a head/body pair for the
 * callback. Both fetches share mCookie, so only one can be pending per instance. On the HTTP path,
 * fetchDesignTempletConfig fills the cookie, fetchDesignTempletConfigIternal builds the URL and
 * queues the request, and OnNetRecv or OnNetError read the stored callback, reset the cookie and
 * report success or failure.
 */
package com.ralbenex.kernel;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralbenex.network.BLNetwork;
import com.ralbenex.network.GlobalHttpQueue;
import com.ralbenex.network.NetProCmd;
import com.ralbenex.network.NetProcesser;

import org.json.JSONException;
import org.json.JSONObject;

public class DesignTemplet {

    /**
     * Within this class CONFIG (7) only labels the action handed to OnNetRecv and OnNetError on
     * the HTTP path.
     */
    public enum DesignTempletAction {
        ADD("add", 1),
        CHANGE("change", 2),
        DEL("del", 3),
        FETCH("fetch", 4),
        PUBLISH("publish", 5),
        SYS_LIST("list", 6),
        CONFIG("config", 7);

        private String label;
        private int index;

        private DesignTempletAction(String label, int index) {
            this.label = label;
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    Cookie<DesignTempletCallBack> mCookie = new Cookie<DesignTempletCallBack>();
    /**
     * Sends action 6 (SYS_LIST) via CmdRequest; blocked, like the config fetch, while mCookie
     * holds a callback.
     */
    public void fetchDesignTempletSysList(JSONObject jsonObj, DesignTempletCallBack callback) throws JSONException {
        if(mCookie.callback != null) {
            return;
        }

        mCookie.callback = callback;
        mCookie.json = jsonObj;

        CmdRequest cmdRequest = new CmdRequest(NetProCmd.CMD.DESIGN_TEMPLET, DesignTempletAction.SYS_LIST.getIndex(), "designtemplet", "FetchDesignTempletSysList", mCookie);
        cmdRequest.send();
    }

    /**
     * This fetch downloads a JSON file over HTTP instead of going through CmdRequest. The cookie
     * guard still applies; a request JSON without dtcid frees the cookie again before it throws.
     */
    public void fetchDesignTempletConfig(JSONObject jsonObj, DesignTempletCallBack callback) throws JSONException {
        if(mCookie.callback != null) {
            return;
        }
        mCookie.callback = callback;
        mCookie.json = jsonObj;
        try {
            // The first argument is the SYS_LIST index, 6; the JSON passed is the one just stored
            // in mCookie.
            fetchDesignTempletConfigIternal(DesignTempletAction.SYS_LIST.getIndex(), mCookie.json);
        } catch (JSONException e) {
            mCookie.reset();
            throw e;
        }

    }

    /**
     * Builds the URL as header + dtcid + ".json"; with dtcid "42" and header H this is H42.json.
     * When the JSON has no dtcid, getString throws JSONException before any request is queued.
     */
    public void fetchDesignTempletConfigIternal(int seq, JSONObject json) throws JSONException {
        String urlHeader = BLNetwork.getContext().getString(R.string.design_templet_config_url_header);
        String languadge = NetProcesser.getInstance().getLanguadge();
        String id = json.getString("dtcid");

        // Only the exact language string "ch" switches to the second header resource; any other
        // value, including null, keeps the default.
        if ("ch".equals(languadge)) {
            urlHeader = BLNetwork.getContext().getString(R.string.design_templet_config_url_header_ch);
        }

        StringBuilder sb = new StringBuilder(urlHeader).append(id).
                append(".json");

        // A null request body makes Volley issue a GET; the parsed reply and any error are routed
        // to this object's OnNetRecv and OnNetError.
        JsonObjectRequest req = new JsonObjectRequest(sb.toString(),null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        OnNetRecv(NetProCmd.CMD.DESIGN_TEMPLET.getIndex(), DesignTempletAction.CONFIG.getIndex(), response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error:", error.getMessage());
                // Passes the stored request JSON, not the error, so the failure callback receives
                // the request JSON in both arguments.
                OnNetError(NetProCmd.CMD.DESIGN_TEMPLET.getIndex(), DesignTempletAction.CONFIG.getIndex(), mCookie.json);
            }
        });

        // Without the queue nothing is sent, and the request ends in OnNetError.
        if (GlobalHttpQueue.getInstance() == null) {
            Log.d("designtemplet", "globalHttpQueue is NULL");
            // This runs synchronously, so the failure callback fires before
            // fetchDesignTempletConfig returns.
            OnNetError(NetProCmd.CMD.DESIGN_TEMPLET.getIndex(), DesignTempletAction.CONFIG.getIndex(), mCookie.json);
            return;
        }

        GlobalHttpQueue.getInstance().addRequest(req, "designtemplet");
    }

    /**
     * Turns a downloaded template file into the head/body reply handed to
     * onFetchDesignTempletConfigSuccess, or reports failure when a required field is absent.
     */
    public void OnNetRecv(int cmd, int action, JSONObject json) {

        Log.d("designtemplet", "fetchClassList OnNetRecv: " + json.toString());

        // The callback and request are read from the Cookie built from mCookie because mCookie is
        // reset next; resetting before any callback runs lets the callback start another fetch
        // without being turned away by the guard.
        Cookie<DesignTempletCallBack> cookie = new Cookie<>(mCookie);

        mCookie.reset();

        if (cookie.callback == null) {
            Log.d("designtemplet", "fetchDesignTempletConfig OnNetRecv: callback is null");
            return;
        }


        try {

            // head stays an empty object.
            JSONObject head     = new JSONObject();
            JSONObject list = new JSONObject();

            // A missing field throws here, and the failed callback gets the file and the request.
            list.put("dtcid", json.getString("dtcid"));
            list.put("tag", json.getString("tag"));
            list.put("create", json.getString("create"));
            list.put("modify", json.getString("modify"));

            // ext holds the whole downloaded file serialized back to a string, so callers can read
            // fields beyond the four copied above.
            list.put("ext", json.toString());

            JSONObject body     = new JSONObject();

            // err and errCode 0 mimic a successful server reply; nothing here checks the file for
            // an error code.
            body.put("err", "it is ok!");
            body.put("errCode", 0);
            body.put("list", list);




            cookie.callback.onFetchDesignTempletConfigSuccess(head, body);

            Log.d("designtemplet", "fetchDesignTempletConfig OnNetRecv seq = ");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("designtemplet", "fetchDesignTempletConfig OnNetRecv json exception ");
            cookie.callback.onFetchDesignTempletConfigFailed(json, cookie.json);
        }


    }

    /**
     * Reports a failed config fetch. Both shown callers pass the stored request as json, so
     * onFetchDesignTempletConfigFailed gets the request in both arguments; the cookie is cleared
     * first, as in OnNetRecv.
     */
    public void OnNetError(int cmd, int action, JSONObject json) {
        Log.d("designtemplet", "fetchClassList OnNetError: " + json.toString());

        Cookie<DesignTempletCallBack> cookie = new Cookie<>(mCookie);
        mCookie.reset();

        if (cookie.callback == null) {
            Log.d("designtemplet", "fetchDesignTempletConfig OnNetError: cookie callback is null");
        }

        if (cookie.callback == null) {
            Log.d("designtemplet", "fetchDesignTempletConfig OnNetError: callback is null");
            return;
        }

        cookie.callback.onFetchDesignTempletConfigFailed(json, cookie.json);

    }

}

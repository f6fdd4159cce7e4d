/*
 * Fetches the goods class list by handing the request JSON, as a string, straight to NetProcesser
 * rather than CmdRequest. The anonymous NetProcCallBack reads the callback stored in mCookie,
 * resets mCookie, parses the reply string and passes it on. A reply goes to onGoodsClassChanged
 * along with an errCode/err summary, and a network error goes to onGoodsClassListFailed with the
 * original request. A call made while mCookie holds a callback is dropped.
 */
package com.ralbenex.kernel;

import android.util.Log;

import com.ralbenex.network.NetProCmd;
import com.ralbenex.network.NetProcCallBack;
import com.ralbenex.network.NetProcesser;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsClass {

    public enum GoodsClassAction {
        ADD("add", 1),
        CHANGE("change", 2),
        DEL("del", 3),
        LIST("list", 4);

        private String label;
        private int index;

        private GoodsClassAction(String label, int index) {
            this.label = label;
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Holds the pending callback and request until a reply or error arrives and one of the
     * handlers below resets it.
     */
    Cookie<GoodsDataClassCallBack> mCookie = new Cookie<GoodsDataClassCallBack>();

    public void fetchClassList(JSONObject jsonObj, GoodsDataClassCallBack callback) throws JSONException {
        if(mCookie.callback != null) {
            return;
        }

        mCookie.callback = callback;
        mCookie.json = jsonObj;

        // Sends LIST, index 4, with the JSON serialized by toString; the anonymous callback
        // handles both outcomes.
        NetProcesser.getInstance().sendData(NetProCmd.CMD.GOODS_CLASS, GoodsClassAction.LIST.getIndex(), jsonObj.toString(), new NetProcCallBack() {
            @Override
            public void OnNetRecv(int cmd, int action, String json) {
                Log.d("goods", "fetchClassList OnNetRecv: " + json);

                // The callback is read from the Cookie built from mCookie because mCookie is reset
                // on the next line, which also lets the callback start a new fetch.
                Cookie<GoodsDataClassCallBack> cookie = new Cookie<>(mCookie);
                mCookie.reset();
                if(cookie.callback == null) {
                    Log.d("goods", "fetchClassList OnNetRecv: callback is null");
                    return;
                }

                try {


                    // If the reply is not JSON or lacks an int errCode or an err string, only a
                    // log line results; the cookie is already cleared, so neither callback method
                    // runs.
                    JSONObject retJson = new JSONObject(json);
                    JSONObject errorJson = new JSONObject();
                    // errorJson repeats just errCode and err, e.g. {"errCode":0,"err":"ok"}, while
                    // retJson passes the full reply.
                    errorJson.put("errCode", retJson.getInt("errCode"));
                    errorJson.put("err", retJson.getString("err"));

                    cookie.callback.onGoodsClassChanged(errorJson, retJson);

                    Log.d("goods", "fetchClassList OnNetRecv seq = ");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("goods", "fetchClassList OnNetRecv json exception ");
                }
            }

            @Override
            public void OnNetError(int cmd, int action, String json) {
                Log.d("goods", "fetchClassList OnNetError: " + json);

                Cookie<GoodsDataClassCallBack> cookie = new Cookie<>(mCookie);
                mCookie.reset();
                if(cookie.callback == null) {
                    Log.d("goods", "fetchClassList OnNetError: cookie callback is null");
                }

                if(cookie.callback == null) {
                    Log.d("goods", "fetchClassList OnNetError: callback is null");
                    return;
                }

                try {
                    // The error string must itself parse as JSON; if it does not, the failure is
                    // only logged and the stored callback is not told.
                    JSONObject retJson = new JSONObject(json);
                    cookie.callback.onGoodsClassListFailed(retJson, cookie.json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("goods", "fetchClassList OnNetError json exception ");
                }
            }
        });
    }
}

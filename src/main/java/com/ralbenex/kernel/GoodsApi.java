/*
 * Issues goods commands under GOODS_INFO, each tagged with an operation code, and hands the
 * answers to a GoodsInfoCallBack. A single Cookie per instance holds the pending callback and
 * request JSON, so each public method does nothing while a callback is still set; the response
 * handlers clear it. addGoods and searchGoods go through CmdRequest, which picks callback methods
 * by name through reflection. The four other request methods call NetProcesser directly, with
 * their own handlers that call onGoodsChanged or onHotGoodsChanged. On a network error the
 * callback gets the parsed error body and the request params; on a reply it gets an errCode/err
 * summary and the full response.
 */
package com.ralbenex.kernel;

import android.util.Log;

import com.ralbenex.network.NetProCmd;
import com.ralbenex.network.NetProcCallBack;
import com.ralbenex.network.NetProcesser;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsApi {
    /**
     * Operation codes sent as the action number alongside GOODS_INFO and read through getCode();
     * for example, HOT_GOODS_LIST sends 5 and SEARCH sends 7.
     */
    public enum GoodsOperation {
        ADD("add",1),
        CHANGE("change",2),
        DEL("del",3),
        LIST_BY_ID("listbyid",4),
        HOT_GOODS_LIST("hotgoodslist",5),
        GOODS_BY_ID("goodsbyid",6),
        SEARCH("search",7);

        private int code;
        private String name;
        private GoodsOperation(String name, int code)
        {
            this.name = name;
            this.code = code;
        }

        public int getCode() { return code; }
    }

    // cookie
    Cookie<GoodsInfoCallBack> cookie = new Cookie<>();

    public GoodsApi() {
    }

    /**
     * Action name "addGoods" means the callback class must declare onaddGoodsSuccess and
     * onaddGoodsFailed, each taking two JSONObject arguments, or the reply is only logged.
     */
    private void sendAddGoods(JSONObject jsonObj, GoodsInfoCallBack callBack)
    {
        // A second request while one is pending is dropped silently; callBack is never called, so
        // callers cannot tell it was ignored.
        if(cookie.callback != null)
        {
            return;
        }

        cookie.callback = callBack;
        cookie.params = jsonObj;
        // CmdRequest gets this instance's cookie itself, so the clearing done inside its handlers
        // frees this GoodsApi for the next call.
        CmdRequest request = new CmdRequest(
                NetProCmd.CMD.GOODS_INFO,
                GoodsOperation.ADD.getCode(),
                "goods",
                "addGoods",
                cookie);
        // A JSONException from send() is caught and printed here, which is why addGoods, unlike
        // the other request methods, declares no checked exception.
        try {
            request.send();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Public entry for adding goods. It returns nothing and reports only through callBack, and
     * only if no request was pending.
     */
    public void addGoods(JSONObject jsonObject,GoodsInfoCallBack callBack)
    {
        Log.d("goods", "hello world: ");
        sendAddGoods(jsonObject,callBack);
    }


    /**
     * Uses the same busy check as the others, but sends the JSON itself and calls onGoodsChanged
     * directly instead of looking up a method by name.
     */
    public void changeGoods(JSONObject jsonObj, GoodsInfoCallBack goodsInfoCallBack) throws JSONException {
        if(cookie.callback != null){
            return;
        }
        // Setting callback here marks the instance busy until a handler clears the cookie.
        cookie.callback = goodsInfoCallBack;
        cookie.params = jsonObj;
        // The anonymous NetProcCallBack is how this request's outcome comes back: OnNetError with
        // an error body, or OnNetRecv with the reply body.
        NetProcesser.getInstance().sendData(

                NetProCmd.CMD.GOODS_INFO,
                GoodsOperation.CHANGE.getCode(),
                jsonObj.toString(),
                new NetProcCallBack() {
                    @Override
                    public void OnNetError(int netCmd, int action, String errBody) {
                        // The handler reads the callback and params from a copy made before the
                        // shared cookie is cleared, so the callback may start another request on
                        // this instance while it runs.
                        Log.d("goods","changegoods OnNetError: "+ errBody);
                        // clone cookie
                        Cookie<GoodsInfoCallBack> tmpCookie = new Cookie<>(cookie);
                        // reset cookie
                        cookie.clear();

                        if(tmpCookie.callback == null){
                            Log.d("goods","changegoods OnNetError: cookie callback is null");
                        }
                        if(tmpCookie.callback == null){
                            Log.d("goods","changegoods OnNetError: callback is null");
                            return;
                        }

                        // parse response json
                        try {
                            // The error body must parse as JSON. If it does not, the catch only
                            // logs, no callback is made, and the cookie stays cleared.
                            JSONObject jsonObject = new JSONObject(errBody);

                            // callback
                            tmpCookie.callback.onGoodsChanged(jsonObject,tmpCookie.params);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // 解析失败
                            Log.d("goods","changegoods OnNetError json exception ");
                        }
                    }

                    @Override
                    public void OnNetRecv(int netCmd, int action, String recvBody) {
                        Log.d("goods","changegoods OnNetRecv: "+ recvBody);
                        // clone cookie
                        Cookie<GoodsInfoCallBack> tmpCookie = new Cookie<>(cookie);
                        // reset cookie
                        cookie.clear();

                        // A null callback in the copy means the cookie was already empty, and the
                        // response is dropped after logging.
                        if(tmpCookie.callback == null){
                            Log.d("goods","changegoods OnNetRecv: callback is null");
                            return;
                        }

                        // parse response json
                        try {
                            JSONObject jsonObject = new JSONObject(recvBody);
                            // res format to request style
                            JSONObject resJson = new JSONObject();
                            // getInt and getString throw when errCode or err is missing, which
                            // skips the callback. A reply {"errCode":1,"err":"bad id"} yields that
                            // two-key summary first and the whole reply second.
                            resJson.put("errCode", jsonObject.getInt("errCode"));
                            resJson.put("err", jsonObject.getString("err"));

                            // callback
                            tmpCookie.callback.onGoodsChanged(resJson,jsonObject);

                            Log.d("goods","changegoods OnNetRecv seq = ");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // 解析失败
                            Log.d("goods","changegoods OnNetRecv json exception ");
                        }
                    }
                }
        );
    }

    /**
     * Uses the LIST_BY_ID code (4) but reports through onGoodsChanged, the same method as
     * changeGoods, so one callback instance receives both kinds of reply through that method.
     */
    public void fetchGoodsByClassId(JSONObject jsonObj, GoodsInfoCallBack uCallBack) throws  JSONException
    {
        if(cookie.callback != null)
        {
            return;
        }

        cookie.callback = uCallBack;
        cookie.params = jsonObj;
        NetProcesser.getInstance().sendData(
                NetProCmd.CMD.GOODS_INFO,
                GoodsOperation.LIST_BY_ID.getCode(),
                jsonObj.toString(),
                new NetProcCallBack() {
                    @Override
                    public void OnNetError(int netCmd, int action, String errBody) {
                        Log.d("goods","fetchgoodsbyclassid OnNetError: "+ errBody);
                        // clone cookie
                        Cookie<GoodsInfoCallBack> tmpCookie = new Cookie<>(cookie);
                        // reset cookie
                        cookie.clear();

                        if(tmpCookie.callback == null){
                            Log.d("goods","fetchgoodsbyclassid OnNetError: cookie callback is null");
                        }
                        if(tmpCookie.callback == null){
                            Log.d("goods","fetchgoodsbyclassid OnNetError: callback is null");
                            return;
                        }

                        // parse response json
                        try {
                            JSONObject jsonObject = new JSONObject(errBody);

                            // callback
                            tmpCookie.callback.onGoodsChanged(jsonObject,tmpCookie.params);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // 解析失败
                            Log.d("goods","fetchgoodsbyclassid OnNetError json exception ");
                        }
                    }

                    @Override
                    public void OnNetRecv(int netCmd, int action, String recvBody) {
                        Log.d("goods","fetchgoodsbyclassid OnNetRecv: "+ recvBody);
                        // clone cookie
                        Cookie<GoodsInfoCallBack> tmpCookie = new Cookie<>(cookie);
                        // reset cookie
                        cookie.clear();

                        if(tmpCookie.callback == null){
                            Log.d("goods","fetchgoodsbyclassid OnNetRecv: callback is null");
                            return;
                        }

                        // parse response json
                        try {
                            JSONObject jsonObject = new JSONObject(recvBody);
                            // res format to request style
                            JSONObject resJson = new JSONObject();
                            resJson.put("errCode", jsonObject.getInt("errCode"));
                            resJson.put("err", jsonObject.getString("err"));

                            // callback
                            tmpCookie.callback.onGoodsChanged(resJson,jsonObject);

                            Log.d("goods","fetchgoodsbyclassid OnNetRecv seq = ");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // 解析失败
                            Log.d("goods","fetchgoodsbyclassid OnNetRecv json exception ");
                        }
                    }
                }
        );
    }

    /**
     * Sends HOT_GOODS_LIST (5) and reports through onHotGoodsChanged on both the error and the
     * reply path.
     */
    public void fetchHotGoodsList(JSONObject jsonObj, GoodsInfoCallBack uCallBack) throws JSONException
    {
        if(cookie.callback != null)
        {
            return;
        }

        cookie.callback = uCallBack;
        cookie.params = jsonObj;
        NetProcesser.getInstance().sendData(
                NetProCmd.CMD.GOODS_INFO,
                GoodsOperation.HOT_GOODS_LIST.getCode(),
                jsonObj.toString(),
                new NetProcCallBack() {
                    @Override
                    public void OnNetError(int netCmd, int action, String errBody) {
                        Log.d("goods","fetchHotGoodsList OnNetError: "+ errBody);
                        // clone cookie
                        Cookie<GoodsInfoCallBack> tmpCookie = new Cookie<>(cookie);
                        // reset cookie
                        cookie.clear();

                        if(tmpCookie.callback == null){
                            Log.d("goods","fetchHotGoodsList OnNetError: cookie callback is null");
                        }
                        if(tmpCookie.callback == null){
                            Log.d("goods","fetchHotGoodsList OnNetError: callback is null");
                            return;
                        }

                        // parse response json
                        try {
                            // The error path passes the params as stored in the copied cookie,
                            // which is the jsonObj given to this call.
                            JSONObject jsonObject = new JSONObject(errBody);

                            // callback
                            tmpCookie.callback.onHotGoodsChanged(jsonObject,tmpCookie.params);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // 解析失败
                            Log.d("goods","fetchHotGoodsList OnNetError json exception ");
                        }
                    }

                    @Override
                    public void OnNetRecv(int netCmd, int action, String recvBody) {
                        Log.d("goods","fetchHotGoodsList OnNetRecv: "+ recvBody);
                        // clone cookie
                        Cookie<GoodsInfoCallBack> tmpCookie = new Cookie<>(cookie);
                        // reset cookie
                        cookie.clear();

                        if(tmpCookie.callback == null){
                            Log.d("goods","fetchHotGoodsList OnNetRecv: callback is null");
                            return;
                        }

                        // parse response json
                        try {
                            // The summary is built before the call, so a reply lacking errCode or
                            // err is dropped even if it carries data.
                            JSONObject jsonObject = new JSONObject(recvBody);
                            // res format to request style
                            JSONObject resJson = new JSONObject();
                            resJson.put("errCode", jsonObject.getInt("errCode"));
                            resJson.put("err", jsonObject.getString("err"));

                            // callback
                            tmpCookie.callback.onHotGoodsChanged(resJson,jsonObject);

                            Log.d("goods","fetchHotGoodsList OnNetRecv seq = ");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // 解析失败
                            Log.d("goods","fetchHotGoodsList OnNetRecv json exception ");
                        }
                    }
                }
        );
    }

    /**
     * Sends GOODS_BY_ID (6) yet calls onHotGoodsChanged like fetchHotGoodsList, so the callback
     * sees both replies through the same method.
     */
    public void fetchGoodsByPubid(JSONObject jsonObj, GoodsInfoCallBack uCallBack) throws JSONException
    {
        if(cookie.callback != null)
        {
            return;
        }

        cookie.callback = uCallBack;
        cookie.params = jsonObj;
        // The request body is jsonObj serialized directly; cookie.params only serves to hand the
        // original request back on the error path.
        NetProcesser.getInstance().sendData(
                NetProCmd.CMD.GOODS_INFO,
                GoodsOperation.GOODS_BY_ID.getCode(),
                jsonObj.toString(),
                new NetProcCallBack() {
                    @Override
                    public void OnNetError(int netCmd, int action, String errBody) {
                        Log.d("goods","fetchGoodsByPubid OnNetError: "+ errBody);
                        // clone cookie
                        Cookie<GoodsInfoCallBack> tmpCookie = new Cookie<>(cookie);
                        // reset cookie
                        cookie.clear();

                        if(tmpCookie.callback == null){
                            Log.d("goods","fetchGoodsByPubid OnNetError: cookie callback is null");
                        }
                        if(tmpCookie.callback == null){
                            Log.d("goods","fetchGoodsByPubid OnNetError: callback is null");
                            return;
                        }

                        // parse response json
                        try {
                            // The error body and stored params go to onHotGoodsChanged in that
                            // order, matching the other hot-list error path.
                            JSONObject jsonObject = new JSONObject(errBody);

                            // callback
                            tmpCookie.callback.onHotGoodsChanged(jsonObject,tmpCookie.params);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // 解析失败
                            Log.d("goods","fetchGoodsByPubid OnNetError json exception ");
                        }
                    }

                    @Override
                    public void OnNetRecv(int netCmd, int action, String recvBody) {
                        Log.d("goods","fetchGoodsByPubid OnNetRecv: "+ recvBody);
                        // clone cookie
                        Cookie<GoodsInfoCallBack> tmpCookie = new Cookie<>(cookie);
                        // reset cookie
                        cookie.clear();

                        if(tmpCookie.callback == null){
                            Log.d("goods","fetchGoodsByPubid OnNetRecv: callback is null");
                            return;
                        }

                        // parse response json
                        try {
                            // A reply body that is not JSON, or that lacks errCode or err, ends in
                            // the catch below with only a log line.
                            JSONObject jsonObject = new JSONObject(recvBody);
                            // res format to request style
                            JSONObject resJson = new JSONObject();
                            resJson.put("errCode", jsonObject.getInt("errCode"));
                            resJson.put("err", jsonObject.getString("err"));

                            // callback
                            tmpCookie.callback.onHotGoodsChanged(resJson,jsonObject);

                            Log.d("goods","fetchGoodsByPubid OnNetRecv seq = ");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // 解析失败
                            Log.d("goods","fetchGoodsByPubid OnNetRecv json exception ");
                        }
                    }
                }
        );
    }

    /**
     * Goes through CmdRequest with action "searchGoodsList", so the callback needs
     * onsearchGoodsListSuccess and onsearchGoodsListFailed taking two JSONObjects. Unlike
     * addGoods, a JSONException from send() propagates to the caller.
     */
    public void searchGoods(JSONObject jsonObj, GoodsInfoCallBack uCallBack) throws JSONException
    {
        if(cookie.callback != null)
        {
            return;
        }

        // Both fields must be set before the request is built, since CmdRequest reads them from
        // this same cookie when sending and when the reply arrives.
        cookie.callback = uCallBack;
        cookie.params = jsonObj;
        new CmdRequest(
                NetProCmd.CMD.GOODS_INFO,
                GoodsOperation.SEARCH.getCode(),
                "goods",
                "searchGoodsList",
                cookie).send();
    }
}

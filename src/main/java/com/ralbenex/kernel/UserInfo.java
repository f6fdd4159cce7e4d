/*
 * Sends user-account commands under USER, each with an operation code, and reports answers to a
 * UserInfoCallBack. One mCookie per instance holds the pending callback and request JSON, and
 * every request method returns without sending while a callback is still set. uploadSelfInfo,
 * changeLoginInfo and forgetPassword go through CmdRequest, whose callback methods are found by
 * name. fetchSelfInfo sends directly and calls onSelfInfoChanged from its own handlers.
 */
package com.ralbenex.kernel;

import android.util.Log;

import com.ralbenex.network.NetProCmd;
import com.ralbenex.network.NetProcCallBack;
import com.ralbenex.network.NetProcesser;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    /**
     * Codes sent as the action number with CMD.USER: UPLOAD 1, FETCH_SELF 2, CHANGE_LOGIN_INFO 3,
     * FORGET_PASSWORD 4.
     */
    public enum UserInfoOperation {
        UPLOAD("upload",1),
        FETCH_SELF("fetchself",2),
        CHANGE_LOGIN_INFO("changelogininfo",3),
        FORGET_PASSWORD("forgetpass",4);

        private int code;

        private String name;
        private UserInfoOperation(String name, int code)
        {
            this.name = name;
            this.code = code;
        }

        public int getCode() { return code; }
    }

    // pending request: callback and params
    Cookie<UserInfoCallBack> mCookie = new Cookie<>();

    /**
     * upload self info to server
     */
    public void uploadSelfInfo(JSONObject jsonObj, UserInfoCallBack uCallBack) throws JSONException
    {
        // Returns silently while a request is pending, so a second call made before the reply is
        // simply lost.
        if(mCookie.callback != null)
        {
            return;
        }

        mCookie.callback = uCallBack;
        mCookie.params = jsonObj;
        // Action "UploadInfo" makes CmdRequest call onUploadInfoSuccess or onUploadInfoFailed,
        // each with two JSONObject parameters, declared on the callback's own class.
        new CmdRequest(
                NetProCmd.CMD.USER,
                UserInfoOperation.UPLOAD.getCode(),
                "user",
                "UploadInfo",
                mCookie).send();
    }


    /**
     * fetch mine user info from server
     */
    public void fetchSelfInfo(JSONObject jsonObj, UserInfoCallBack uCallBack) throws JSONException
    {
        // Same single-pending rule as uploadSelfInfo, checked against the shared mCookie.
        if(mCookie.callback != null){
            return;
        }
        mCookie.callback = uCallBack;
        mCookie.params = jsonObj;
        // Direct send: the handlers below copy and clear mCookie, then call onSelfInfoChanged on
        // both paths. On error it gets the parsed error body and the request params; on success it
        // gets the errCode/err summary and the full reply.
        NetProcesser.getInstance().sendData(

                NetProCmd.CMD.USER,
                UserInfoOperation.FETCH_SELF.getCode(),
                jsonObj.toString(),
                new NetProcCallBack() {
                    @Override
                    public void OnNetError(int netCmd, int action, String errBody) {
                        Log.d("user","fetchself OnNetError: "+ errBody);
                        // clone cookie
                        Cookie<UserInfoCallBack> tmpCookie = new Cookie<>(mCookie);
                        // reset cookie
                        mCookie.clear();

                        if(tmpCookie.callback == null){
                            Log.d("user","fetchself OnNetError: cookie callback is null");
                        }
                        if(tmpCookie.callback == null){
                            Log.d("user","fetchself OnNetError: callback is null");
                            return;
                        }

                        // parse response json
                        try {
                            // A non-JSON error body ends in the catch with a log only; the cookie
                            // is already cleared, so a new request can be made.
                            JSONObject jsonObject = new JSONObject(errBody);

                            // callback
                            tmpCookie.callback.onSelfInfoChanged(jsonObject,tmpCookie.params);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // 解析失败
                            Log.d("user","fetchself OnNetError json exception ");
                        }
                    }

                    @Override
                    public void OnNetRecv(int netCmd, int action, String recvBody) {
                        Log.d("user","fetchself OnNetRecv: "+ recvBody);
                        // clone cookie
                        Cookie<UserInfoCallBack> tmpCookie = new Cookie<>(mCookie);
                        // reset cookie
                        mCookie.clear();

                        if(tmpCookie.callback == null){
                            Log.d("user","fetchself OnNetRecv: callback is null");
                            return;
                        }

                        // parse response json
                        try {
                            JSONObject jsonObject = new JSONObject(recvBody);
                            // res format to request style
                            JSONObject resJson = new JSONObject();
                            // A missing errCode or err throws here, and the callback is skipped.
                            resJson.put("errCode", jsonObject.getInt("errCode"));
                            resJson.put("err", jsonObject.getString("err"));

                            // callback
                            tmpCookie.callback.onSelfInfoChanged(resJson,jsonObject);

                            Log.d("user","fetchself OnNetRecv seq = ");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // 解析失败
                            Log.d("user","fetchself OnNetRecv json exception ");
                        }
                    }
                }
        );
    }

    public void changeLoginInfo(JSONObject jsonObj, UserInfoCallBack uCallBack) throws JSONException
    {
        if(mCookie.callback != null)
        {
            return;
        }

        mCookie.callback = uCallBack;
        mCookie.params = jsonObj;
        // Action "ChangeLoginInfo" maps to onChangeLoginInfoSuccess and onChangeLoginInfoFailed on
        // the callback class.
        new CmdRequest(
                NetProCmd.CMD.USER,
                UserInfoOperation.CHANGE_LOGIN_INFO.getCode(),
                "user",
                "ChangeLoginInfo",
                mCookie).send();
    }

    public void forgetPassword(JSONObject jsonObj, UserInfoCallBack uCallBack) throws JSONException
    {
        if(mCookie.callback != null)
        {
            return;
        }

        mCookie.callback = uCallBack;
        mCookie.params = jsonObj;
        // Action "ForgetPassword" maps to onForgetPasswordSuccess and onForgetPasswordFailed; a
        // JSONException from send() propagates to the caller.
        new CmdRequest(
                NetProCmd.CMD.USER,
                UserInfoOperation.FORGET_PASSWORD.getCode(),
                "user",
                "ForgetPassword",
                mCookie).send();
    }
}

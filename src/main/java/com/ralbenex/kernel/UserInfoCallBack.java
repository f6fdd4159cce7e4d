package com.ralbenex.kernel;

import org.json.JSONObject;

/**
 * uploadSelfInfo, changeLoginInfo and forgetPassword replies reach the on*Success/on*Failed methods by name
 * (through CmdRequest). fetchSelfInfo answers through onSelfInfoChanged: (errCode and err, the whole reply) on
 * success, (the error body, the request JSON) on failure.
 */
public interface UserInfoCallBack {

    void onUploadInfoSuccess(JSONObject statusJson, JSONObject dataJson);

    void onUploadInfoFailed(JSONObject statusJson, JSONObject dataJson);

    void onChangeLoginInfoSuccess(JSONObject statusJson, JSONObject dataJson);

    void onChangeLoginInfoFailed(JSONObject statusJson, JSONObject dataJson);

    void onForgetPasswordSuccess(JSONObject statusJson, JSONObject dataJson);

    void onForgetPasswordFailed(JSONObject statusJson, JSONObject dataJson);

    void onSelfInfoChanged(JSONObject statusJson, JSONObject dataJson);
}

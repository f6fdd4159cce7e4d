package com.ralbenex.kernel;

import org.json.JSONObject;

/**
 * Replies of CmdRequest reach these methods by name ("on" + action + "Success"/"Failed"): on success
 * (errCode and err, the whole reply); on failure (the error body, the request JSON).
 */
public interface CommonConfigCallBack {

    void onFetchCommonConfigSuccess(JSONObject statusJson, JSONObject dataJson);

    void onFetchCommonConfigFailed(JSONObject statusJson, JSONObject dataJson);

    void onFetchCommonConfigListSuccess(JSONObject statusJson, JSONObject dataJson);

    void onFetchCommonConfigListFailed(JSONObject statusJson, JSONObject dataJson);
}

package com.ralbenex.kernel;

import org.json.JSONObject;

/**
 * Replies of CmdRequest reach these methods by name ("on" + action + "Success"/"Failed"): on success
 * (errCode and err, the whole reply); on failure (the error body, the request JSON).
 */
public interface UserRegisterCallBack {

    void onRegisterSuccess(JSONObject statusJson, JSONObject dataJson);

    void onRegisterFailed(JSONObject statusJson, JSONObject dataJson);
}

package com.ralbenex.kernel;

import org.json.JSONObject;

/**
 * Replies of CmdRequest reach these methods by name ("on" + action + "Success"/"Failed"): on success
 * (errCode and err, the whole reply); on failure (the error body, the request JSON).
 */
public interface AopPayCallBack {

    void onfetchPaymentSignSuccess(JSONObject statusJson, JSONObject dataJson);

    void onfetchPaymentSignFailed(JSONObject statusJson, JSONObject dataJson);
}

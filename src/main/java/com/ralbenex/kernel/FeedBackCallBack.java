package com.ralbenex.kernel;

import org.json.JSONObject;

/**
 * Replies of CmdRequest reach these methods by name ("on" + action + "Success"/"Failed"): on success
 * (errCode and err, the whole reply); on failure (the error body, the request JSON).
 */
public interface FeedBackCallBack {

    void onAddFeedbackSuccess(JSONObject statusJson, JSONObject dataJson);

    void onAddFeedbackFailed(JSONObject statusJson, JSONObject dataJson);

    void onFetchFeedbackListSuccess(JSONObject statusJson, JSONObject dataJson);

    void onFetchFeedbackListFailed(JSONObject statusJson, JSONObject dataJson);
}

package com.ralbenex.kernel;

import org.json.JSONObject;

/**
 * Replies of CmdRequest reach these methods by name ("on" + action + "Success"/"Failed"): on success
 * (errCode and err, the whole reply); on failure (the error body, the request JSON).
 */
public interface FollowCallBack {

    void onAddFollowSuccess(JSONObject statusJson, JSONObject dataJson);

    void onAddFollowFailed(JSONObject statusJson, JSONObject dataJson);

    void onFetchFollowToListSuccess(JSONObject statusJson, JSONObject dataJson);

    void onFetchFollowToListFailed(JSONObject statusJson, JSONObject dataJson);

    void onFetchFollowerListSuccess(JSONObject statusJson, JSONObject dataJson);

    void onFetchFollowerListFailed(JSONObject statusJson, JSONObject dataJson);

    void onRemoveFollowSuccess(JSONObject statusJson, JSONObject dataJson);

    void onRemoveFollowFailed(JSONObject statusJson, JSONObject dataJson);
}

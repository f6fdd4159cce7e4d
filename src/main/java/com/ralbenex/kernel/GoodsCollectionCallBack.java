package com.ralbenex.kernel;

import org.json.JSONObject;

/**
 * Replies of CmdRequest reach these methods by name ("on" + action + "Success"/"Failed"): on success
 * (errCode and err, the whole reply); on failure (the error body, the request JSON).
 */
public interface GoodsCollectionCallBack {

    void onGoodsCollectionAddSuccess(JSONObject statusJson, JSONObject dataJson);

    void onGoodsCollectionAddFailed(JSONObject statusJson, JSONObject dataJson);

    void onGoodsCollectionFetchSuccess(JSONObject statusJson, JSONObject dataJson);

    void onGoodsCollectionFetchFailed(JSONObject statusJson, JSONObject dataJson);

    void onGoodsCollectionRemoveSuccess(JSONObject statusJson, JSONObject dataJson);

    void onGoodsCollectionRemoveFailed(JSONObject statusJson, JSONObject dataJson);
}

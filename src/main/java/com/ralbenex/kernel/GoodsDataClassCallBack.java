package com.ralbenex.kernel;

import org.json.JSONObject;

/**
 * GoodsClass.fetchClassList answers with onGoodsClassChanged (errCode and err, the whole reply) or
 * onGoodsClassListFailed (the error body, the request JSON).
 */
public interface GoodsDataClassCallBack {

    void onGoodsClassChanged(JSONObject statusJson, JSONObject dataJson);

    void onGoodsClassListFailed(JSONObject statusJson, JSONObject dataJson);
}

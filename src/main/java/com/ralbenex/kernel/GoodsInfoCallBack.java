package com.ralbenex.kernel;

import org.json.JSONObject;

/**
 * addGoods and searchGoods replies reach the on*Success/on*Failed methods by name (through CmdRequest).
 * changeGoods and fetchGoodsByClassId answer through onGoodsChanged, fetchHotGoodsList and fetchGoodsByPubid
 * through onHotGoodsChanged: (errCode and err, the whole reply) on success, (the error body, the request JSON)
 * on failure.
 */
public interface GoodsInfoCallBack {

    void onaddGoodsSuccess(JSONObject statusJson, JSONObject dataJson);

    void onaddGoodsFailed(JSONObject statusJson, JSONObject dataJson);

    void onsearchGoodsListSuccess(JSONObject statusJson, JSONObject dataJson);

    void onsearchGoodsListFailed(JSONObject statusJson, JSONObject dataJson);

    void onGoodsChanged(JSONObject statusJson, JSONObject dataJson);

    void onHotGoodsChanged(JSONObject statusJson, JSONObject dataJson);
}

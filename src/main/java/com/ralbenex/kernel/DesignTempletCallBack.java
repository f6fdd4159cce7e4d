package com.ralbenex.kernel;

import org.json.JSONObject;

/**
 * Replies of CmdRequest reach the on*Success/on*Failed methods by name. FetchDesignTempletConfig is answered by
 * DesignTemplet itself from the downloaded config file.
 */
public interface DesignTempletCallBack {

    void onFetchDesignTempletSysListSuccess(JSONObject statusJson, JSONObject dataJson);

    void onFetchDesignTempletSysListFailed(JSONObject statusJson, JSONObject dataJson);

    void onFetchDesignTempletConfigSuccess(JSONObject statusJson, JSONObject dataJson);

    void onFetchDesignTempletConfigFailed(JSONObject statusJson, JSONObject dataJson);
}

/*
 * Callback contract for the custom-design service: each action has a Success and a Failed method,
 * and CmdRequest picks the method by building its name from the action string. A method name is
 * therefore bound to the exact action text, including the case of its first letter. Renaming a
 * method, or changing one letter's case, means that reply no longer finds its handler. Each method
 * takes the status JSON and the data JSON.
 */
package com.ralbenex.kernel;

import org.json.JSONObject;

/**
 * Replies of CmdRequest reach these methods by name ("on" + action + "Success"/"Failed"): on success
 * (errCode and err, the whole reply); on failure (the error body, the request JSON).
 */
public interface CustomDesignCallBack {

    void onAddCustomDesignSuccess(JSONObject statusJson, JSONObject dataJson);

    void onAddCustomDesignFailed(JSONObject statusJson, JSONObject dataJson);

    void onChangeCustomDesignSuccess(JSONObject statusJson, JSONObject dataJson);

    void onChangeCustomDesignFailed(JSONObject statusJson, JSONObject dataJson);

    void onChangeCustomDesignAdminSuccess(JSONObject statusJson, JSONObject dataJson);

    void onChangeCustomDesignAdminFailed(JSONObject statusJson, JSONObject dataJson);

    /**
     * The lowercase "change" is part of the contract. The action string must be
     * "changePKCustomDesign" for this pair to be found, unlike ChangeCustomDesign above.
     */
    void onchangePKCustomDesignSuccess(JSONObject statusJson, JSONObject dataJson);

    void onchangePKCustomDesignFailed(JSONObject statusJson, JSONObject dataJson);

    void onDelCustomDesignSuccess(JSONObject statusJson, JSONObject dataJson);

    void onDelCustomDesignFailed(JSONObject statusJson, JSONObject dataJson);

    void onFetchCustomDesignSuccess(JSONObject statusJson, JSONObject dataJson);

    void onFetchCustomDesignFailed(JSONObject statusJson, JSONObject dataJson);

    /**
     * Both fetchPK pairs and the fetchShared, fetchTarget and search pairs also start in
     * lowercase, and their action strings must match that case.
     */
    void onfetchPKCustomDesignItemSuccess(JSONObject statusJson, JSONObject dataJson);

    void onfetchPKCustomDesignItemFailed(JSONObject statusJson, JSONObject dataJson);

    void onfetchPKCustomDesignListSuccess(JSONObject statusJson, JSONObject dataJson);

    void onfetchPKCustomDesignListFailed(JSONObject statusJson, JSONObject dataJson);

    void onfetchSharedCustomDesignSuccess(JSONObject statusJson, JSONObject dataJson);

    void onfetchSharedCustomDesignFailed(JSONObject statusJson, JSONObject dataJson);

    void onfetchTargetCustomDesignSuccess(JSONObject statusJson, JSONObject dataJson);

    void onfetchTargetCustomDesignFailed(JSONObject statusJson, JSONObject dataJson);

    void onPublishAsGoodsSuccess(JSONObject statusJson, JSONObject dataJson);

    void onPublishAsGoodsFailed(JSONObject statusJson, JSONObject dataJson);

    void onsearchCustomDesignSuccess(JSONObject statusJson, JSONObject dataJson);

    void onsearchCustomDesignFailed(JSONObject statusJson, JSONObject dataJson);
}

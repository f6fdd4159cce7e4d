/*
 * Callbacks for a login attempt: success, failure with a message, wrong password, and the results
 * of looking up a user.
 */
package com.ralbenex.photoretouch.listener;

import com.ralbenex.photoretouch.nosql.PhotoRetouchUserTabelDO;

public interface LoginCallback {


    void OnLoginSuccess(PhotoRetouchUserTabelDO user);
    void OnLoginFailed(String msg);
    void OnPwdIncorrect();
    void OnNotFindUser();
    void OnFindUser(PhotoRetouchUserTabelDO user);
    void OnFindUserFailed();

}

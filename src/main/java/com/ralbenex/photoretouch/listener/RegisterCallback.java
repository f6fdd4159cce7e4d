/*
 * Registration outcomes: address already taken, success with the record, or failure.
 */
package com.ralbenex.photoretouch.listener;

import com.ralbenex.photoretouch.nosql.PhotoRetouchUserTabelDO;

public interface RegisterCallback {

    void onEmailExisted();
    void onRegisterSuccess(PhotoRetouchUserTabelDO user);
    void onRegisterFaild(String msg);
}

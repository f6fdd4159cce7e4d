/*
 * Declares the user account operations the presentation layer calls; each reports its outcome
 * asynchronously through a login or register callback rather than a return value, so callers must
 * handle results inside those callbacks.
 */
package com.ralbenex.photoretouch.model;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.ralbenex.photoretouch.listener.LoginCallback;
import com.ralbenex.photoretouch.listener.RegisterCallback;
import com.ralbenex.photoretouch.nosql.PhotoRetouchUserTabelDO;

public interface IUserModel extends BaseModel{
    void login(String mail, String pwd,LoginCallback loginCallback);
    void register(PhotoRetouchUserTabelDO userTabelDO, RegisterCallback registerCallback);
    void updatePwd(PhotoRetouchUserTabelDO userTabelDO, RegisterCallback registerCallback);
    void findEmail(String mail,LoginCallback loginCallback);
    void huaweiLogin(Activity activity,Fragment mfragment);
}

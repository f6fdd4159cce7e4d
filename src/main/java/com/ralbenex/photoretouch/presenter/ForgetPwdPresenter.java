/*
 * Drives the password reset screen: doUpdate shows loading and hands the user record to the user
 * model, which answers through the RegisterCallback methods here. Success and failure each show a
 * message, hide loading and notify the view. When the view is already gone, nothing is sent to the
 * model.
 */
package com.ralbenex.photoretouch.presenter;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.listener.RegisterCallback;
import com.ralbenex.photoretouch.model.IUserModel;
import com.ralbenex.photoretouch.model.impl.UserModelImpl;
import com.ralbenex.photoretouch.nosql.PhotoRetouchUserTabelDO;
import com.ralbenex.photoretouch.view.IForgetPwdView;

public class ForgetPwdPresenter extends BasePresenter<IForgetPwdView> implements RegisterCallback {

    IUserModel userModel = new UserModelImpl();
    IForgetPwdView forgetPwdView;

    /*修改密码*/
    public void doUpdate(PhotoRetouchUserTabelDO user) {
        // The view is read again in each entry point because the weak reference may have been
        // cleared since the last call.
        forgetPwdView = getView();
        if (forgetPwdView != null) {
            forgetPwdView.showLoading();
            userModel.updatePwd(user, this);
        }

    }

    @Override
    public void onRegisterSuccess(PhotoRetouchUserTabelDO user) {
        forgetPwdView = getView();
        if (forgetPwdView != null) {
            forgetPwdView.onSuccess(R.string.forget_pwd_success);
            forgetPwdView.hideLoading();
            forgetPwdView.onFrogetPwdSuccess();
        }
    }

    @Override
    public void onEmailExisted() {

    }

    @Override
    public void onRegisterFaild(String msg) {
        forgetPwdView = getView();
        if (forgetPwdView != null) {
            // The model's message is not passed on; the view always gets the same fixed failure
            // string.
            forgetPwdView.onError(R.string.forget_pwd_failed);
            forgetPwdView.hideLoading();
            forgetPwdView.onForgetPwdFailed();
        }
    }
}

/*
 * Turns user-model login results into view updates: doLogin shows loading and asks the model to
 * check the email and password, and the model reports back through the LoginCallback methods. Each
 * callback reads the weak view again and skips the view call if it is gone. findEmail is a
 * separate lookup that answers through OnFindUser, OnNotFindUser or OnFindUserFailed.
 */
package com.ralbenex.photoretouch.presenter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.instance.UserInstance;
import com.ralbenex.photoretouch.listener.LoginCallback;
import com.ralbenex.photoretouch.model.IUserModel;
import com.ralbenex.photoretouch.model.impl.UserModelImpl;
import com.ralbenex.photoretouch.nosql.PhotoRetouchUserTabelDO;
import com.ralbenex.photoretouch.utils.AnalyticsHelper;
import com.ralbenex.photoretouch.view.ILoginView;

public class LoginPresenter extends BasePresenter<ILoginView> implements LoginCallback {

    IUserModel userModel = new UserModelImpl();
    ILoginView loginView;


    /**
     * Both arguments are ignored; the presenter keeps no reference to the activity or fragment.
     */
    public LoginPresenter(Activity activity, Fragment supportFragment) {

    }


    public void doLogin(String email, String pwd) {
        AnalyticsHelper.logInfo("login_", "-----------开始登陆");
        loginView = getView();
        if (loginView != null) {
            loginView.showLoading();
            userModel.login(email, pwd, this);
        }
    }


    public void findEmail(String email) {
        // Unlike doLogin, this neither shows loading nor checks for a view before calling the
        // model.
        userModel.findEmail(email, this);
    }

    @Override
    public void OnNotFindUser() {
        loginView = getView();
        if (loginView != null) {
            // Only reports failure; hiding the loading indicator is left to the view's
            // loginFailed.
            loginView.loginFailed(R.string.err_not_find_user);
        }
    }

    @Override
    public void OnFindUser(PhotoRetouchUserTabelDO user) {
        loginView = getView();
        if (loginView != null) {
            loginView.hideLoading();
            loginView.onFindEmail(user);
        }
    }

    @Override
    public void OnFindUserFailed() {
        loginView = getView();
        if (loginView != null) {
            loginView.hideLoading();
            loginView.onError(R.string.err_wait_network);
        }
    }

    @Override
    public void OnPwdIncorrect() {
        loginView = getView();
        if (loginView != null) {
            loginView.loginFailed(R.string.err_pwd_incorrect);
        }
    }

    @Override
    public void OnLoginSuccess(PhotoRetouchUserTabelDO user) {
        // Done before the view check, so the logged-in state is kept even if the screen was
        // destroyed meanwhile.
        UserInstance.getInstance().login(user);
        loginView = getView();
        if (loginView != null) {
            loginView.loginSuccess();
        }
    }

    @Override
    public void OnLoginFailed(String msg) {
        Log.e("Test_", "-----------------login :" + msg);
        loginView = getView();
        if (loginView != null) {
            loginView.loginFailed(R.string.err_login_failed);
        }
    }

    public void hwLogin(final Activity activity, final Fragment supportFragment) {
    }
}

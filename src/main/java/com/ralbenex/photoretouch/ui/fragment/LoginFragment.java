/*
 * Runs the login screen: it checks the email and password fields, passes them to LoginPresenter,
 * and reacts to the presenter's callbacks for success, failure and password lookup. Leaving the
 * screen always goes through pop(), which uses popToType to pick where to go next. popToType is
 * read from the arguments in onCreate and reset to NONE on a manual exit. The loading overlay is
 * shown and hidden by posting events through EventBusUtil. The input fields are filled in by
 * LoginFragment_ViewBinding.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import butterknife.Unbinder;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.base.BaseMVPFragment;
import com.ralbenex.photoretouch.event.MainEvent;
import com.ralbenex.photoretouch.nosql.PhotoRetouchUserTabelDO;
import com.ralbenex.photoretouch.presenter.LoginPresenter;
import com.ralbenex.photoretouch.utils.AnimUtils;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.OtherUtils;
import com.ralbenex.photoretouch.utils.net.NetWorkUtils;
import com.ralbenex.photoretouch.view.ILoginView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 登陆界面
 */
public class LoginFragment extends BaseMVPFragment<ILoginView, LoginPresenter> implements ILoginView {

    /**
     * Bundle key that newInstance(int) writes and onCreate reads back into popToType.
     */
    public static final String POP_TO_TYPE="POP_TO_TYPE";
    /**
     * Starts as NONE, can be replaced from the arguments, and is forced back to NONE by the back
     * view and the back key, so a user who leaves by hand is only popped.
     */
    @PopToType// 离开登陆界面时的去向
    int popToType=PopToType.NONE;


    Unbinder unbinder;
    /**
     * Set by LoginFragment_ViewBinding and cleared again when it unbinds.
     */
    TextInputEditText inputEmailView, inputPwdView;


    /**
     * Leaves out POP_TO_TYPE, so onCreate's getInt returns 0. No case in pop() matches 0, so it
     * falls to the default branch and does a plain pop.
     */
    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * SOURCE retention means the annotation only guides compile-time checks of the int values and
     * is gone at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PopToType {
        int NONE = 1001;
        int TO_VIP = 1002;
        int TO_CLOUD = 1003;
    }

    public static LoginFragment newInstance(@PopToType int popToType) {
        Bundle args = new Bundle();
        args.putInt(POP_TO_TYPE,popToType);
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            popToType=getArguments().getInt(POP_TO_TYPE);
        }
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(_mActivity, this);
    }


    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * This no-argument overload is wired to the back view. Resetting to NONE means a screen opened
     * with TO_VIP or TO_CLOUD still just closes.
     */
    public void onViewClicked() {
        popToType=PopToType.NONE;
        pop();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public void onViewClicked(View view) {
        // The scale animation runs on every tap, including a login tap that the network check then
        // stops.
        AnimUtils.setClickSmallScaleAnim(view);
        switch (view.getId()) {
            case R.id.tv_forget_pwd:
                updatePwd();
                break;
            case R.id.btn_login:
                // With no connection, login() is never reached.
                if (!NetWorkUtils.isNetworkConnected(_mActivity, true))
                    break;
                login();
                break;
            case R.id.btn_register:
                start(RegisterFragment.newInstance());
                break;
        }
    }

    public void updatePwd() {
        // The && chain stops at the first check that fails, so the format check only runs on a
        // non-empty email.
        if (!OtherUtils.isEmpty(inputEmailView, getString(R.string.err_email_empty)) &&
                !OtherUtils.isEmail(inputEmailView, getString(R.string.err_email_format))) {
            showLoading();
            this.onSuccess(R.string.finding);
            // The result arrives in onFindEmail, which opens ForgetPwdFragment with the user
            // record found.
            presenter.findEmail(inputEmailView.getText().toString());
            hideSoftInput();

        }
    }

    public void login() {
        if (!OtherUtils.isEmpty(inputEmailView, getString(R.string.err_email_empty)) &&
                !OtherUtils.isEmail(inputEmailView, getString(R.string.err_email_format)) &&
                !OtherUtils.isEmpty(inputPwdView, getString(R.string.err_pwd_empty))) {
            // The password is only checked once both email checks pass.
            if (null != presenter)
                presenter.doLogin(inputEmailView.getText().toString(), inputPwdView.getText().toString());

        }
    }

    @Override
    public void loginSuccess() {
        onSuccess(R.string.login_success);
        // Hiding the loading overlay before pop() means it is gone whatever screen comes next.
        hideLoading();
        pop();
    }

    @Override
    public void pop() {
        Log.e("test_","--PopToType----"+ popToType);
        try {
            switch (popToType) {
                case PopToType.NONE:
                    super.pop();
                    break;
                case PopToType.TO_VIP:
                   startWithPop(UpgradeMemFragment.newInstance());
                    break;
                case PopToType.TO_CLOUD:
                    super.pop();
                    EventBusUtil.postMainEvent(MainEvent.SHOW_CLOUD);
                    break;
                default:
                    super.pop();
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.pop();
        }

    }

    @Override
    public void loginFailed(int errCode) {
        // Posts the hide event directly instead of calling hideLoading, with the same effect.
        EventBusUtil.postHideProLoadView();
        this.onError(errCode);
    }

    @Override
    public void onFindEmail(PhotoRetouchUserTabelDO userTabel) {
        start(ForgetPwdFragment.newInstance(userTabel));
    }

    @Override
    public void showLoading() {
        EventBusUtil.postShowProLoadView();
    }

    @Override
    public void hideLoading() {
        EventBusUtil.postHideProLoadView();
    }


    @Override
    public void onError(int errorCode) {
        this.Error(errorCode);
    }

    @Override
    public void onSuccess(int MessageCode) {
        this.Success(MessageCode);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returns true so the back press is handled here and is not passed on.
        popToType=PopToType.NONE;
        pop();
        return true;
    }
}

/*
 * Registration screen: it collects an email, a password typed twice and three security questions
 * with answers, validates them and hands a filled user record to RegisterPresenter. initView sets
 * the three spinners to distinct defaults and keeps question_1 to question_3 in step with their
 * selections. A click on the register button first checks connectivity. Then register() validates
 * the form and builds the record, and the presenter reports back through onRegisterSuccess,
 * onEmailExiteds or onRegisterFailed. The loading indicator is shown and hidden by posting events
 * through EventBusUtil rather than by touching views here.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.base.BaseMVPFragment;
import com.ralbenex.photoretouch.event.ToastEvent;
import com.ralbenex.photoretouch.nosql.PhotoRetouchUserTabelDO;
import com.ralbenex.photoretouch.presenter.RegisterPresenter;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.InAppPurchase;
import com.ralbenex.photoretouch.utils.OtherUtils;
import com.ralbenex.photoretouch.utils.net.NetWorkUtils;
import com.ralbenex.photoretouch.view.IRegisterView;

/**
 * 注册页面
 */
public class RegisterFragment extends BaseMVPFragment<IRegisterView, RegisterPresenter> implements IRegisterView {

    EditText etEmail;
    EditText etPwd;
    EditText etAgainPwd;
    Spinner spQuestion1;
    EditText etAnswer1;
    Spinner spQuestion2;
    EditText etAnswer2;
    Spinner spQuestion3;
    EditText etAnswer3;
    LinearLayout scrollLinearView;
    /**
     * One-based question numbers for the three spinners; the defaults 1, 2, 3 match the selections
     * set in initView, so they hold valid values before any listener fires.
     */
    int question_1 = 1;
    int question_2 = 2;
    int question_3 = 3;


    /**
     * Creates the fragment with an empty arguments bundle, since no parameters are passed in.
     */
    public static RegisterFragment newInstance() {
        Bundle args = new Bundle();
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected void initView() {
        // The starting positions 0, 1, 2 line up with the field defaults 1, 2, 3, so the
        // duplicate-question check passes until the user picks the same question twice.
        spQuestion1.setSelection(0, true);
        spQuestion2.setSelection(1, true);
        spQuestion3.setSelection(2, true);

        spQuestion1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions are zero-based, so adding one gives the question number; for
                // example, position 4 becomes 5.
                question_1 = position + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spQuestion2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                question_2 = position + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spQuestion3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                question_3 = position + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Returning true marks every touch event delivered here as consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                pop();
                break;
            case R.id.btn_register:

                // Without a connection the click stops here and register() is not called.
                if (!NetWorkUtils.isNetworkConnected(_mActivity, true)) {
                    return;
                }

                register();
                break;
        }
    }

    /**
     * Validates the form and, if every check passes, builds the user record and sends it to the
     * presenter; on any failed check it returns without making a request.
     */
    public void register() {

        // The && chain short-circuits: each OtherUtils check runs in order with its own error
        // message, and the chain stops at the first one that returns true, so later fields are
        // checked only after earlier ones pass.
        if (!OtherUtils.isEmpty(etEmail, getString(R.string.err_email_empty))
                && !OtherUtils.isEmail(etEmail, getString(R.string.err_email_format))
                && !OtherUtils.isEmpty(etPwd, getString(R.string.err_pwd_empty))
                && !OtherUtils.isEmpty(etAgainPwd, getString(R.string.err_again_pwd_empty))
                && !OtherUtils.notEqual(etPwd, etAgainPwd, getString(R.string.err_pwd_equale))
                && !OtherUtils.isEmpty(etAnswer1, getString(R.string.err_answer_empty))
                && !OtherUtils.isEmpty(etAnswer2, getString(R.string.err_answer_empty))
                && !OtherUtils.isEmpty(etAnswer3, getString(R.string.err_answer_empty))
        ) {

            // The three questions must all differ; with the spinners on 2, 2, 3, for instance,
            // question_1 equals question_2, so a toast is posted instead of registering.
            if (question_1 == question_2 || question_1 == question_3 || question_2 == question_3) {
                EventBusUtil.postToast(ToastEvent.SHOW_TOAST_E, R.string.err_question_equale);
                return;
            }

            PhotoRetouchUserTabelDO prutdo = new PhotoRetouchUserTabelDO();
            prutdo.setMail(etEmail.getText().toString());
            prutdo.setPassword(etPwd.getText().toString());
            // Packs the three choices into one number as hundreds, tens and units; for example,
            // questions 2, 3, 1 give 2*100 + 3*10 + 1 = 231.0.
            prutdo.setQuestions(Double.valueOf(question_1 * 100 + question_2 * 10 + question_3));
            prutdo.setAnswerone(etAnswer1.getText().toString());
            prutdo.setAnswertwo(etAnswer2.getText().toString());
            prutdo.setAnswerthree(etAnswer3.getText().toString());
            // The new record starts with a limit of 50.0 and takes the current VIP flag from
            // InAppPurchase.
            prutdo.setLimit(50.0);
            prutdo.setVip(InAppPurchase.isVip);
            // The upload base URI depends on whether the app is showing Chinese; every other case
            // stores an empty string.
            if (BaseApp.isShowChinese()) {
                prutdo.setUploadBaseUri("https://file.storage.example/buckets/");

            } else {
                prutdo.setUploadBaseUri("");
            }

            Log.e("test_", "------------点击了       isChinese: " + BaseApp.isShowChinese());

            // The presenter answers through one of the IRegisterView callbacks below, each of
            // which hides the loading indicator.
            presenter.doRegister(prutdo);
        }
    }

    /**
     * Looks up the login page before popping this one, then pops that page as well so both leave
     * the stack; the null check covers a stack with no LoginFragment.
     */
    @Override
    public void onRegisterSuccess() {
        hideLoading();
        //关闭页面
        LoginFragment loginFragment = findFragment(LoginFragment.class);
        pop();
        if (loginFragment != null)
            loginFragment.pop();
    }

    /**
     * An existing email only ends the loading state; this method shows no message.
     */
    @Override
    public void onEmailExiteds() {
        hideLoading();
    }

    /**
     * Shows the network-wait error, then hides the loading view.
     */
    @Override
    public void onRegisterFailed() {
        Error(R.string.err_wait_network);
        hideLoading();
    }

    /**
     * Loading is toggled by posting through EventBusUtil, so whatever receives those events draws
     * or removes the indicator.
     */
    @Override
    public void showLoading() {
        EventBusUtil.postShowProLoadView();
    }

    @Override
    public void hideLoading() {
        EventBusUtil.postHideProLoadView();
    }

    @Override
    public void onSuccess(int success) {
        Success(success);
    }

    @Override
    public void onError(int error) {
        Error(error);
    }
}

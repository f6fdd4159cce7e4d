/*
 * Lets a user recover a password by answering three stored safety questions and then entering a
 * new one, reusing the register layout. The user record arrives as a Parcelable argument and is
 * read once in onCreate. initView hides the password fields, preselects the three question
 * spinners from the record and locks the email field. One button drives two phases, told apart by
 * its label. verificationProblem compares the typed answers with the record and swaps the visible
 * fields, then updatePwd writes the new password into the same record and hands it to the
 * presenter, whose success callback pops this fragment.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.base.BaseMVPFragment;
import com.ralbenex.photoretouch.nosql.PhotoRetouchUserTabelDO;
import com.ralbenex.photoretouch.presenter.ForgetPwdPresenter;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.OtherUtils;
import com.ralbenex.photoretouch.view.IForgetPwdView;

public class ForgetPwdFragment extends BaseMVPFragment<IForgetPwdView, ForgetPwdPresenter> implements IForgetPwdView {

    /**
     * Bundle key under which newInstance stores the user record and onCreate reads it back.
     */
    public static final String USER_BEAN = "user_bean";

    @BindView(value = R.id.st_email_title)
    SuperTextView stEmailTitle;
    @BindView(value = R.id.et_email)
    EditText etEmail;
    @BindView(value = R.id.st_pwd_title)
    SuperTextView stPwdTitle;
    @BindView(value = R.id.et_pwd)
    EditText etPwd;
    @BindView(value = R.id.st_again_pwd_title)
    SuperTextView stAgainPwdTitle;
    @BindView(value = R.id.et_again_pwd)
    EditText etAgainPwd;
    @BindView(value = R.id.et_answer1)
    EditText etAnswer1;
    @BindView(value = R.id.et_answer2)
    EditText etAnswer2;
    @BindView(value = R.id.et_answer3)
    EditText etAnswer3;
    @BindView(value = R.id.llQuestion)
    LinearLayout llQuestion;
    @BindView(value = R.id.btn_register)
    SuperButton btnRegister;
    @BindView(value = R.id.sp_question1)
    Spinner spQuestion1;
    @BindView(value = R.id.sp_question2)
    Spinner spQuestion2;
    @BindView(value = R.id.sp_question3)
    Spinner spQuestion3;
    @BindView(value = R.id.tv_layout_title)
    TextView tvLayoutTitle;
    /**
     * User record being recovered; null when no arguments were supplied, in which case initView
     * leaves the spinners and the email field untouched.
     */
    PhotoRetouchUserTabelDO userTabelDO;

    /**
     * Puts the record into the arguments Bundle so it survives fragment recreation; onCreate
     * copies it into userTabelDO.
     */
    public static ForgetPwdFragment newInstance(PhotoRetouchUserTabelDO userBean) {
        Bundle args = new Bundle();
        args.putParcelable(USER_BEAN, userBean);
        ForgetPwdFragment fragment = new ForgetPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            userTabelDO = getArguments().getParcelable(USER_BEAN);
        }
    }

    @Override
    protected ForgetPwdPresenter createPresenter() {
        return new ForgetPwdPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    /**
     * Question texts from resources; the array length is the upper bound for a valid 1-based
     * question index in initView.
     */
    @BindArray(R.array.safe_questions)
    String[] safeQuestions;
    @Override
    protected void initView() {
        tvLayoutTitle.setText(R.string.forget_pwd_title);
        // Relabels the button to the verification text, which onViewClicked uses to pick the first
        // phase, and hides the new-password fields until the answers are checked.
        btnRegister.setText(R.string.label_verification);
        stPwdTitle.setVisibility(View.GONE);
        stAgainPwdTitle.setVisibility(View.GONE);
        etPwd.setVisibility(View.GONE);
        etAgainPwd.setVisibility(View.GONE);

        Log.e("test_","-------------- "+(userTabelDO != null ? userTabelDO.getQuestions() : null));
        if (userTabelDO != null){

            // the three question indices are packed as decimal digits
            int userSafeQuestion = userTabelDO.getQuestions().intValue();
            // The hundreds, tens and units digits give the questions in order, after intValue
            // drops any fraction; for example 213 yields 2, 1 and 3, selecting spinner positions
            // 1, 0 and 2.
            int question1,question2,question3;
            question1 = (userSafeQuestion / 100) % 10;
            question2 = (userSafeQuestion / 10)  % 10;
            question3 = userSafeQuestion % 10;
            Log.e("test_","-------------- "+question1+"   "+question2+"   "+question3);
            if (safeQuestions != null) {
                // Indices are 1-based, so 0 or anything beyond the array falls back to the
                // defaults 1, 2 and 3; without this, questionN - 1 could be negative or past the
                // spinner's items. The clamp is skipped when the array is null.
                if (question1 > safeQuestions.length || question1 <= 0) question1 = 1;
                if (question2 > safeQuestions.length || question2 <= 0) question2 = 2;
                if (question3 > safeQuestions.length || question3 <= 0) question3 = 3;
            }
            spQuestion1.setSelection(question1-1);
            spQuestion2.setSelection(question2-1);
            spQuestion3.setSelection(question3-1);

            // The email is shown but cannot be edited, since the answers are checked against this
            // record.
            etEmail.setText(userTabelDO.getMail());
            etEmail.setEnabled(false);
            etEmail.setFocusable(false);
            etEmail.setKeyListener(null);    //点击无反应，不能聚焦
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onFrogetPwdSuccess() {
        pop();
    }

    /**
     * On failure the user stays on the password form; nothing else is done here.
     */
    @Override
    public void onForgetPwdFailed() {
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
    public void onSuccess(int successCode) {
        // Forwards the presenter's code to the inherited Success handler, as onError does with
        // Error.
        Success(successCode);
    }

    @Override
    public void onError(int errorCode) {
        Error(errorCode);
    }

    /**
     * The button label decides the phase: while it reads the verification text the answers are
     * checked, and once verificationProblem relabels it the new password is saved, so the two
     * label strings must differ. The soft keyboard is closed first in both phases.
     */
    @OnClick({R.id.btn_register,R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                hideSoftInput();
                if (TextUtils.equals(btnRegister.getText(), getString(R.string.label_verification))) {
                    verificationProblem();
                } else {
                    updatePwd();
                }
                break;
            case R.id.back:
                pop();
                break;
            default:
                break;
        }
    }

    /**
     * Checks that all three answers are filled, then that each matches the stored answer, stopping
     * at the first failure; each OtherUtils check gets its error text and a true result ends the
     * method. Relies on userTabelDO having been set from the arguments. When all pass it relabels
     * the button, which moves onViewClicked to updatePwd, hides the questions and email, and shows
     * the password fields.
     */
    public void verificationProblem() {
        if (OtherUtils.isEmpty(etAnswer1, getString(R.string.err_answer_empty))) {
            return;
        }

        if (OtherUtils.isEmpty(etAnswer2, getString(R.string.err_answer_empty))) {
            return;
        }

        if (OtherUtils.isEmpty(etAnswer3, getString(R.string.err_answer_empty))) {
            return;
        }

        if (OtherUtils.notEqual(etAnswer1, userTabelDO.getAnswerone(), getString(R.string.err_answer_incorrect))) {
            return;
        }
        if (OtherUtils.notEqual(etAnswer2, userTabelDO.getAnswertwo(), getString(R.string.err_answer_incorrect))) {
            return;
        }
        if (OtherUtils.notEqual(etAnswer3, userTabelDO.getAnswerthree(), getString(R.string.err_answer_incorrect))) {
            return;
        }
        btnRegister.setText(R.string.confirm_modification);
        llQuestion.setVisibility(View.GONE);
        stEmailTitle.setVisibility(View.GONE);
        etEmail.setVisibility(View.GONE);
        stPwdTitle.setVisibility(View.VISIBLE);
        stAgainPwdTitle.setVisibility(View.VISIBLE);
        etPwd.setVisibility(View.VISIBLE);
        etAgainPwd.setVisibility(View.VISIBLE);
    }

    /**
     * Requires both password fields to be non-empty and equal, then sets the new password on the
     * record and passes the whole record to presenter.doUpdate; the result comes back through
     * onFrogetPwdSuccess or onForgetPwdFailed.
     */
    public void updatePwd() {
        if (OtherUtils.isEmpty(etPwd, getString(R.string.err_pwd_empty))) {
            return;
        }
        if (OtherUtils.isEmpty(etAgainPwd, getString(R.string.err_again_pwd_empty))) {
            return;
        }

        if (OtherUtils.notEqual(etPwd, etAgainPwd, getString(R.string.err_pwd_equale))) {
            return;
        }
        userTabelDO.setPassword(etPwd.getText().toString());
        presenter.doUpdate(userTabelDO);
    }

}

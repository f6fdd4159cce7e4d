/*
 * Wires ForgetPwdFragment to its inflated layout. The constructor looks up each annotated view by
 * id, casts it and stores it in the fragment's field, attaches click listeners to the verify
 * button and the back view, and loads the safety-question array. unbind reverses this and may run
 * only once, because it clears the target reference and a second call throws
 * IllegalStateException. The fields set here must stay in step with the fragment's annotations.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.ralbenex.photoretouch.R;

public class ForgetPwdFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; null after unbind, which is what the double-unbind check tests.
   */
  private ForgetPwdFragment target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View btnRegisterView;
  private View backView;

  @UiThread
  public ForgetPwdFragment_ViewBinding(final ForgetPwdFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a wrong view type fails here rather than leaving a
    // null field.
    target.stEmailTitle = Utils.findRequiredViewAsType(source, R.id.st_email_title, "field 'stEmailTitle'", SuperTextView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.stPwdTitle = Utils.findRequiredViewAsType(source, R.id.st_pwd_title, "field 'stPwdTitle'", SuperTextView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.stAgainPwdTitle = Utils.findRequiredViewAsType(source, R.id.st_again_pwd_title, "field 'stAgainPwdTitle'", SuperTextView.class);
    target.etAgainPwd = Utils.findRequiredViewAsType(source, R.id.et_again_pwd, "field 'etAgainPwd'", EditText.class);
    target.etAnswer1 = Utils.findRequiredViewAsType(source, R.id.et_answer1, "field 'etAnswer1'", EditText.class);
    target.etAnswer2 = Utils.findRequiredViewAsType(source, R.id.et_answer2, "field 'etAnswer2'", EditText.class);
    target.etAnswer3 = Utils.findRequiredViewAsType(source, R.id.et_answer3, "field 'etAnswer3'", EditText.class);
    target.llQuestion = Utils.findRequiredViewAsType(source, R.id.llQuestion, "field 'llQuestion'", LinearLayout.class);
    // btn_register is both a field and a click target, so it is found once, cast into the field,
    // and then given the listener.
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", SuperButton.class);
    btnRegisterView = view;
    // DebouncingOnClickListener filters rapid repeat clicks; both views route to onViewClicked,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.spQuestion1 = Utils.findRequiredViewAsType(source, R.id.sp_question1, "field 'spQuestion1'", Spinner.class);
    target.spQuestion2 = Utils.findRequiredViewAsType(source, R.id.sp_question2, "field 'spQuestion2'", Spinner.class);
    target.spQuestion3 = Utils.findRequiredViewAsType(source, R.id.sp_question3, "field 'spQuestion3'", Spinner.class);
    target.tvLayoutTitle = Utils.findRequiredViewAsType(source, R.id.tv_layout_title, "field 'tvLayoutTitle'", TextView.class);
    // The back view has no field; it is held only in backView for unbinding.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    Context context = source.getContext();
    // Filled directly here, so initView can read safeQuestions as soon as binding is done.
    target.safeQuestions = context.getResources().getStringArray(R.array.safe_questions);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released; fragment code running afterwards sees null.
    target.stEmailTitle = null;
    target.etEmail = null;
    target.stPwdTitle = null;
    target.etPwd = null;
    target.stAgainPwdTitle = null;
    target.etAgainPwd = null;
    target.etAnswer1 = null;
    target.etAnswer2 = null;
    target.etAnswer3 = null;
    target.llQuestion = null;
    target.btnRegister = null;
    target.spQuestion1 = null;
    target.spQuestion2 = null;
    target.spQuestion3 = null;
    target.tvLayoutTitle = null;

    // Listeners are removed so the views no longer reach the unbound fragment.
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

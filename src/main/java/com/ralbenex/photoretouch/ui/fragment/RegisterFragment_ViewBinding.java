/*
 * Wires RegisterFragment to its layout: the constructor looks up each required view by id and
 * stores it in the fragment's fields. It also attaches click listeners to the back and register
 * buttons, and both forward to onViewClicked. The two clickable views are kept in view7f09004a and
 * view7f090069 so that unbind can remove their listeners. unbind clears target first, so a second
 * call throws.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenex.photoretouch.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  private View view7f09004a;

  private View view7f090069;

  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call fails with an exception if the id is missing or the view
    // has another type, so a layout that drops one of these ids breaks binding at once.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etAgainPwd = Utils.findRequiredViewAsType(source, R.id.et_again_pwd, "field 'etAgainPwd'", EditText.class);
    target.spQuestion1 = Utils.findRequiredViewAsType(source, R.id.sp_question1, "field 'spQuestion1'", Spinner.class);
    target.etAnswer1 = Utils.findRequiredViewAsType(source, R.id.et_answer1, "field 'etAnswer1'", EditText.class);
    target.spQuestion2 = Utils.findRequiredViewAsType(source, R.id.sp_question2, "field 'spQuestion2'", Spinner.class);
    target.etAnswer2 = Utils.findRequiredViewAsType(source, R.id.et_answer2, "field 'etAnswer2'", EditText.class);
    target.spQuestion3 = Utils.findRequiredViewAsType(source, R.id.sp_question3, "field 'spQuestion3'", Spinner.class);
    target.etAnswer3 = Utils.findRequiredViewAsType(source, R.id.et_answer3, "field 'etAnswer3'", EditText.class);
    target.scrollLinearView = Utils.findRequiredViewAsType(source, R.id.scrollLinearView, "field 'scrollLinearView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view7f09004a = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both buttons share onViewClicked, which switches on the view id to pick the action.
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onViewClicked'");
    view7f090069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // Clearing target before anything else makes a repeated unbind fail immediately instead of
    // nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.etPwd = null;
    target.etAgainPwd = null;
    target.spQuestion1 = null;
    target.etAnswer1 = null;
    target.spQuestion2 = null;
    target.etAnswer2 = null;
    target.spQuestion3 = null;
    target.etAnswer3 = null;
    target.scrollLinearView = null;

    // Removing the listeners drops the anonymous classes' references to the fragment held by these
    // views.
    view7f09004a.setOnClickListener(null);
    view7f09004a = null;
    view7f090069.setOnClickListener(null);
    view7f090069 = null;
  }
}

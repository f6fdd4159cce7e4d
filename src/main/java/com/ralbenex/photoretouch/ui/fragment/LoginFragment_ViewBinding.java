/*
 * Links LoginFragment's layout to its fields and click handlers: it looks up the two input fields
 * and attaches debounced click listeners to four views. The back view calls the no-argument
 * onViewClicked, and the other three pass the clicked view on for the id switch. unbind() undoes
 * all of it, and can only be called once.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.support.design.widget.TextInputEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenex.photoretouch.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View view2131230820;

  private View view2131230828;

  private View view2131230829;

  private View view2131230861;

  /**
   * Each lookup fails with an exception if its id is missing from source, so the layout must
   * contain all six views.
   */
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.inputEmailView = Utils.findRequiredViewAsType(source, R.id.inputEmailView, "field 'inputEmailView'", TextInputEditText.class);
    target.inputPwdView = Utils.findRequiredViewAsType(source, R.id.inputPwdView, "field 'inputPwdView'", TextInputEditText.class);
    // Bound to the no-argument overload, so that pressing back resets popToType before popping.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // These three share onViewClicked(View), which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onViewClicked'");
    view2131230861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    view2131230828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onViewClicked'");
    view2131230829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputEmailView = null;
    target.inputPwdView = null;

    // Removing the listeners stops the views from keeping a reference to the fragment once it is
    // gone.
    view2131230820.setOnClickListener(null);
    view2131230820 = null;
    view2131230861.setOnClickListener(null);
    view2131230861 = null;
    view2131230828.setOnClickListener(null);
    view2131230828 = null;
    view2131230829.setOnClickListener(null);
    view2131230829 = null;
  }
}

/*
 * Wires the back view of UserAgreeFragment's layout to its no-argument onViewClicked through a
 * debounced listener. unbind removes that listener and throws if it is repeated; no fragment
 * fields are set.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenex.photoretouch.R;

public class UserAgreeFragment_ViewBinding implements Unbinder {
  private UserAgreeFragment target;

  /**
   * Held only so unbind can detach the listener, because the fragment keeps no reference to this
   * view.
   */
  private View backView;

  @UiThread
  public UserAgreeFragment_ViewBinding(final UserAgreeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAgreeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}

/*
 * Butter Knife binding for UserAgreeActivity: it finds the required back view, attaches a click
 * listener that calls onViewClicked, and keeps the view so unbind can detach that listener.
 * Calling unbind a second time throws IllegalStateException.
 */
package com.ralbenex.photoretouch.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenex.photoretouch.R;

public class UserAgreeActivity_ViewBinding implements Unbinder {
  private UserAgreeActivity target;

  private View backView;

  public UserAgreeActivity_ViewBinding(UserAgreeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserAgreeActivity_ViewBinding(final UserAgreeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener drops rapid repeated clicks, so finish is not triggered twice by one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listener drops its reference to the finished activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}

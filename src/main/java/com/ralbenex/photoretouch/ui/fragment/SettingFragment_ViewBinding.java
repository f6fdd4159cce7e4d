/*
 * Binds SettingFragment's RecyclerView field and wires the back view's debounced click to the
 * no-argument onViewClicked, which pops the fragment. unbind reverses both and throws
 * IllegalStateException if it is called twice.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenex.photoretouch.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  /**
   * Only this binding keeps the back view, since the fragment has no field for it, so unbind can
   * detach its listener.
   */
  private View backView;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    target.settingView = Utils.findRequiredViewAsType(source, R.id.settingView, "field 'settingView'", RecyclerView.class);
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
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}

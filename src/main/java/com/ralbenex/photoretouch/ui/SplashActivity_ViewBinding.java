/*
 * Butter Knife binding for SplashActivity: the constructor finds the required spinKitView in the
 * given root, which defaults to the window's decor view, and stores it in the activity's field.
 * unbind clears that field and throws if called a second time.
 */
package com.ralbenex.photoretouch.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbenex.photoretouch.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.spinKitView = Utils.findRequiredViewAsType(source, R.id.spinKitView, "field 'spinKitView'", SpinKitView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A cleared target marks the binding as already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinKitView = null;
  }
}

/*
 * Fills MainActivity's bound view fields from a root view, by default the window's decor view, and
 * clears them again on unbind. findRequiredView and findRequiredViewAsType fail when an id is
 * missing or has the wrong type, so the layout must contain all five views. unbind nulls the
 * fields once and throws if called again.
 */
package com.ralbenex.photoretouch.ui;

import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbenex.photoretouch.R;
import com.google.android.gms.ads.AdView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the window's top view, so every id set through setContentView can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.adRelativeLayout = Utils.findRequiredViewAsType(source, R.id.ad_relative_layout, "field 'adRelativeLayout'", RelativeLayout.class);
    target.loadView = Utils.findRequiredView(source, R.id.loadView, "field 'loadView'");
    target.loadProBarView = Utils.findRequiredView(source, R.id.loadProBarView, "field 'loadProBarView'");
    target.spreadAppLayoutStub = Utils.findRequiredViewAsType(source, R.id.spreadAppLayout_stub, "field 'spreadAppLayoutStub'", ViewStub.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adRelativeLayout = null;
    target.loadView = null;
    target.loadProBarView = null;
    target.spreadAppLayoutStub = null;
    target.adView = null;
  }
}

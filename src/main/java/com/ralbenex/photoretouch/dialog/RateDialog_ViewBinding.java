/*
 * Connects RateDialog's title field and its two buttons to the inflated layout. The title view is
 * stored in the fragment, and both buttons get debounced click listeners that forward to
 * onViewClicked. The button views are kept so that unbind can detach their listeners as well as
 * clear the field.
 */
package com.ralbenex.photoretouch.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenex.photoretouch.R;

public class RateDialog_ViewBinding implements Unbinder {
  private RateDialog target;

  private View rateNowView;

  private View rateLaterView;

  @UiThread
  public RateDialog_ViewBinding(final RateDialog target, View source) {
    this.target = target;

    View view;
    target.rateTitle = Utils.findRequiredViewAsType(source, R.id.rate_title, "field 'rateTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rate_now, "method 'onViewClicked'");
    rateNowView = view;
    // The debouncing listener drops clicks that arrive before the main thread has finished with
    // the previous one, so a quick double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_later, "method 'onViewClicked'");
    rateLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RateDialog target = this.target;
    // Throws on a second call, so RateDialog must unbind only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rateTitle = null;

    // Listeners are removed so the buttons stop referring to the fragment after unbind.
    rateNowView.setOnClickListener(null);
    rateNowView = null;
    rateLaterView.setOnClickListener(null);
    rateLaterView = null;
  }
}

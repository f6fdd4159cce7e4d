/*
 * Binds MyAccountFragment to its layout. It stores the email text view in the fragment and sends
 * clicks on the back view to onViewClicked through a debounced listener. unbind clears the field
 * and the listener once and throws on a second call.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenex.photoretouch.R;

public class MyAccountFragment_ViewBinding implements Unbinder {
  private MyAccountFragment target;

  /**
   * Keeps the back view so unbind can remove its click listener.
   */
  private View view2131230717;

  public MyAccountFragment_ViewBinding(final MyAccountFragment target, View source) {
    this.target = target;

    View view;
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    // The lookup throws if the back view is absent from the layout.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230717 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MyAccountFragment target = this.target;
    // Target is null after the first unbind, so a second call throws here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmail = null;

    view2131230717.setOnClickListener(null);
    view2131230717 = null;
  }
}

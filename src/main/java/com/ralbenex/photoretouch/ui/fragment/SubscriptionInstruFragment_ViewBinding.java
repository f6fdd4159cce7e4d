/*
 * Attaches SubscriptionInstruFragment to its layout. The back image is stored in the fragment, and
 * its debounced click calls the fragment's no-argument onViewClicked. The header is stored as a
 * RelativeLayout. Calling unbind clears both fields and the listener, and throws
 * IllegalStateException on a second call.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenex.photoretouch.R;

public class SubscriptionInstruFragment_ViewBinding implements Unbinder {
  private SubscriptionInstruFragment target;

  private View subInstructionBackView;

  @UiThread
  public SubscriptionInstruFragment_ViewBinding(final SubscriptionInstruFragment target,
      View source) {
    this.target = target;

    View view;
    // The same looked-up view serves as the typed field, the listener host and the reference kept
    // for unbind; the cast throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.sub_instruction_back, "field 'subInstructionBack' and method 'onViewClicked'");
    target.subInstructionBack = Utils.castView(view, R.id.sub_instruction_back, "field 'subInstructionBack'", ImageView.class);
    subInstructionBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriptionInstruFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subInstructionBack = null;
    target.header = null;

    subInstructionBackView.setOnClickListener(null);
    subInstructionBackView = null;
  }
}

/*
 * Connects AllowAddDialog's view fields to views found by id in the given root and sends both
 * button clicks to onViewClicked. The constructor throws if a required id is missing or has the
 * wrong type. unbind nulls the fields and detaches the click listeners, and a second unbind throws
 * IllegalStateException.
 */
package com.ralbenex.photoretouch.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenex.photoretouch.R;

public class AllowAddDialog_ViewBinding implements Unbinder {
  private AllowAddDialog target;

  private View dialogCancelView;

  private View dialogConfirmView;

  @UiThread
  public AllowAddDialog_ViewBinding(AllowAddDialog target, View source) {
    this.target = target;

    View view;
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    target.dialogMessage = Utils.findRequiredViewAsType(source, R.id.dialog_message, "field 'dialogMessage'", TextView.class);
    target.cbAllow = Utils.findRequiredViewAsType(source, R.id.cb_allow, "field 'cbAllow'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.dialog_cancel, "field 'dialogCancel' and method 'onViewClicked'");
    target.dialogCancel = Utils.castView(view, R.id.dialog_cancel, "field 'dialogCancel'", TextView.class);
    dialogCancelView = view;
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a double
    // tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_confirm, "field 'dialogConfirm' and method 'onViewClicked'");
    target.dialogConfirm = Utils.castView(view, R.id.dialog_confirm, "field 'dialogConfirm'", TextView.class);
    dialogConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllowAddDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above instead of
    // touching cleared views.
    this.target = null;

    target.dialogTitle = null;
    target.dialogMessage = null;
    target.cbAllow = null;
    target.dialogCancel = null;
    target.dialogConfirm = null;

    // Listeners are removed so the views no longer reference the dialog after unbinding.
    dialogCancelView.setOnClickListener(null);
    dialogCancelView = null;
    dialogConfirmView.setOnClickListener(null);
    dialogConfirmView = null;
  }
}

/*
 * Connects UpgradeMemFragment to its layout. It stores the banner, the option grid, the
 * permanent-pay button and the privacy text in the fragment. Six views get debounced click
 * listeners that all forward the clicked view to onViewClicked, where its id picks the action.
 * Four of those views exist only in this binding's fields, kept so unbind can detach their
 * listeners. Calling unbind clears the fragment fields, removes every listener and throws
 * IllegalStateException on a second call.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.utils.banner.Banner;

public class UpgradeMemFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is what the repeat check tests.
   */
  private UpgradeMemFragment target;

  private View btnPayPermanentView;

  private View tvPrivacyPolicyView;

  private View btnCloseView;

  private View btnSubView;

  private View tvRestoreSubView;

  private View tvSubscriptionInstructionsView;

  @UiThread
  public UpgradeMemFragment_ViewBinding(final UpgradeMemFragment target, View source) {
    this.target = target;

    // vip_banner must be the app's own Banner class; any other view type under that id makes the
    // lookup throw.
    target.vipBanner = Utils.findRequiredViewAsType(source, R.id.vip_banner, "field 'vipBanner'", Banner.class);
    target.vipItemRecycler = Utils.findRequiredViewAsType(source, R.id.vip_item_recycler, "field 'vipItemRecycler'", RecyclerView.class);
    View view;
    // The same View is cast into the fragment field, given the click listener and kept here for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn_pay_permanent, "field 'btnPayPermanent' and method 'onViewClicked'");
    target.btnPayPermanent = Utils.castView(view, R.id.btn_pay_permanent, "field 'btnPayPermanent'", Button.class);
    btnPayPermanentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy' and method 'onViewClicked'");
    target.tvPrivacyPolicy = Utils.castView(view, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'", TextView.class);
    tvPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_close, btn_sub, tv_restore_sub and tv_subscription_instructions are looked up only for
    // their clicks, yet each must still exist in the layout or construction throws.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sub, "method 'onViewClicked'");
    btnSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_restore_sub, "method 'onViewClicked'");
    tvRestoreSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_subscription_instructions, "method 'onViewClicked'");
    tvSubscriptionInstructionsView = view;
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
    // Clearing this.target before the rest of the teardown makes any later unbind fail at the null
    // check.
    UpgradeMemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipBanner = null;
    target.vipItemRecycler = null;
    target.btnPayPermanent = null;
    target.tvPrivacyPolicy = null;

    // Each listener is removed before its reference is dropped, so later clicks on these views no
    // longer reach the fragment.
    btnPayPermanentView.setOnClickListener(null);
    btnPayPermanentView = null;
    tvPrivacyPolicyView.setOnClickListener(null);
    tvPrivacyPolicyView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnSubView.setOnClickListener(null);
    btnSubView = null;
    tvRestoreSubView.setOnClickListener(null);
    tvRestoreSubView = null;
    tvSubscriptionInstructionsView.setOnClickListener(null);
    tvSubscriptionInstructionsView = null;
  }
}

/*
 * Binds the views of a SubscriptionUtil layout into the target's fields and routes their taps to
 * the target. The constructor looks up each required id under source, casts it and stores it on
 * the target. Five views (privacy_policy, description, next, iv_close and resume) get click
 * listeners that all call the same target.onClickView. unbind reverses this by nulling the
 * target's fields and detaching the listeners, and it can run only once per binding.
 */
package com.ralbenex.photoretouch.utils;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenex.photoretouch.R;

public class SubscriptionUtil_ViewBinding implements Unbinder {
  private SubscriptionUtil target;

  /**
   * These View fields exist only so unbind can detach the click listeners; iv_close and resume
   * have no field on target, so the references here are the only handle to them.
   */
  private View privacyPolicyView;

  private View descriptionView;

  private View nextView;

  private View ivCloseView;

  private View resumeView;

  public SubscriptionUtil_ViewBinding(final SubscriptionUtil target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up the id under source and casts it to the given class, and the
    // quoted description is used in the error raised when the view is missing or has another type.
    target.rvSubscribe = Utils.findRequiredViewAsType(source, R.id.rv_subscribe, "field 'rvSubscribe'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.privacy_policy, "field 'privacyPolicy' and method 'onClickView'");
    target.privacyPolicy = Utils.castView(view, R.id.privacy_policy, "field 'privacyPolicy'", TextView.class);
    privacyPolicyView = view;
    // DebouncingOnClickListener filters rapid repeat taps. Every clickable view funnels into the
    // one target.onClickView, which receives the tapped view so it can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.description, "field 'description' and method 'onClickView'");
    target.description = Utils.castView(view, R.id.description, "field 'description'", TextView.class);
    descriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.content1 = Utils.findRequiredViewAsType(source, R.id.content1, "field 'content1'", LinearLayout.class);
    target.content2 = Utils.findRequiredViewAsType(source, R.id.content2, "field 'content2'", LinearLayout.class);
    target.content3 = Utils.findRequiredViewAsType(source, R.id.content3, "field 'content3'", LinearLayout.class);
    target.content4 = Utils.findRequiredViewAsType(source, R.id.content4, "field 'content4'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClickView'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", ConstraintLayout.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", ConstraintLayout.class);
    target.ivCrown = Utils.findRequiredViewAsType(source, R.id.iv_crown, "field 'ivCrown'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    // iv_close is bound for its click only, so no field on target receives it.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClickView'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.resume, "method 'onClickView'");
    resumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  public void unbind() {
    SubscriptionUtil target = this.target;
    // target is nulled before anything else, so a second call to unbind throws instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's view fields lets the view hierarchy be released while the target object
    // lives on.
    target.rvSubscribe = null;
    target.privacyPolicy = null;
    target.description = null;
    target.content1 = null;
    target.content2 = null;
    target.content3 = null;
    target.content4 = null;
    target.next = null;
    target.bottomView = null;
    target.ivCrown = null;
    target.tvTitle = null;
    target.ivArrow = null;

    // Removing the listeners drops the anonymous classes, which capture target, so the views no
    // longer hold a path back to it.
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    descriptionView.setOnClickListener(null);
    descriptionView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    resumeView.setOnClickListener(null);
    resumeView = null;
  }
}

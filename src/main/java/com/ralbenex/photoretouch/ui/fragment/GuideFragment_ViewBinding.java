/*
 * Connects GuideFragment to its layout. The constructor finds the two images, the two caption
 * layouts and the two indicator dots, casts them into the fragment's fields, routes clicks on the
 * next button to onViewClicked and resolves two colours. unbind clears those fields and the
 * listener, and throws IllegalStateException if called a second time.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.CircleImageView;
import com.ralbenex.photoretouch.R;

public class GuideFragment_ViewBinding implements Unbinder {
  private GuideFragment target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View btnNextView;

  @UiThread
  public GuideFragment_ViewBinding(final GuideFragment target, View source) {
    this.target = target;

    View view;
    target.ivGuide1 = Utils.findRequiredViewAsType(source, R.id.iv_guide_1, "field 'ivGuide1'", ImageView.class);
    target.ivGuide2 = Utils.findRequiredViewAsType(source, R.id.iv_guide_2, "field 'ivGuide2'", ImageView.class);
    target.guideTagLayout1 = Utils.findRequiredViewAsType(source, R.id.guide_tag_layout_1, "field 'guideTagLayout1'", LinearLayout.class);
    target.guideTagLayout2 = Utils.findRequiredViewAsType(source, R.id.guide_tag_layout_2, "field 'guideTagLayout2'", LinearLayout.class);
    target.vIn1 = Utils.findRequiredViewAsType(source, R.id.v_in_1, "field 'vIn1'", CircleImageView.class);
    target.vIn2 = Utils.findRequiredViewAsType(source, R.id.v_in_2, "field 'vIn2'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    btnNextView = view;
    // Debounced so rapid repeat taps are filtered before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });

    Context context = source.getContext();
    // Colours are resolved with ContextCompat against the layout's context.
    target.defaultColor = ContextCompat.getColor(context, R.color.grey_500);
    target.selectColor = ContextCompat.getColor(context, R.color.white);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, which its animator listeners test for.
    target.ivGuide1 = null;
    target.ivGuide2 = null;
    target.guideTagLayout1 = null;
    target.guideTagLayout2 = null;
    target.vIn1 = null;
    target.vIn2 = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}

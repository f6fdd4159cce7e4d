/*
 * Connects a SaveShareFragment to its inflated layout. The constructor looks up each required view
 * by resource id, stores it in the fragment's fields, and attaches debounced click listeners.
 * Those listeners forward the clicked view to either the fragment's onRadioClick or its
 * onViewClicked. Views that carry a listener are also kept in this object's own fields so that
 * unbind can detach them later. The constructor runs on the UI thread once the layout exists, and
 * unbind can succeed only once because it clears the target reference first.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenex.photoretouch.R;

public class SaveShareFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; it becomes null after unbind, which is how a repeated unbind
   * is detected.
   */
  private SaveShareFragment target;

  /**
   * Listener-holding views are kept here rather than read back from the fragment because back,
   * btn_save_share and iv_close have no fragment field, and unbind needs every one of them to
   * remove its listener.
   */
  private View rbJpgView;

  private View rbPngView;

  private View rbQuality25View;

  private View rbQuality75View;

  private View rbQuality100View;

  private View llSettingTitleView;

  private View backView;

  private View btnSaveShareView;

  private View ivCloseView;

  @UiThread
  public SaveShareFragment_ViewBinding(final SaveShareFragment target, View source) {
    this.target = target;

    // Each findRequiredViewAsType throws if the id is missing from the layout or the view is not
    // of the given class; the string argument only describes the binding in that error.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'ivImg'", ImageView.class);
    target.saveRecycleView = Utils.findRequiredViewAsType(source, R.id.saveRecycleView, "field 'saveRecycleView'", RecyclerView.class);
    target.tvSaveConfig = Utils.findRequiredViewAsType(source, R.id.tv_save_config, "field 'tvSaveConfig'", TextView.class);
    target.tvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tvSetting'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    View view;
    // For a view that has both a field and a handler, the untyped lookup comes first so the same
    // View can be cast into the field, given the listener and kept for unbind.
    view = Utils.findRequiredView(source, R.id.rb_jpg, "field 'rbJpg' and method 'onRadioClick'");
    target.rbJpg = Utils.castView(view, R.id.rb_jpg, "field 'rbJpg'", RadioButton.class);
    rbJpgView = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession; all five format
    // and quality radio buttons share onRadioClick, which receives the clicked view to tell them
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadioClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_png, "field 'rbPng' and method 'onRadioClick'");
    target.rbPng = Utils.castView(view, R.id.rb_png, "field 'rbPng'", RadioButton.class);
    rbPngView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadioClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_quality_25, "field 'rbQuality25' and method 'onRadioClick'");
    target.rbQuality25 = Utils.castView(view, R.id.rb_quality_25, "field 'rbQuality25'", RadioButton.class);
    rbQuality25View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadioClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_quality_75, "field 'rbQuality75' and method 'onRadioClick'");
    target.rbQuality75 = Utils.castView(view, R.id.rb_quality_75, "field 'rbQuality75'", RadioButton.class);
    rbQuality75View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadioClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_quality_100, "field 'rbQuality100' and method 'onRadioClick'");
    target.rbQuality100 = Utils.castView(view, R.id.rb_quality_100, "field 'rbQuality100'", RadioButton.class);
    rbQuality100View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadioClick(p0);
      }
    });
    target.cbSaveConfig = Utils.findRequiredViewAsType(source, R.id.cb_save_config, "field 'cbSaveConfig'", CheckBox.class);
    target.configLayout = Utils.findRequiredViewAsType(source, R.id.config_layout, "field 'configLayout'", LinearLayout.class);
    // saveLayout and qualityLayout are typed only as View, so no class check is made on them.
    target.saveLayout = Utils.findRequiredView(source, R.id.saveLayout, "field 'saveLayout'");
    // llSettingTitle is stored as a plain View, and its clicks go to onViewClicked together with
    // back, btn_save_share and iv_close, each passing itself as the argument.
    view = Utils.findRequiredView(source, R.id.ll_setting_title, "field 'llSettingTitle' and method 'onViewClicked'");
    target.llSettingTitle = view;
    llSettingTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.qualityLayout = Utils.findRequiredView(source, R.id.quality_layout, "field 'qualityLayout'");
    // back, btn_save_share and iv_close have handlers but no fragment field, so only this binding
    // holds references to them.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save_share, "method 'onViewClicked'");
    btnSaveShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    ivCloseView = view;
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
    // The target is read into a local and the field is cleared before anything else, so a second
    // unbind hits the null check and throws IllegalStateException instead of touching the views
    // again.
    SaveShareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields drops its references to the destroyed layout; the
    // fragment must not use them after this point.
    target.ivImg = null;
    target.saveRecycleView = null;
    target.tvSaveConfig = null;
    target.tvSetting = null;
    target.ivArrow = null;
    target.rbJpg = null;
    target.rbPng = null;
    target.rbQuality25 = null;
    target.rbQuality75 = null;
    target.rbQuality100 = null;
    target.cbSaveConfig = null;
    target.configLayout = null;
    target.saveLayout = null;
    target.llSettingTitle = null;
    target.qualityLayout = null;

    // Removing each listener stops later clicks from calling handlers on the unbound fragment, and
    // nulling the field releases the view.
    rbJpgView.setOnClickListener(null);
    rbJpgView = null;
    rbPngView.setOnClickListener(null);
    rbPngView = null;
    rbQuality25View.setOnClickListener(null);
    rbQuality25View = null;
    rbQuality75View.setOnClickListener(null);
    rbQuality75View = null;
    rbQuality100View.setOnClickListener(null);
    rbQuality100View = null;
    llSettingTitleView.setOnClickListener(null);
    llSettingTitleView = null;
    backView.setOnClickListener(null);
    backView = null;
    btnSaveShareView.setOnClickListener(null);
    btnSaveShareView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}

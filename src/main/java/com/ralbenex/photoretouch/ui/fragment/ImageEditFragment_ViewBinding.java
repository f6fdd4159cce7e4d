/*
 * Connects the fragment's fields to views in its inflated layout, sends six button clicks to
 * onViewClicked, and undoes both in unbind. The constructor looks up each view by id, throws if
 * one is missing, casts it to the field type, and keeps each clickable view so that unbind can
 * remove its listener. Clicks pass through DebouncingOnClickListener, which drops repeat clicks
 * that come in quick succession. unbind works once; a second call throws IllegalStateException.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.weight.ImageEditView;

/**
 * The fragment keeps this object in its unbinder field from onCreateView until onDestroyView calls
 * unbind.
 */
public class ImageEditFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the bindings as already cleared.
   */
  private ImageEditFragment target;

  /**
   * Clickable views kept only so that unbind can detach their listeners; btn_home and btn_share
   * have no field in the fragment.
   */
  private View btnLastView;
  private View btnNextView;
  private View btnRefreshView;
  private View btnSeeView;
  private View btnHomeView;
  private View btnShareView;

  @UiThread
  public ImageEditFragment_ViewBinding(final ImageEditFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message when the id is not found under
    // source.
    view = Utils.findRequiredView(source, R.id.btn_last, "field 'btnLast' and method 'onViewClicked'");
    target.btnLast = Utils.castView(view, R.id.btn_last, "field 'btnLast'", ImageView.class);
    btnLastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", ImageView.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'btnRefresh' and method 'onViewClicked'");
    target.btnRefresh = Utils.castView(view, R.id.btn_refresh, "field 'btnRefresh'", ImageView.class);
    btnRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ctlView = Utils.findRequiredViewAsType(source, R.id.ctlView, "field 'ctlView'", RecyclerView.class);
    target.editView = Utils.findRequiredViewAsType(source, R.id.editView, "field 'editView'", ImageEditView.class);
    target.tvGo = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tvGo'", TextView.class);
    target.btnGo = Utils.findRequiredViewAsType(source, R.id.btnGo, "field 'btnGo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_see, "field 'btnSee' and method 'onViewClicked'");
    target.btnSee = Utils.castView(view, R.id.btn_see, "field 'btnSee'", ImageView.class);
    btnSeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", LinearLayout.class);
    // btn_home and btn_share bind only the click method, so there is no cast into a fragment
    // field.
    view = Utils.findRequiredView(source, R.id.btn_home, "method 'onViewClicked'");
    btnHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onViewClicked'");
    btnShareView = view;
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
    ImageEditFragment target = this.target;
    // Stops a second unbind, since the fields and listeners are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLast = null;
    target.btnNext = null;
    target.btnRefresh = null;
    target.ctlView = null;
    target.editView = null;
    target.tvGo = null;
    target.btnGo = null;
    target.btnSee = null;
    target.headLayout = null;

    // Detaching the listeners stops later clicks from calling onViewClicked on a fragment whose
    // view fields are now null.
    btnLastView.setOnClickListener(null);
    btnLastView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnRefreshView.setOnClickListener(null);
    btnRefreshView = null;
    btnSeeView.setOnClickListener(null);
    btnSeeView = null;
    btnHomeView.setOnClickListener(null);
    btnHomeView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}

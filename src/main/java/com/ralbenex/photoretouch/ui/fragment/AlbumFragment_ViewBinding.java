/*
 * The constructor looks up each required view in source and stores the typed ones in
 * AlbumFragment's fields. It also attaches debouncing click listeners, and keeps each clicked view
 * in a field here so that unbind() can detach it later. unbind() works only once: it clears target
 * first, then nulls the fragment's view fields and the views kept here.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.weight.CustomTextView;

/**
 * Binds AlbumFragment's @BindView fields and routes its @OnClick views: back and iv_add to
 * onViewClicked(View), the five action buttons to onAlbumClicked(View).
 */
public class AlbumFragment_ViewBinding implements Unbinder {
  /**
   * Non-null exactly while bound; unbind() uses it as the bound flag.
   */
  private AlbumFragment target;

  private View tvEditView;

  private View tvShareView;

  private View tvZoomView;

  private View tvDeleteView;

  private View tvLockView;

  private View backView;

  private View ivAddView;

  @UiThread
  public AlbumFragment_ViewBinding(final AlbumFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has a different type. The
    // quoted field text appears in that error.
    target.albumRecycle = Utils.findRequiredViewAsType(source, R.id.album_recycle, "field 'albumRecycle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onAlbumClicked'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", CustomTextView.class);
    tvEditView = view;
    // The debouncing listener filters rapid repeat clicks before onAlbumClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlbumClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onAlbumClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", CustomTextView.class);
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlbumClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zoom, "field 'tvZoom' and method 'onAlbumClicked'");
    target.tvZoom = Utils.castView(view, R.id.tv_zoom, "field 'tvZoom'", CustomTextView.class);
    tvZoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlbumClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onAlbumClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", CustomTextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlbumClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lock, "field 'tvLock' and method 'onAlbumClicked'");
    target.tvLock = Utils.castView(view, R.id.tv_lock, "field 'tvLock'", CustomTextView.class);
    tvLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlbumClicked(p0);
      }
    });
    // back and iv_add are bound only for clicks, so no fragment field receives them.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
    ivAddView = view;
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
    AlbumFragment target = this.target;
    // A second unbind(), or one after the constructor failed to finish, lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its view is gone.
    target.albumRecycle = null;
    target.tvEdit = null;
    target.tvShare = null;
    target.tvZoom = null;
    target.tvDelete = null;
    target.tvLock = null;

    // Each listener captures target, so removing it from the view releases the fragment.
    tvEditView.setOnClickListener(null);
    tvEditView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
    tvZoomView.setOnClickListener(null);
    tvZoomView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvLockView.setOnClickListener(null);
    tvLockView = null;
    backView.setOnClickListener(null);
    backView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
  }
}

/*
 * Connects MainFragment to its inflated layout. The constructor finds required views in the root,
 * stores four of them in the fragment's fields, and attaches debounced click listeners. Those
 * listeners call onViewVipClicked or onViewClicked depending on the view. Each clicked view is
 * kept in its own field so unbind can later detach its listener, and unbind clears both the
 * fragment's fields and every listener exactly once.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.ralbenex.photoretouch.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null to mark them cleared.
   */
  private MainFragment target;

  private View view2131230774;

  private View view2131230992;

  private View view2131230810;

  private View view2131230785;

  private View view2131230786;

  private View view2131230787;

  private View view2131230789;

  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // If a view is absent or has the wrong type, the lookup throws, and the quoted description
    // names the field in the error.
    target.recentView = Utils.findRequiredViewAsType(source, R.id.recentView, "field 'recentView'", RecyclerView.class);
    target.stAlbum = Utils.findRequiredViewAsType(source, R.id.st_album, "field 'stAlbum'", SuperTextView.class);
    target.albumView = Utils.findRequiredViewAsType(source, R.id.albumView, "field 'albumView'", SwipeMenuRecyclerView.class);
    // btn_upgrade_vip is both a field and a click target, so it is found once, cast into the
    // field, and then given a listener.
    view = Utils.findRequiredView(source, R.id.btn_upgrade_vip, "field 'btnUpgradeVip' and method 'onViewVipClicked'");
    target.btnUpgradeVip = Utils.castView(view, R.id.btn_upgrade_vip, "field 'btnUpgradeVip'", SuperButton.class);
    view2131230810 = view;
    // The debouncing listener drops further clicks that come in quick succession, so a double tap
    // calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewVipClicked(p0);
      }
    });
    // app_img, recentContentTextView and btnAddImage go to onViewClicked, while btn_cloud,
    // btn_info and btn_upload_cloud go to onViewVipClicked.
    view = Utils.findRequiredView(source, R.id.app_img, "method 'onViewClicked'");
    view2131230774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recentContentTextView, "method 'onViewClicked'");
    view2131230992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAddImage, "method 'onViewClicked'");
    view2131230785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cloud, "method 'onViewVipClicked'");
    view2131230786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewVipClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_info, "method 'onViewVipClicked'");
    view2131230787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewVipClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload_cloud, "method 'onViewVipClicked'");
    view2131230789 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewVipClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recentView = null;
    target.stAlbum = null;
    target.albumView = null;
    target.btnUpgradeVip = null;

    // Removing the listeners stops the views, which may outlive the binding, from calling back
    // into the fragment.
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
    view2131230774.setOnClickListener(null);
    view2131230774 = null;
    view2131230992.setOnClickListener(null);
    view2131230992 = null;
    view2131230785.setOnClickListener(null);
    view2131230785 = null;
    view2131230786.setOnClickListener(null);
    view2131230786 = null;
    view2131230787.setOnClickListener(null);
    view2131230787 = null;
    view2131230789.setOnClickListener(null);
    view2131230789 = null;
  }
}

/*
 * Connects CloudFragment to its inflated layout. The constructor looks up each required view by
 * id, casts it into the fragment's fields and attaches debounced click listeners, and unbind
 * reverses all of it. Three clickable views route to onViewClicked(View), and the back view routes
 * to the no-argument onViewClicked(). unbind works once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.weight.CircleView;

public class CloudFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses the null value to reject a repeat call.
   */
  private CloudFragment target;

  /**
   * Each clickable view is kept here so unbind can detach its listener, including the back view,
   * which has no field in the fragment.
   */
  private View view2131296929;

  private View view2131296845;

  private View view2131296843;

  private View view2131296330;

  public CloudFragment_ViewBinding(final CloudFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type, naming the field in the message.
    target.stPhoto = Utils.findRequiredViewAsType(source, R.id.st_photo, "field 'stPhoto'", SuperTextView.class);
    target.circleView = Utils.findRequiredViewAsType(source, R.id.circleView, "field 'circleView'", CircleView.class);
    target.stOtherContent = Utils.findRequiredViewAsType(source, R.id.st_other_content, "field 'stOtherContent'", SuperTextView.class);
    target.tvProportion = Utils.findRequiredViewAsType(source, R.id.tv_proportion, "field 'tvProportion'", TextView.class);
    target.stCloudTag = Utils.findRequiredViewAsType(source, R.id.st_cloud_tag, "field 'stCloudTag'", SuperTextView.class);
    target.stAccountType = Utils.findRequiredViewAsType(source, R.id.st_account_type, "field 'stAccountType'", SuperTextView.class);
    target.stSpace = Utils.findRequiredViewAsType(source, R.id.st_space, "field 'stSpace'", SuperTextView.class);
    // One lookup serves both the field and the click listener; DebouncingOnClickListener
    // suppresses rapid repeated clicks before calling the fragment.
    view = Utils.findRequiredView(source, R.id.tv_get_more_space, "field 'tvGetMoreSpace' and method 'onViewClicked'");
    target.tvGetMoreSpace = Utils.castView(view, R.id.tv_get_more_space, "field 'tvGetMoreSpace'", TextView.class);
    view2131296929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.st_start_backup, "field 'stStartBackup' and method 'onViewClicked'");
    target.stStartBackup = Utils.castView(view, R.id.st_start_backup, "field 'stStartBackup'", SuperTextView.class);
    view2131296845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.st_recovery, "field 'stRecovery' and method 'onViewClicked'");
    target.stRecovery = Utils.castView(view, R.id.st_recovery, "field 'stRecovery'", SuperTextView.class);
    view2131296843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.stBackupCloud = Utils.findRequiredViewAsType(source, R.id.st_backup_cloud, "field 'stBackupCloud'", SuperTextView.class);
    target.stOnlyWifi = Utils.findRequiredViewAsType(source, R.id.st_only_wifi, "field 'stOnlyWifi'", SuperTextView.class);
    target.ivPro = Utils.findRequiredViewAsType(source, R.id.iv_pro, "field 'ivPro'", ImageView.class);
    target.rlLoad = Utils.findRequiredViewAsType(source, R.id.rlLoad, "field 'rlLoad'", RelativeLayout.class);
    // The back view is looked up only for its click, so the fragment receives no reference to it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131296330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target before clearing the field, so the fragment's views can still be nulled while a
    // second call hits the exception.
    CloudFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stPhoto = null;
    target.circleView = null;
    target.stOtherContent = null;
    target.tvProportion = null;
    target.stCloudTag = null;
    target.stAccountType = null;
    target.stSpace = null;
    target.tvGetMoreSpace = null;
    target.stStartBackup = null;
    target.stRecovery = null;
    target.stBackupCloud = null;
    target.stOnlyWifi = null;
    target.ivPro = null;
    target.rlLoad = null;

    // Removing the listeners stops these views from keeping the fragment reachable through the
    // anonymous classes that capture target.
    view2131296929.setOnClickListener(null);
    view2131296929 = null;
    view2131296845.setOnClickListener(null);
    view2131296845 = null;
    view2131296843.setOnClickListener(null);
    view2131296843 = null;
    view2131296330.setOnClickListener(null);
    view2131296330 = null;
  }
}

/*
 * Binds the dialog's three buttons and two text views from the inflated layout by id, and fails if
 * any is missing or of the wrong type. unbind() clears those fields again, and clearing target
 * makes a second unbind throw IllegalStateException.
 */
package com.ralbenex.photoretouch.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbenex.photoretouch.R;

public class ShareVipDialog_ViewBinding implements Unbinder {
  private ShareVipDialog target;

  public ShareVipDialog_ViewBinding(ShareVipDialog target, View source) {
    this.target = target;

    target.btnVip = Utils.findRequiredViewAsType(source, R.id.btn_vip, "field 'btnVip'", Button.class);
    target.btnVideo = Utils.findRequiredViewAsType(source, R.id.btn_video, "field 'btnVideo'", Button.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", Button.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareVipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnVip = null;
    target.btnVideo = null;
    target.btnShare = null;
    target.title = null;
    target.content = null;
  }
}

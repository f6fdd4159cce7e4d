/*
 * Prompt dialog with a VIP button, a share button and a reward-video button, whose click handlers
 * and texts the caller supplies before showing it. setType picks one of two sets of string
 * resources, and init() copies the non-zero ones onto the bound views when the view is created.
 * onStart sizes and styles the window. Listeners and texts are read only in onCreateView, so
 * setters called after the view exists have no effect until it is created again.
 */
package com.ralbenex.photoretouch.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralbenex.photoretouch.ChannelMainActivity;
import com.ralbenex.photoretouch.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareVipDialog extends BaseDialogFragment {

    /**
     * Keys for setType; any other value leaves the stored texts unchanged.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int SAVE_NUM = 1001;
        int VIP_FUN = 1002;
    }

    Button btnVip;
    Button btnVideo;
    Button btnShare;
    Unbinder unbinder;
    TextView title;
    TextView content;

    int type = Type.SAVE_NUM;

    View.OnClickListener videoClickListener;
    View.OnClickListener shareClickListener;
    View.OnClickListener vipClickListener;

    /**
     * Zero means unset, and init then keeps the layout's own text for that view.
     */
    int titleRes, contentRes, vipRes, shareRes, videoRes;

    /**
     * Runs once the dialog window exists. It sets the animation and a transparent background, and
     * makes the width 80% of the activity's decor view: a 1080-pixel decor gives 864. Any
     * exception is printed and the window keeps its defaults.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            //获取dialog
            Dialog dialog = getDialog();
            if (dialog == null) {
                return;
            }
            //设置动画与背景，宽度为屏幕的80%
            dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialog_tran;
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow()
                    .setLayout(
                            (int) (getActivity().getWindow().getDecorView().getWidth() * 0.80),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_share_vip, null);
        // Binding fills the button and text fields, so the listeners can be attached only after
        // it.
        unbinder = ButterKnife.bind(this, root);
        btnVip.setOnClickListener(vipClickListener);
        btnVideo.setOnClickListener(videoClickListener);
        btnShare.setOnClickListener(shareClickListener);

        init();

        return root;
    }

    public void init() {
        if (titleRes != 0) {
            title.setText(titleRes);
        }
        if (contentRes != 0) {
            content.setText(contentRes);
        }
        if (vipRes != 0) {
            btnVip.setText(vipRes);
        }
        if (shareRes != 0) {
            btnShare.setText(shareRes);
        }

        // The video button is shown only when a reward ad can play and a label was set; otherwise
        // it is removed from the layout.
        if (ChannelMainActivity.isCanPlayRewardAd() && videoRes != 0) {
            btnVideo.setVisibility(View.VISIBLE);
            btnVideo.setText(videoRes);
        } else {
            btnVideo.setVisibility(View.GONE);
        }
    }

    public ShareVipDialog setBtnVipClickListener(View.OnClickListener vipClickListener) {
        this.vipClickListener = vipClickListener;
        return this;
    }

    public ShareVipDialog setBtnShareClickListener(View.OnClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
        return this;
    }

    public ShareVipDialog setBtnVideoClickListener(View.OnClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound view references; a second unbind throws.
        unbinder.unbind();
    }


    public ShareVipDialog setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public ShareVipDialog setContentRes(int contentRes) {
        this.contentRes = contentRes;
        return this;
    }

    public ShareVipDialog setVipRes(int vipRes) {
        this.vipRes = vipRes;
        return this;
    }

    public ShareVipDialog setShareRes(int shareRes) {
        this.shareRes = shareRes;
        return this;
    }

    public ShareVipDialog setVideoRes(int videoRes) {
        this.videoRes = videoRes;
        return this;
    }

    /**
     * Fills all four texts for SAVE_NUM or VIP_FUN. The VIP button's text is never set here, so it
     * keeps the layout text unless setVipRes is called.
     */
    public ShareVipDialog setType(int type) {
        switch (type) {

            case Type.SAVE_NUM:
                setTitleRes(R.string.share_app_tag);
                setContentRes(R.string.share_app_content);
                setVideoRes(R.string.share_app_btn_video);
                setShareRes(R.string.share_app_btn_shape);
                break;
            case Type.VIP_FUN:
                setTitleRes(R.string.share_app_tag_lock);
                setContentRes(R.string.share_app_content_lock);
                setVideoRes(R.string.share_app_btn_video_lock);
                setShareRes(R.string.share_app_btn_shape_lock);
                break;
        }
        return this;
    }
}

/*
 * Generated ButterKnife binding for the recording dialog: it finds the four views by id under a
 * root view, by default the dialog's decor view, and assigns them to the dialog's fields. It also
 * loads the two labels from string resources. unbind clears the view fields and may run only once.
 */
package com.ralbenex.photoretouch.progress.video.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbenex.photoretouch.R;

public class SoundRecordingDialog_ViewBinding implements Unbinder {
    private SoundRecordingDialog target;

    public SoundRecordingDialog_ViewBinding(SoundRecordingDialog target) {
        // The views are searched for under the decor view, so setContentView must have run before
        // this.
        this(target, target.getWindow().getDecorView());
    }

    public SoundRecordingDialog_ViewBinding(SoundRecordingDialog target, View source) {
        this.target = target;

        target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
        target.ivVolume = Utils.findRequiredViewAsType(source, R.id.iv_volume, "field 'ivVolume'", ImageView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        target.labelRelease = res.getString(R.string.label_release);
        target.labelUpSlide = res.getString(R.string.label_up_slide);
    }

    @Override
    public void unbind() {
        SoundRecordingDialog target = this.target;
        // A second unbind throws, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivVoice = null;
        target.ivVolume = null;
        target.tvTips = null;
        target.tvTime = null;
    }
}

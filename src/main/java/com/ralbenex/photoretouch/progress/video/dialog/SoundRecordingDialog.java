/*
 * Shows a fixed-size, centred dialog while voice is recorded, in one of three looks: recording
 * with a volume meter, cancel pending (voice icon selected, meter hidden, release label) and a
 * seconds countdown with both icons hidden. show() first returns it to the recording look with the
 * meter at level 1. The selected state of ivVoice is the flag that isCancelRecording reports.
 * ButterKnife.bind in the Context constructor fills in the views and labels, so the other methods
 * depend on that binding.
 */
package com.ralbenex.photoretouch.progress.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.utils.CanvasUtils;

public class SoundRecordingDialog extends Dialog {
    ImageView ivVoice;
    ImageView ivVolume;
    TextView tvTips;
    TextView tvTime;
    private boolean isShowNum;
    private static final int MAX_LEVEL = 6;
    private static final int MIN_LEVEL = 1;
    /**
     * Countdown threshold in the unit countdown receives; since the display shows time / 1000,
     * milliseconds make this the last 10 seconds.
     */
    private static final long MIN_COUNT_DOWN_INTERVAL = 10000;

    public static SoundRecordingDialog newInstance(Context context) {
        return new SoundRecordingDialog(context);
    }

    private SoundRecordingDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_voice);
        // Binding must follow setContentView, because the generated binding looks the views up in
        // the window's decor view.
        ButterKnife.bind(this);
        init();
    }

    private SoundRecordingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private SoundRecordingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void init() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // 设置dialog水平方向与垂直方向居中
            params.gravity = Gravity.CENTER;
            params.width = (int) CanvasUtils.dpToPx(180);
            params.height = (int) CanvasUtils.dpToPx(180);
            window.setAttributes(params);
        }
    }

    @Override
    public void show() {
        // Resetting before showing keeps a reused dialog from reappearing in the cancel or
        // countdown look of its last use.
        reset();
        super.show();
    }

    private void reset() {
        // This only takes effect if the meter is already visible at this point, because
        // setVolumeLevel ignores a hidden meter.
        setVolumeLevel(1);
        continueRecording();
        tvTime.setVisibility(View.GONE);
        if (ivVoice.getVisibility() != View.VISIBLE) ivVoice.setVisibility(View.VISIBLE);
        if (ivVolume.getVisibility() != View.VISIBLE) ivVolume.setVisibility(View.VISIBLE);
        isShowNum = false;
    }

    /**
     * 取消录音
     */
    public void cancelRecording() {
        // The selected check makes repeat calls no-ops, so the label and meter change only on the
        // switch into cancel.
        if (!ivVoice.isSelected()) {
            ivVoice.setSelected(true);
            if (ivVolume.getVisibility() == View.VISIBLE) ivVolume.setVisibility(View.GONE);
            tvTips.setText(labelRelease);
        }
    }

    /**
     * 继续录音
     */
    public void continueRecording() {
        if (ivVoice.isSelected()) {
            ivVoice.setSelected(false);
            if (ivVolume.getVisibility() != View.VISIBLE) ivVolume.setVisibility(View.VISIBLE);
            tvTips.setText(labelUpSlide);
        }
    }

    /**
     * 设置音量大小
     */
    public void setVolumeLevel(int level) {
        // Levels outside 1 to 6 are clamped before they pick the drawable level: 9 becomes 6 and 0
        // becomes 1.
        if (ivVolume.getVisibility() == View.VISIBLE) {
            if (level > MAX_LEVEL) {
                level = MAX_LEVEL;
            } else if (level < MIN_LEVEL) {
                level = MIN_LEVEL;
            }
            ivVolume.setImageLevel(level);
        }
    }

    /**
     * 判断是否取消录音
     */
    public boolean isCancelRecording() {
        return ivVoice.isSelected();
    }

    /**
     * 录音倒计时
     */
    public void countdown(long time) {
        // For 7500 the text reads 7 and both icons hide; for 12000 nothing changes. Only reset
        // hides the countdown again.
        if (time <= MIN_COUNT_DOWN_INTERVAL) {
            if (tvTime.getVisibility() != View.VISIBLE) tvTime.setVisibility(View.VISIBLE);
            if (ivVoice.getVisibility() == View.VISIBLE) ivVoice.setVisibility(View.GONE);
            if (ivVolume.getVisibility() == View.VISIBLE) ivVolume.setVisibility(View.GONE);
            tvTime.setText("" + time / 1000);
        }
    }

    /**
     * The binding fills these from string resources; the release label shows in cancel mode, and
     * the up-slide label shows while recording.
     */
    String labelRelease;
    String labelUpSlide;
}

/*
 * Runs the voice tab of the video editor. The user can import an audio file, record from the
 * microphone while holding the record button, or remove the audio track, and the class then builds
 * an ffmpeg-style argument array for that action. begin takes a snapshot of the range seek bar's
 * bounds, creates a countdown timer sized to that range and registers the cancel, confirm and
 * file-result listeners; end undoes all of this, so the two calls must alternate. The type field
 * holds the last action picked. Together with the eliminate button's selected state, it decides
 * what getCmdString returns and which edit event code is posted on confirm.
 */
package com.ralbenex.photoretouch.progress.video.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.event.EditEvent;
import com.ralbenex.photoretouch.progress.video.dialog.SoundRecordingDialog;
import com.ralbenex.photoretouch.progress.video.util.FileManager;
import com.ralbenex.photoretouch.utils.AnalyticsHelper;
import com.ralbenex.photoretouch.utils.AnimUtils;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.constants.Constants;
import com.ralbenex.photoretouch.weight.RangeSeekBarView;
import com.ralbenex.photoretouch.weight.RatioVideoView;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class VoiceController extends BaseVideoController implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, FileManager.OnResultListener {
    private View selectVoiceInclude;
    /**
     * Reused on every move event so the touch handler does not allocate a new Rect each time.
     */
    private Rect hitRect;
    /**
     * Y of the last ACTION_DOWN in the record button's own coordinates; each move is compared with
     * it to detect an upward slide.
     */
    private int startY;
    /**
     * Minimum upward travel, in pixels, that cancels a recording in progress.
     */
    private static final int FLING_MIN_DISTANCE = 20;
    private SoundRecordingDialog dialog;
    private CountDownTimer timer;
    private RangeSeekBarView rangeSeekBarView;
    private AlertDialog alertDialog;
    /**
     * Reset on each ACTION_DOWN and set only by onLongClick, so plain taps never reach the
     * recording dialog on move or up.
     */
    private boolean isLongClick;
    /**
     * Range bounds taken when the tab opens; getCmdString divides their difference by 1000 for
     * atrim and passes it to the timer, so both treat it as milliseconds.
     */
    private long leftValues, rightValues;
    private MediaRecorder mMediaRecorder;
    /**
     * True from startRecord until stopRecord; checked so a recording is stopped only once, whether
     * the finger lifts first or the timer runs out first.
     */
    private boolean isRecording;
    private String fileName, filePath;
    private String importFilePath;
    /**
     * One of the Type constants; it is set by the last import, long press or eliminate tap, and it
     * is added to EditEvent.IMPORT_VOICE when confirming.
     */
    private int type;
    private View topCtlInclude;
    private ImageView ivEliminateVoice;

    public VoiceController(Context context, View layout, RatioVideoView videoView) {
        super(context, layout, videoView);
        init();
    }

    @Override
    public void init() {
        selectVoiceInclude = layout.findViewById(R.id.SelectVoice);
        layout.findViewById(R.id.iv_import_voice).setOnClickListener(this);

        ImageView ivSoundRecording = layout.findViewById(R.id.iv_sound_recording);
        ivSoundRecording.setOnLongClickListener(this);
        ivSoundRecording.setOnTouchListener(this);

        ivEliminateVoice = layout.findViewById(R.id.iv_eliminate_voice);
        ivEliminateVoice.setOnClickListener(this);
        rangeSeekBarView = layout.findViewById(R.id.rangeSeekBar);
        topCtlInclude = layout.findViewById(R.id.topCtlCutting);
        hitRect = new Rect();
    }

    @Override
    public void begin() {
        AnimUtils.setLeftEnter(selectVoiceInclude, 200, null);
        // -2 means no previous controller, so the switch below adds no second enter animation.
        begin(-2);
    }

    @Override
    public void begin(int lastController) {
        // Coming from the filter tab slides the panel in from the right; any other known
        // controller slides it in from the left.
        switch (lastController) {
            case -2:
                break;
            case VideoControllerFactory.VideoCtlType.FILTER:
                AnimUtils.setRightEnter(selectVoiceInclude, 200, null);
                break;
            default:
                AnimUtils.setLeftEnter(selectVoiceInclude, 200, null);
                break;
        }
        leftValues = rangeSeekBarView.getValue("MIN");
        rightValues = rangeSeekBarView.getValue("MAX");
        // The timer constructor reads leftValues and rightValues, so it must be created after they
        // are read above. Its length caps a recording at the selected range.
        timer = new VolumeCountDownTimer();

        layout.findViewById(R.id.cutting_cancel).setOnClickListener(this);
        layout.findViewById(R.id.cutting_carry_out).setOnClickListener(this);
        // Imported files come back through onResult only while this tab is active.
        FileManager.getInstance().setOnResultListener(this);
    }

    @Override
    public void end() {
        AnimUtils.setLeftQuit(selectVoiceInclude, 200, null);
        end(-2);
    }

    @Override
    public void end(int nextController) {
        switch (nextController) {
            case -2:
                break;
            case VideoControllerFactory.VideoCtlType.FILTER:
                AnimUtils.setRightQuit(selectVoiceInclude, 200, null);
                break;
            default:
                AnimUtils.setLeftQuit(selectVoiceInclude, 200, null);
                break;
        }

        if (dialog != null)
            dialog.dismiss();

        if (alertDialog != null)
            alertDialog.dismiss();

        // timer exists only between begin and end, so end must follow a begin or this call fails
        // on null.
        timer.cancel();
        timer = null;
        AnimUtils.setFadeOutEnterDefault(topCtlInclude, 300);
        layout.findViewById(R.id.cutting_cancel).setOnClickListener(null);
        layout.findViewById(R.id.cutting_carry_out).setOnClickListener(null);
        // Clears the shared file result listener so a later file pick does not update this hidden
        // tab.
        FileManager.getInstance().setOnResultListener(null);

    }

    @Override
    public String[] getCmdString() {
        // An empty array is returned if type matches no case.
        String[] cmdTemp = new String[0];
        switch (type) {
            case Type.IMPORT_VOICE:
            case Type.SOUND_RECORDING:
                String voiceUrl = type == Type.IMPORT_VOICE ? importFilePath : filePath;
                if (!ivEliminateVoice.isSelected()) {
                    // Mix mode keeps the original sound. For example, with left 2000 and right
                    // 7000, the new audio is trimmed to 5.0 seconds and delayed by 2000 ms on both
                    // channels ("2000|2000"). It is then mixed with input 0, and duration=first
                    // keeps the video's length.
                    cmdTemp = new String[]{
                            "-y",
                            "-i",
                            "inPath",
                            "-i",
                            voiceUrl,
                            "-filter_complex",
                            "[1]atrim=start=0:end=" + ((rightValues - leftValues) / 1000.0) + ",asetpts=PTS-STARTPTS[atrim1];[atrim1]adelay=" + leftValues + "|" + leftValues + "[s1];[0][s1]amix=inputs=2:duration=first:dropout_transition=2[a]",
                            "-map",
                            "0:v",
                            "-map",
                            "[a]",
                            "-c:v",
                            "copy",
                            "outPath",
                    };
                    // With no offset, index 6 (the filter_complex value) is replaced by a chain
                    // with no adelay step.
                    if (leftValues == 0) {
                        cmdTemp[6] = "[1]atrim=start=0:end=" + ((rightValues - leftValues) / 1000.0) + ",asetpts=PTS-STARTPTS[a1];[0][a1]amix=inputs=2:duration=first:dropout_transition=2[a]";
                    }
                } else {
                    // Replace mode maps only the trimmed and delayed new audio, so the original
                    // sound is dropped.
                    cmdTemp = new String[]{
                            "-y",
                            "-i",
                            "inPath",
                            "-i",
                            voiceUrl,
                            "-filter_complex",
                            "[1]atrim=start=0:end=" + ((rightValues - leftValues) / 1000.0) + ",asetpts=PTS-STARTPTS[atrim1];[atrim1]adelay=" + leftValues + "|" + leftValues + "[s1]",
                            "-map",
                            "0:v",
                            "-map",
                            "[s1]",
                            "-c:v",
                            "copy",
                            "outPath",
                    };
                    if (leftValues == 0) {
                        cmdTemp[6] = "[1]atrim=start=0:end=" + ((rightValues - leftValues) / 1000.0) + ",asetpts=PTS-STARTPTS[s1]";
                    }
                }
                // Clearing the choice here means the next import or recording starts in mix mode
                // again.
                ivEliminateVoice.setSelected(false);
                break;
            case Type.ELIMINATE_VOICE:
                // Copies the video stream and drops all audio with -an.
                cmdTemp = new String[]{
                        "-y",
                        "-i",
                        "inPath",
                        "-c:v",
                        "copy",
                        "-an",
                        "outPath",
                };

                break;
        }
        return cmdTemp;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_import_voice: {
                type = Type.IMPORT_VOICE;
                FileManager.getInstance().openFileSelector(FileManager.FileSelectType.AUDIO);
            }
            break;
            case R.id.cutting_cancel: {
                // Only an eliminate action leaves the button selected while pending, so cancel
                // clears it just in that case.
                if (type == Type.ELIMINATE_VOICE) {
                    ivEliminateVoice.setSelected(false);
                }
                AnimUtils.setFadeOutEnterDefault(topCtlInclude, 300);
            }
            break;
            case R.id.cutting_carry_out: {
                Log.e("test_", "" + (EditEvent.IMPORT_VOICE + type));
                // Import and recording ask whether to mix or replace first; eliminate posts its
                // event at once.
                if (type == Type.IMPORT_VOICE || type == Type.SOUND_RECORDING) {
                    showAlertDialog(!ivEliminateVoice.isSelected());
                } else {
                    EventBusUtil.postEditEvent(EditEvent.IMPORT_VOICE + type);

                }
                AnimUtils.setFadeOutEnterDefault(topCtlInclude, 300);

            }
            break;
            case R.id.iv_eliminate_voice: {
                // A second tap while already selected does nothing; the selection is cleared by
                // cancel, by the dialog choice or by getCmdString.
                if (!view.isSelected()) {
                    type = Type.ELIMINATE_VOICE;
                    view.setSelected(true);
                    AnimUtils.setFadeInEnter(topCtlInclude, 300, null);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 长按
     */
    @Override
    public boolean onLongClick(View view) {
        // Recording starts before isLongClick is set; the following move and up events then drive
        // the dialog.
        showDialog();
        isLongClick = true;
        type = Type.SOUND_RECORDING;
        // Returning false does not consume the long press; the button has no click listener.
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the record button is handled; every path returns false so the view's own long-press
        // detection still sees the events.
        if (view.getId() != R.id.iv_sound_recording) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isLongClick = false;
                startY = (int) event.getY();
                break;

            case MotionEvent.ACTION_UP:
                // A lift without a long press never started a recording, so there is nothing to
                // stop.
                if (isLongClick) {
                    dismissDialog();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isLongClick) {
                    view.getHitRect(hitRect);
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Event coordinates are relative to the view, so the parent-relative rect from
                    // getHitRect is replaced with the view's own bounds.
                    hitRect.set(0, 0, view.getWidth(), view.getHeight());
                    if (dialog != null)
                        if (hitRect.contains(x, y) || y > startY) {
                            dialog.continueRecording();
                        } else if ((startY - y) >= FLING_MIN_DISTANCE) {
                            dialog.cancelRecording();
                        }
                }
                break;
        }
        return false;
    }

    private void showDialog() {
        // The dialog is created once and reused for later long presses.
        if (dialog == null)
            dialog = SoundRecordingDialog.newInstance(context);
        dialog.show();
        startRecord();
        // The timer starts with the recording, so ticks update the level and countdown, and
        // onFinish stops the recording at the end of the range.
        timer.start();
    }

    private void dismissDialog() {
        // When the countdown has run out, onFinish has already stopped and kept the recording.
        if (dialog == null || !isRecording)
            return;
        dialog.dismiss();
        // A recording cancelled by an upward slide is stopped and its file deleted; otherwise it
        // is kept.
        stopRecord(!dialog.isCancelRecording());
        // Called directly, onFinish returns early because stopRecord has just cleared isRecording.
        timer.onFinish();
    }

    private void startRecord() {
        // Set before setup, so a failure below still leaves the flag true until stopRecord.
        isRecording = true;
        if (mMediaRecorder == null)
            mMediaRecorder = new MediaRecorder();

        try {
            //指定录音的音频源为麦克风
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

            //指定音频的输出格式为 MPEG_4
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

            //指定音频的编码格式为 AAC
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            // The name comes from the current time to the second.
            fileName = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".mp3";

            File directory = new File(Constants.CATCH_VOICE);
            if (!directory.exists()) {
                if (!directory.mkdirs()) {
                    return;
                }
            }

            // filePath is kept so stopRecord can delete the file and getCmdString can use it as
            // the second input.
            filePath = directory.getAbsolutePath() + File.separator + fileName;
            Log.e("test_", "filePath:" + filePath);

            //指定保存文件的位置
            mMediaRecorder.setOutputFile(filePath);

            //进行录音前的准备
            mMediaRecorder.prepare();

            //开始进行录音
            mMediaRecorder.start();

        } catch (IllegalStateException | IOException e) {
            AnalyticsHelper.logError("startRecord", e.getMessage());
        }
    }

    /**
     * 停止录音
     */
    private void stopRecord(boolean save) {
        isRecording = false;
        try {
            //停止录音
            mMediaRecorder.stop();
            //将 mMediaRecorder 资源进行释放
            mMediaRecorder.release();
            mMediaRecorder = null;

            // Showing the top bar lets the user confirm or cancel the new recording.
            if (save)
                AnimUtils.setFadeInEnter(topCtlInclude, 300, null);
        } catch (RuntimeException e) {
            // MediaRecorder.stop throws a RuntimeException when no valid data was recorded, for
            // example after a very short press; the recorder is then reset and released.
            AnalyticsHelper.logError("test_stopRecord", e.getMessage());

            // reset方法是用于重置错误状态
            if (mMediaRecorder != null) {
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }

            // A failed stop always discards the file.
            save = false;
        }
        if (!save) {
            try {
                File file = new File(filePath);
                // 若文件存在则删除它
                if (file.exists()) {
                    if (!file.delete()) {
                        AnalyticsHelper.logError("test_stopRecord", "File delete fail");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Clears the eliminate selection only when noSound is false. The result is always true.
     */
    public boolean setNoSound(boolean noSound) {
        if (!noSound)
            if (ivEliminateVoice.isSelected())
                ivEliminateVoice.setSelected(false);
        return true;
    }

    @Override
    public void onResult(String url) {
        // A null url means the pick failed; the earlier import path is kept.
        if (url != null) {
            Log.e("test_", "onResult:" + url);
            importFilePath = url;
            AnimUtils.setFadeInEnter(topCtlInclude, 300, null);
        } else {
            Log.e("test_", "onResult fail");
        }
    }

    private void showAlertDialog(boolean isMixVoice) {
        // Item 0 replaces the original sound and item 1 mixes with it.
        String[] items = new String[]{context.getResources().getString(R.string.label_dialog_import_voice), context.getResources().getString(R.string.label_dialog_mix_voice)};
        AlertDialog.Builder build = new AlertDialog.Builder(context);
        // The preselected item follows the current eliminate state: unselected means mix (1) and
        // selected means replace (0).
        build.setSingleChoiceItems(items, isMixVoice ? 1 : 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The eliminate button's selected state carries the choice to getCmdString.
                if (i == 0) {
                    if (!ivEliminateVoice.isSelected())
                        ivEliminateVoice.setSelected(true);
                } else if (i == 1) {
                    if (ivEliminateVoice.isSelected())
                        ivEliminateVoice.setSelected(false);
                }
            }
        });
        build.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        build.setPositiveButton(R.string.label_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // type here is IMPORT_VOICE or SOUND_RECORDING, since only those open this dialog.
                EventBusUtil.postEditEvent(EditEvent.IMPORT_VOICE + type);

            }
        });
        alertDialog = build.create();
        alertDialog.show();
        // A touch outside closes the dialog without posting an event, the same as the cancel
        // button.
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Values are offsets added to EditEvent.IMPORT_VOICE.
     */
    @interface Type {
        int IMPORT_VOICE = 0;
        int SOUND_RECORDING = 1;
        int ELIMINATE_VOICE = 2;
    }

    class VolumeCountDownTimer extends CountDownTimer {
        /**
         * Divisor that scales raw recorder amplitude before taking the logarithm.
         */
        private final int BASE = 600;

        public VolumeCountDownTimer() {
            // Ticks every 300 ms over the selected range length.
            super(rightValues - leftValues, 300);
            Log.e("test_", "" + (rightValues - leftValues));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Skipped once the recorder has been released, so no call reaches a null recorder.
            if (dialog == null || mMediaRecorder == null) {
                return;
            }

            try {
                int db = 0;
                // For example, an amplitude of 6000 gives f = 10 and 20 dB, which becomes level 5
                // after division by 4. The maximum, 32767, gives f = 54, 34 dB and level 8. f of 1
                // or below gives level 0.
                int f = mMediaRecorder.getMaxAmplitude() / BASE;
                if (f > 1) {
                    db = (int) (20.0 * Math.log10(f));
                }
                db = db / 4;
                Log.e("test_", "level:" + db);

                dialog.setVolumeLevel(db);
                dialog.countdown(millisUntilFinished);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            // Stops only a recording that is still running and whose dialog is still showing; the
            // recording is always kept here.
            if (mMediaRecorder != null) {
                if (!isRecording) {
                    return;
                }
                if (dialog == null) {
                    return;
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    stopRecord(true);
                }
            }
        }
    }

}

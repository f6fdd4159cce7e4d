/*
 * Lets a range seek bar set the strength of the chosen filter and, on high-config devices,
 * previews the filter live through FFmpeg. begin(int) picks a filter template by position, writes
 * its argument into the shared command array, and sets the bar's range, starting value and preview
 * step. When a drag starts, the current mask is saved to the input JPEG on a new thread, and once
 * that succeeds the crop view switches to bitmap display. During the drag, each move of at least
 * one preview step starts a task that runs the command and loads the output JPEG back as the new
 * mask. Releasing the bar leaves bitmap display and posts an edit event only if the user moved it.
 */
package com.ralbenex.photoretouch.progress.video.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.adapter.FilterVideoAdapter;
import com.ralbenex.photoretouch.event.EditEvent;
import com.ralbenex.photoretouch.progress.video.ShowBitmapOperationMode;
import com.ralbenex.photoretouch.utils.AnimUtils;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.FileUtils;
import com.ralbenex.photoretouch.utils.FilterUtils;
import com.ralbenex.photoretouch.utils.constants.Constants;
import com.ralbenex.photoretouch.weight.CropOperationView;
import com.ralbenex.photoretouch.weight.RatioVideoView;
import com.ralbenex.photoretouch.weight.seekbar.OnRangeChangedListener;
import com.ralbenex.photoretouch.weight.seekbar.RangeSeekBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RangeSeekBarController extends BaseVideoController implements OnRangeChangedListener {

    /**
     * Slot of cmds that holds the "filter" placeholder, right after "-vf".
     */
    private final int filterIndex = 4;
    private RangeSeekBar rangeSeekBar;
    private CropOperationView cropOperationView;
    private View topCtlInclude;
    /**
     * NaN means no value has been recorded yet in the current drag; onStartTrackingTouch resets it
     * to NaN.
     */
    private float lastPreviewValue;
    /**
     * Minimum change in value between two previews: the filter's range divided by previewSteps.
     */
    private float previewStep;
    private boolean highConfig = false;
    private ShowBitmapOperationMode showBitmapOperationMode;
    /**
     * Set when the input image can't be produced; it blocks previews until the next drag resets
     * it.
     */
    private boolean isError;
    private int position;
    /**
     * True once the user has moved the bar in the current drag; only then is an edit event posted
     * on release.
     */
    private boolean isChange;

    //ffmpeg
    private FFmpeg ffmpeg;
    /**
     * FFmpeg arguments: overwrite the output (-y), read inPut.jpg (slot 2, written by saveBitmap),
     * apply the filter at slot 4, write outPut.jpg (last slot, read back by FilterPreviewTask).
     * getCmdString returns this same array, so slot 4 always holds the last value set.
     */
    private String[] cmds = new String[] {"-y", "-i", Constants.CATCH_VIDEO + File.separator + "inPut.jpg", "-vf", "filter", Constants.CATCH_VIDEO + File.separator + "outPut.jpg"};
    /**
     * Set by the loader callback; preview tasks do nothing until it is true.
     */
    private boolean isBinaryLoaded;
    private int previewSteps = 20;
    private Bitmap bitmap;

    public RangeSeekBarController(Context context, View layout, RatioVideoView ratioVideoView) {
        super(context, layout, ratioVideoView);
        init();
    }

    @Override
    public void init() {
        rangeSeekBar = layout.findViewById(R.id.sb_steps);
        cropOperationView = layout.findViewById(R.id.crop);
        topCtlInclude = layout.findViewById(R.id.topCtlCutting);
        showBitmapOperationMode = new ShowBitmapOperationMode(ratioVideoView, cropOperationView);

        // FFmpeg is loaded only on high-config devices, and every preview step below is gated on
        // the same flag.
        highConfig = BaseApp.isHighConfig();
        if (highConfig) {
            loadFFMpegBinary();
        }
        rangeSeekBar.setOnRangeChangedListener(this);
        rangeSeekBar.setIndicatorTextDecimalFormat("0.00");
    }

    @Override
    public void begin() {
    }

    @Override
    public void begin(int p) {
        position = p;
        // The template's format specifier is filled with the stored strength, so cmds is complete
        // even if the user never drags.
        cmds[filterIndex] = String.format(FilterVideoAdapter.filters[position], "" + FilterUtils.getPressPosition(position));
        rangeSeekBar.setRange(FilterUtils.getMinPress(position), FilterUtils.getMaxPress(position));
        rangeSeekBar.setProgress(FilterUtils.getPressPosition(position));
        // For example, a range of 0 to 2 with 20 steps gives a step of 0.1.
        previewStep = (FilterUtils.getMaxPress(position) - FilterUtils.getMinPress(position)) * 1.0f / previewSteps;
    }

    @Override
    public void end() {
        cropOperationView.setOperationMode(null);
    }

    @Override
    public void end(int p) {
        end();
    }

    @Override
    public String[] getCmdString() {
        return cmds;
    }

    @Override
    public void onRangeChanged(RangeSeekBar view, float left, float right, boolean isFromUser) {
        Log.e("test_-->", "onRangeChanged  " + isFromUser);
        // Changes made in code, such as setProgress in begin, are ignored.
        if (!isFromUser) return;
        isChange = true;
        String cmd = FilterVideoAdapter.filters[position];
        cmds[filterIndex] = String.format(cmd, "" + left);
        Log.e("onRangeChanged", cmds[filterIndex] + "  " + lastPreviewValue  + "  " + left + "  " + previewStep);
        // The first callback of a drag only records its value and does not render a preview.
        if (Float.isNaN(lastPreviewValue)) {
            lastPreviewValue = left;
            Log.e("onRangeChangedss", cmds[filterIndex] + "  " + lastPreviewValue  + "  " + left + "  " + previewStep);
        } else {
            // With a last value of 0.5 and a step of 0.1, moving to 0.58 starts no preview, while
            // moving to 0.61 starts one and records 0.61.
            if (Math.abs(lastPreviewValue - left) >= previewStep) {

                if (highConfig) {
                    if (!isError) {
                        try {
                            // Each task gets the same cmds array that this method keeps updating.
                            new Thread(new FilterPreviewTask(cmds)).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The value is recorded even when no preview ran (low config or error), so the
                // threshold still counts from here.
                lastPreviewValue = left;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
        isChange = false;
        Log.e("test_-->", "onStartTrackingTouch");
        AnimUtils.setFadeInEnter(topCtlInclude, 300, null);
        isError = false;
        lastPreviewValue = Float.NaN;
        if (highConfig) {
            // Saves the mask on a new thread and switches the view on the main thread. If saving
            // fails, nothing is emitted and isError blocks previews for this drag.
            Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                    bitmap = showBitmapOperationMode.newMask();
                    // Slot 2 is the input path FFmpeg reads.
                    boolean ok = saveBitmap(bitmap, cmds[2]);
                    if (ok) {
                        Log.d("xxx", "saveBitmap: 1");
                        e.onNext(bitmap);
                    } else {
                        isError = true;
                    }
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Bitmap>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            Log.d("xxx", "saveBitmap: 2");
                            // From here the crop view draws the mask held by
                            // showBitmapOperationMode, which preview results replace.
                            cropOperationView.setOperationMode(showBitmapOperationMode);
                        }

                        @Override
                        public void onError(Throwable e) {
                            isError = true;
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
        if (highConfig) {
            // Leaves bitmap display so the view returns to its normal mode.
            cropOperationView.setOperationMode(null);
        }

        if (isChange) {
            EventBusUtil.postEditEvent(EditEvent.FILTER_PROGRESS);
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100, creating missing parent folders. It returns
     * false if external storage isn't mounted or an IOException occurs, and true after the stream
     * is flushed and closed.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File out;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                out = new File(path);
                if (!out.exists()) {
                    out.getParentFile().mkdirs();
                    out.createNewFile();
                }

                FileOutputStream fileOutputStream = new FileOutputStream(out);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("xxx", "saveBitmap: 2return");
                return false;
            }
            Log.d("xxx", "saveBitmap: " + out.getAbsolutePath());
            return true;
        } else {
            Log.d("xxx", "saveBitmap: 1return");
            return false;
        }
    }

    /**
     * Any load failure or an unsupported device leaves isBinaryLoaded false, which keeps every
     * preview task idle.
     */
    private void loadFFMpegBinary() {
        try {
            ffmpeg = FFmpeg.getInstance(context);
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    isBinaryLoaded = true;
                }

                @Override
                public void onFailure() {}
            });
        } catch (FFmpegNotSupportedException ignored) {
        }
    }

    /**
     * Runs the filter command, then loads the output image with Glide and installs it as the
     * preview mask. Memory and disk caching are skipped because every run writes to the same
     * output path, so a cached copy would show an older result.
     */
    private class FilterPreviewTask implements Runnable {

        private String[] previewCmds;

        FilterPreviewTask(String[] cmds) {
            this.previewCmds = cmds;
        }

        @Override
        public void run() {
            // Holds the lock of the shared command array while the command is handed to FFmpeg.
            synchronized (previewCmds) {
                if (isBinaryLoaded) {
                    try {
                        // If FFmpeg is still busy, execute throws the exception caught below, and
                        // this step's preview is skipped.
                        ffmpeg.execute(previewCmds, new FFmpegExecuteResponseHandler() {
                            @Override
                            public void onSuccess(String message) {
                                Glide.with(context)
                                        .asBitmap()
                                        .load(previewCmds[previewCmds.length - 1])
                                        .apply(RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                                        .into(new CustomViewTarget<CropOperationView, Bitmap>(cropOperationView) {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                Log.d("xxx", "saveBitmap: " + previewCmds[previewCmds.length - 1] + " " + previewCmds[filterIndex]);
                                                showBitmapOperationMode.setNewMask(resource);
                                                // The output file is deleted once it has been shown,
                                                // so the next run writes it fresh.
                                                FileUtils.delete(previewCmds[previewCmds.length - 1]);
                                            }

                                            @Override
                                            public void onLoadFailed(Drawable errorDrawable) {

                                            }

                                            @Override
                                            protected void onResourceCleared(Drawable placeholder) {

                                            }
                                        });
                            }

                            @Override
                            public void onProgress(String message) {}

                            @Override
                            public void onFailure(String message) {}

                            @Override
                            public void onStart() {}

                            @Override
                            public void onFinish() {}
                        });
                    } catch (FFmpegCommandAlreadyRunningException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}

/*
 * Edits one video inside a fragment. The fragment loads the video, sizes the player to the layout,
 * fills a range seek bar with sampled frames, and tracks playback so it stays between the chosen
 * left and right times. Each edit runs as a command from the current footer controller on ffmpeg,
 * EpEditor or VideoProcessor. Background callbacks send START, PROGRESS, CANCEL, ERROR and
 * COMPLETE messages to one main-thread handler, which updates the UI. On COMPLETE the handler
 * swaps the output and intermediate paths and reloads the result. The required order is: onCreate
 * sets the paths, onCreateView binds the views and builds the controller factory, and
 * onLazyInitView starts the thumbnail load, which leads to setVideoView and then onPrepared.
 */
package com.ralbenex.photoretouch.ui.fragment;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.hubert.guide.NewbieGuide;
import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.adapter.EditCtlAdapter;
import com.ralbenex.photoretouch.adapter.FilterVideoAdapter;
import com.ralbenex.photoretouch.database.bean.RecentBean;
import com.ralbenex.photoretouch.event.EditEvent;
import com.ralbenex.photoretouch.event.MainEvent;
import com.ralbenex.photoretouch.event.ToastEvent;
import com.ralbenex.photoretouch.instance.UserInstance;
import com.ralbenex.photoretouch.listener.SaveBmpCallback;
import com.ralbenex.photoretouch.progress.video.codec.VideoProcessor;
import com.ralbenex.photoretouch.progress.video.codec.util.VideoProgressListener;
import com.ralbenex.photoretouch.progress.video.codec1.VideoCodecModel;
import com.ralbenex.photoretouch.progress.video.controller.BaseVideoController;
import com.ralbenex.photoretouch.progress.video.controller.FilterController;
import com.ralbenex.photoretouch.progress.video.controller.VideoControllerFactory;
import com.ralbenex.photoretouch.utils.AnalyticsHelper;
import com.ralbenex.photoretouch.utils.AnimUtils;
import com.ralbenex.photoretouch.utils.DisplayUtils;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.FileUtils;
import com.ralbenex.photoretouch.utils.GuidePageUtils;
import com.ralbenex.photoretouch.utils.PrefHelper;
import com.ralbenex.photoretouch.utils.SaveBmpOrFileAsync;
import com.ralbenex.photoretouch.utils.constants.Constants;
import com.ralbenex.photoretouch.weight.CropOperationView;
import com.ralbenex.photoretouch.weight.DonutProgress;
import com.ralbenex.photoretouch.weight.RangeSeekBarView;
import com.ralbenex.photoretouch.weight.RatioVideoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.clans.fab.FloatingActionButton;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import lombok.SneakyThrows;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own item-click listener for the footer menu adapter. Between onCreateView
 * and onDestroyView it is also registered on the EventBus, so onEditEvent receives EditEvent
 * messages only while the views are bound.
 */
public class VideoEditFragment extends SupportFragment implements BaseQuickAdapter.OnItemClickListener {
    Unbinder unbinder;
    @BindView(R.id.video_view)
    RatioVideoView videoView;
    @BindView(R.id.rangeSeekBar)
    RangeSeekBarView rangeSeekBarView;
    @BindView(R.id.ctlView)
    RecyclerView ctlView;
    @BindView(R.id.rb_paint)
    RadioButton rbPaint;
    @BindView(R.id.rb_oval)
    RadioButton rbOval;
    @BindView(R.id.rb_square)
    RadioButton rbSquare;
    @BindView(R.id.videoLayout)
    RelativeLayout videoLayout;
    @BindView(R.id.progressLayout)
    View progressLayout;
    @BindView(R.id.circleProgress)
    DonutProgress circleProgress;
    @BindView(R.id.floatingActionButton)
    FloatingActionButton floatingActionButton;
    @BindView(R.id.btnGo)
    RelativeLayout btnGo;
    @BindView(R.id.tvGo)
    TextView tvGo;
    @BindView(R.id.cropOperationView)
    CropOperationView cropOperationView;
    @BindView(R.id.shapeLayout)
    View shapeLayout;
    @BindView(R.id.top_ctl_include)
    View topCtlInclude;

    private View rootLayout;
    private VideoControllerFactory videoControllerFactory;
    private BaseVideoController currentFootController;
    /**
     * setVideoView increments this on every load. Each background loop copies the value when it
     * starts and stops as soon as the field differs, so frame sampling and position polling from
     * an older load end when a new video is set.
     */
    private int loadGeneration;  // 作为线程id避免并发
    /**
     * Holds the subscriptions of the frame sampler and the playback poller. It is disposed in
     * onDestroyView, and the poller's loop checks isDisposed to exit.
     */
    private CompositeDisposable compositeDisposable;
    private String ctlOriginalPath; //记录对操作回退的视频路径
    private String filterPath;   //记录回退时候对滤镜的视频路径

    /**
     * Player reference. It stays null until the first onPrepared or completion callback assigns
     * it. videoPause and videoStart check it for null; seekTo relies on its own catch instead.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Milliseconds into the video. The onPrepared setup copies both bounds from the seek bar, and
     * the range listener overwrites them on every drag. rightTime stays 0 until the first prepare
     * sets it to the full duration.
     */
    public long leftTime; //剪切的左边时间点
    public long rightTime; //剪切的右边时间点
    /**
     * Volatile because the polling loop on a background thread reads it while the main thread
     * changes it in videoPause and videoStart.
     */
    public volatile boolean isPlaying;  //视频是否在播放
    /**
     * isProgress becomes true on COMPLETE and false on CANCEL, ERROR or ERASE_REFRESH.
     * isProcessing is true from START or PROGRESS until one of the end messages arrives.
     * onBackPressedSupport uses isProcessing to decide whether a running job can be cancelled.
     */
    public boolean isProgress;   //是否在视频处理
    public boolean isProcessing;
    /**
     * Set by the loadBinary callbacks. It chooses between ffmpegProgress and mediaCodecProgress in
     * onGOClicked, and decides which cancel calls onBackPressedSupport makes.
     */
    public boolean isUseFFmpeg = true; //是否使用 ffmpeg video&audio处理视频

    /**
     * High-water mark of the reported percentage. Progress callbacks never report less than this,
     * so the donut never moves backwards. It is reset to 0 before each job and on each end
     * message.
     */
    private float lastProgress;
    private int videoWidth, videoHeight;
    private boolean showReverseError;
    private int playPosition;
    private boolean isInit;  //是否是第一次加载视频
    /**
     * outPath and intermediatePath name two work files. COMPLETE and the speed-plus-reverse path
     * swap them with videoCodecModel.dstPath, so a job never writes into the file it is reading.
     */
    public String outPath, intermediatePath;  //最终文件路径，中间文件路径
    private boolean isOnPause;
    private int lastPosition; //EditCtlAdapter 选中菜单最后一次索引
    PrefHelper prefHelper;
    private boolean isLoadVideo; //标记正在加在视频
    public String videoPath; //视频原文件路径
    public String videoName; //原视频文件名称
    /**
     * Denominator for getProgress, in milliseconds. It is set just before each ffmpeg run from the
     * seek bar's maximum time, the trimmed range, or the video view's duration, depending on the
     * operation.
     */
    private int durationMs;

    private String videoNowPath; //正在处理的视频路径
    private boolean isFilterProgress;  //是否在处理滤镜
    float scale = 1f;
    public static final String VIDEO_PATH = "VIDEO_PATH";
    VideoCodecModel videoCodecModel;

    FFmpeg ffmpeg;
    EditCtlAdapter footCtlAdapter;
    /**
     * Codes for the what field of handler messages. Background callbacks send them and
     * handleMessage switches on them.
     */
    public static final int PROGRESS = 0;
    public static final int CANCEL = 1;
    public static final int ERROR = 2;
    public static final int START = 3;
    public static final int COMPLETE = 4;

    /**
     * Creates the fragment with the source path in its arguments. onCreate reads the path back
     * under VIDEO_PATH, so a fragment built without this factory has no path.
     */
    public static VideoEditFragment newInstance(String uri) {
        Bundle args = new Bundle();
        args.putString(VIDEO_PATH,uri);
        VideoEditFragment fragment = new VideoEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoPath = getArguments().getString(VIDEO_PATH);
        File file = new File(videoPath);
        // The base name without its extension. ERASE_SHARE later uses it as the name of the saved
        // copy.
        videoName = file.getName().substring(0, file.getName().lastIndexOf("."));
        File folder = new File(Constants.CATCH_VIDEO);
        // If the cache folder is missing and cannot be created, the fragment pops itself. onCreate
        // still runs to the end and builds the paths.
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                pop();
            }
        }
        // Both work files sit in the cache folder and are named after the source file. The
        // "intermediate" prefix keeps the second name distinct from the first. onDestroyView
        // deletes the whole folder.
        outPath = Constants.CATCH_VIDEO + File.separator + file.getName();
        intermediatePath = Constants.CATCH_VIDEO + File.separator + "intermediate" + file.getName();
        this.ctlOriginalPath = "";
        this.filterPath = "";

        videoCodecModel = new VideoCodecModel();
        videoCodecModel.srcPath = videoPath;
        videoCodecModel.dstPath = outPath;
        // Removes any file already at the output path before the first job writes there.
        FileUtils.delete(videoCodecModel.dstPath);
        prefHelper = new PrefHelper();
        this.compositeDisposable = new CompositeDisposable();
        AnalyticsHelper.logInfo(getClass().getName(),"-------》成功进入视频编辑界面----");
        AnalyticsHelper.logInfo(getClass().getName(),"-------》原视频路径："+videoCodecModel.srcPath+"----");
        AnalyticsHelper.logInfo(getClass().getName(),"-------》处理后视频路径："+videoCodecModel.dstPath+"----");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied from a
        // container.
        rootLayout = inflater.inflate(R.layout.fragment_video_edit, null);
        unbinder = ButterKnife.bind(this, rootLayout);
        floatingActionButton.hide(true);
        tvGo.setVisibility(View.INVISIBLE);
        // Registration happens here and is undone in onDestroyView, so onEditEvent never runs
        // against unbound views.
        EventBusUtil.register(this);
        AnalyticsHelper.logInfo(getClass().getName(),"-------》初始化界面完成----");

        // The factory needs the bound rootLayout and videoView, so it can only be built after
        // ButterKnife.bind.
        videoControllerFactory = new VideoControllerFactory(_mActivity, rootLayout, videoView);
        return rootLayout;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Sets up the footer, starts the thumbnail load, which leads to setVideoView, and loads
        // the ffmpeg binary. It shows the two-page guide once. Exceptions and OutOfMemoryError are
        // only logged, so a failure here leaves the screen partly set up.
        try {
            AnalyticsHelper.logInfo(getClass().getName(),"-------》懒加载开始----");

            // The ERASE controller is active by default; onItemClick replaces it when another menu
            // item is chosen.
            currentFootController = videoControllerFactory.getVideoController(VideoControllerFactory.VideoCtlType.ERASE);
            footCtlAdapter = new EditCtlAdapter(R.array.video_ctl_title, R.array.video_ctl_icon);
            ctlView.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
            ctlView.setAdapter(footCtlAdapter);
            footCtlAdapter.setOnItemClickListener(this);

            loadVideoThumbnail(videoCodecModel.srcPath);
            loadFFMpegBinary();

            if (prefHelper.isShowVideoEditGuide()){
                GuidePageUtils.setPageNum(0);
                NewbieGuide.with(_mActivity)//传入activity
                        .setLabel("guide3")//设置引导层标示区分多个引导层，不设置默认"guide"
                        .alwaysShow(true)//总是显示，调试时可以打开
                        .addGuidePage(GuidePageUtils.getImageEditGuidePage(rootLayout,
                                new int[]{R.id.head_layout}, R.layout.guide_fragment_image_edit,_mActivity,false))
                        .addGuidePage(GuidePageUtils.getImageEditGuidePage(rootLayout,
                                new int[]{R.id.ctlView,R.id.rangeSeekBar}, R.layout.guide_fragment_image_edit,_mActivity,false))
                        .show();
              // Clearing the preference right after showing means the guide appears only on the
              // first visit.
              prefHelper.setShowVideoEditGuide(false).commit();
            }
            AnalyticsHelper.logInfo(getClass().getName(),"-------》懒加载完成----");

        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logInfo(getClass().getName(),"-------》--懒加载--error message："+e.getMessage());
        } catch (OutOfMemoryError e) {
            AnalyticsHelper.logError(getClass().getName(),"-------》OutOfMemoryError 懒加载 内存 溢出----error message："+e.getMessage());
        }
    }

    /**
     * The dialog cannot be cancelled, so the only way out is OK, which pops the fragment.
     */
    private void showUnsupportedExceptionDialog() {
        new AlertDialog.Builder(_mActivity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.device_not_supported))
                .setMessage(getString(R.string.device_not_supported_message))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pop();
                    }
                })
                .create()
                .show();

    }

    private void showUnReverseExceptionDialog() {
        new AlertDialog.Builder(_mActivity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.upside_down_error_title))
                .setMessage(getString(R.string.upside_down_error_message))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       dialog.dismiss();
                    }
                })
                .show();

    }

    /**
     * On load failure, isUseFFmpeg becomes false, so GO uses mediaCodecProgress, and the paint and
     * oval shape buttons become visible. FFmpegNotSupportedException only shows the dialog and
     * leaves isUseFFmpeg as it was.
     */
    private void loadFFMpegBinary() {
        try {
            ffmpeg = FFmpeg.getInstance(_mActivity);
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onFailure() {
                    isUseFFmpeg =false;
                    showUnsupportedExceptionDialog();
                    rbOval.setVisibility(View.VISIBLE);
                    rbPaint.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess() {
                    isUseFFmpeg =true;
                }
            });
        } catch (FFmpegNotSupportedException e) {
            showUnsupportedExceptionDialog();
        }
    }

    /**
     * Glide decodes a frame of the video as a bitmap, with the disk cache turned off. The work
     * paths are reused, so a file rewritten at the same path is decoded again instead of served
     * from cache. Success passes the bitmap and path to setVideoView; failure only hides the
     * loading view.
     */
    public void loadVideoThumbnail(final String videoPath) {
        if (videoView == null) return;
        AnalyticsHelper.logInfo(getClass().getName(),"-------》开始加载视频缩略图----");
        Glide.with(videoView).asBitmap().load(videoPath).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(new CustomViewTarget<VideoView, Bitmap>(videoView) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                AnalyticsHelper.logInfo(getClass().getName(),"-------》onLoadFailed 加载失败 退出界面----");
                EventBusUtil.postHideLoadView();
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                AnalyticsHelper.logInfo(getClass().getName(),"-------》加载成功----");
                setVideoView(resource,videoPath);
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                AnalyticsHelper.logInfo(getClass().getName(),"-------》onResourceCleared 加载失败 退出界面----");
            }
        });
    }

    /**
     * Marks a fresh load and increments loadGeneration, which stops the previous sampler and
     * poller. It then pauses playback, points the view at the new path and installs the listeners.
     * The layout, seek bar and polling setup all run later in onPrepared, once the player knows
     * the video size.
     */
    public void setVideoView(final Bitmap resource,String videoNowPath){
        try {
            if (videoView==null){
                AnalyticsHelper.logError(getClass().getName(),"-------》界面已销毁");
                return;
            }
            isLoadVideo = true;
            loadGeneration++;
            this.videoNowPath = videoNowPath;

            videoPause();
            videoView.setVideoPath(this.videoNowPath);
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    AnalyticsHelper.logError(getClass().getName(),"-------》视频加载失败" + "   what: " + what + "  extra:" + extra);
                    return false;
                }
            });
            // This completion listener lives on the view. onPrepared later sets a different one
            // directly on the player.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer = mp;
                    videoPause();
                    seekTo(leftTime);
                }
            });
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @SneakyThrows
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer = mp;
                    // Temporary listener that only moves the seek bar marker. The end of
                    // onPrepared replaces it with one that pauses and rewinds.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mediaPlayer = mp;
                            if (rangeSeekBarView!=null)
                            rangeSeekBarView.setPlayTime(mediaPlayer.getCurrentPosition());
                        }
                    });
                    // The size, thumbnail, frame sampling and listener setup runs only for a
                    // prepare that follows setVideoView. isLoadVideo is cleared at the end, so any
                    // later prepare skips straight to the seek and start.
                    if (isLoadVideo) {
                        if (videoLayout == null) return;
                        AnalyticsHelper.logInfo(getClass().getName(),"-------》视频加载成功， 开始配置缩略图");
                        int viewWidth = videoLayout.getMeasuredWidth();
                        int viewHeight = videoLayout.getMeasuredHeight();
                        videoWidth = mp.getVideoWidth();
                        videoHeight = mp.getVideoHeight();
                        Bitmap bitmap = resource;
                        // Scales the thumbnail to the video's own pixel size so it matches the
                        // frame the player will show.
                        if (bitmap.getWidth() != videoWidth || resource.getHeight() != videoHeight) {
                            bitmap = Bitmap.createScaledBitmap(resource, videoWidth, videoHeight, true);  //放缩加速处理
                        }
                        // Fits the longer side to the layout. For example, a 720x1280 portrait
                        // video in a 1080x1500 layout gives scale 1500/1280 ≈ 1.17, a width of
                        // about 844. A 1920x1080 video in a 1080-wide layout gives scale 0.5625.
                        // If the scaled width is still wider than the crop view less 20 dp, scale
                        // is recomputed from that width.
                        if (videoHeight > videoWidth) {
                            scale = viewHeight * 1.0f / videoHeight;
                        } else {
                            scale = viewWidth * 1.0f / videoWidth;
                        }
                        if (videoWidth * scale > cropOperationView.getWidth() - DisplayUtils.dp2px(BaseApp.getContext(), 20)) {
                            scale = (cropOperationView.getWidth() - DisplayUtils.dp2px(BaseApp.getContext(), 20)) * 1.0f / videoWidth;
                        }
                        videoView.setMeasure((int) (videoWidth * scale), (int) (videoHeight * scale));
                        videoView.requestLayout(); //重绘video view
                        AnalyticsHelper.logInfo(getClass().getName()," ----  videoWidth : "+ videoWidth  +  "   videoHeight: "+videoHeight );
                        AnalyticsHelper.logInfo(getClass().getName(),"------  缩略图 Width: "+bitmap.getWidth()+"  height:"+bitmap.getHeight());
                        AnalyticsHelper.logInfo(getClass().getName()," ----  viewWidth : "+ viewWidth  +  "   viewHeight: "+viewHeight );
                        AnalyticsHelper.logInfo(getClass().getName()," ----- scale:  "+scale);
                        videoView.setThumbnail(bitmap);
                        // Counts how many thumbnails fit across the seek bar when each is drawn at
                        // the bar's height with the bitmap's aspect ratio. The inner arithmetic is
                        // on ints. Example: a 1000x100 bar with a 720x1280 bitmap gives
                        // 720*100/1280 = 56, then 1000/56 = 17 frames.
                        int frameCount = Math.round(rangeSeekBarView.getWidth() / (bitmap.getWidth() * rangeSeekBarView.getHeight() / bitmap.getHeight()));
                        rangeSeekBarView.setBitmapNum(frameCount);
                        // One retriever per load, shared with the sampler thread. It is released
                        // by the sampler after its loop, by onError, or by the catch below when
                        // the duration cannot be read.
                        final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        try {
                            mediaMetadataRetriever.setDataSource(VideoEditFragment.this.videoNowPath);
                            final long videoTime = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            // Spacing between sampled frames. It divides by frameCount - 1 so that the
                            // first frame falls at 0 and the last at the end, which needs frameCount of
                            // at least 2. Example: 10000 ms and 5 frames give 2500 ms, so frames
                            // are taken at 0, 2500, 5000, 7500 and 10000 ms.
                            final long frameInterval = videoTime / (frameCount - 1);
                            // The duration only fills rightTime while it is still 0, so a later
                            // reload keeps an end point the user already trimmed.
                            if (rightTime==0){
                                rightTime = videoTime;
                            }
                            rangeSeekBarView.setMaxTime(videoTime);//设置seekbar的最大值
                            // isInit is set by COMPLETE, so only the first prepare of a processed
                            // result resets the seek bar to (0, 0, duration). It starts false, so
                            // the first load of the source keeps the bar's own values.
                            if (isInit) {
                                rangeSeekBarView.setTime(0L, 0L, videoTime);
                                isInit = false;
                            }
                            currentFootController.begin();
                            // Samples frameCount frames on a new thread. Positions are
                            // frameInterval*i milliseconds, multiplied by 1000 because
                            // getFrameAtTime takes microseconds; for example i = 2 with a 2500 ms
                            // interval asks for 5,000,000 µs. Each frame is scaled to 200x200 and
                            // delivered on the main thread.
                            Observable.create(new ObservableOnSubscribe<Bitmap>() {
                                int position;

                                @Override
                                public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                                    synchronized (mediaMetadataRetriever) {
                                        position = loadGeneration;
                                        // The generation is checked both before and after each
                                        // decode. A newer load can begin during a slow
                                        // getFrameAtTime, and its frames must not be mixed into
                                        // the new strip.
                                        for (int i = 0; i < frameCount && position == loadGeneration; i++) {
                                            Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime(frameInterval * i * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                            frameAtTime = Bitmap.createScaledBitmap(frameAtTime, 200, 200, true);
                                            if (position != loadGeneration) {
                                                break;
                                            }
                                            emitter.onNext(frameAtTime);
                                        }
                                        // Runs whether the loop finished or broke early, so the
                                        // retriever is released once the sampler is done with it.
                                        mediaMetadataRetriever.release();
                                    }
                                }
                            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    compositeDisposable.add(d);
                                }

                                @Override
                                public void onNext(Bitmap value) {
                                        // The fragment's views may already be unbound when a late
                                        // frame arrives, which leaves this field null.
                                        if (rangeSeekBarView!=null){
                                        rangeSeekBarView.addBitmap(value);
                                        }
                                }

                                @SneakyThrows
                                @Override
                                public void onError(Throwable e) {
                                    mediaMetadataRetriever.release();
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                        } catch (Exception e) {
                            mediaMetadataRetriever.release();
                            e.printStackTrace();
                        }

                        // Position poller. position is copied when the anonymous class is built,
                        // right after this load incremented loadGeneration. While isPlaying is
                        // true it emits a tick every 10 ms. It exits once the composite is
                        // disposed or a newer load begins.
                        Observable.create(new ObservableOnSubscribe<String>() {
                            int position = loadGeneration;

                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                while (!compositeDisposable.isDisposed() && position == loadGeneration) {
                                    while (isPlaying) {
                                        emitter.onNext("");
                                        SystemClock.sleep(10);
                                    }
                                }
                            }
                        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onNext(String value) {
                                try {
                                    if (mediaPlayer != null && rangeSeekBarView!=null) {
                                        final long nowTime = mediaPlayer.getCurrentPosition();
                                        if (nowTime < rightTime) {
                                              if (rangeSeekBarView!=null){
                                            rangeSeekBarView.setPlayTime(nowTime);
                                              }
                                        } else {
                                            if (isPlaying) {
                                                videoPause();
                                                seekTo(leftTime);
                                            }
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });

                        // On every drag event, playback pauses and the player seeks to the
                        // leftTime held before this change, without moving the marker. Then the
                        // new min and max are stored. Releasing the finger restarts playback, and
                        // if menu index 1 was the last one chosen, the top menu fades back in.
                        rangeSeekBarView.setOnRangeSeekBarChangeListener(new RangeSeekBarView.OnRangeSeekBarChangeListener() {
                            @Override
                            public void onRangeSeekBarValuesChanged(RangeSeekBarView bar, long minValue, long maxValue, long playValue, int action) {
                                try {
                                    videoPause();
                                    if (mediaPlayer != null) {
                                        seekTo(leftTime, false);
                                    }
                                    leftTime = minValue;
                                    rightTime = maxValue;
                                    // ACTION_UP marks the end of a drag, which restarts playback.
                                    if (action == MotionEvent.ACTION_UP) {
                                        videoStart();
                                        if (lastPosition==1){  //移动结束 显示top菜单
                                            AnimUtils.setFadeInEnter(topCtlInclude,300,null);
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                        // The video view reports whether an erase area exists. The GO button and
                        // its label are shown only when it does.
                        videoView.setOnEraseRectChangeListener(new RatioVideoView.OnEraseRectChangeListener() {
                            @Override
                            public void onEraseRectChanged(boolean isProgress) {
                                if (isProgress) {
                                    floatingActionButton.show(true);
                                    tvGo.setVisibility(View.VISIBLE);
                                } else {
                                    floatingActionButton.hide(true);
                                    tvGo.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    }
                    // Runs on every prepare. It seeks to leftTime, reloads both bounds from the
                    // seek bar, starts playback and hides the loading view, which was shown before
                    // each reload.
                    seekTo(leftTime);
                    leftTime = rangeSeekBarView.getValue("MIN");
                    rightTime = rangeSeekBarView.getValue("MAX");
                    videoStart();
                    EventBusUtil.postHideLoadView();
                    if (!isOnPause) {
                        try {
                            mediaPlayer.setLooping(true); //设置视频循环播放
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    isLoadVideo = false;
                    mediaPlayer.setLooping(false);
                    // Final completion listener for this load: when playback reaches the end, it
                    // pauses and rewinds to leftTime instead of stopping at the end.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mediaPlayer = mp;
                            videoPause();
                            seekTo(leftTime);
                        }
                    });
                    AnalyticsHelper.logInfo(getClass().getName(),"-------》视频加载成功， 开始配置缩略图");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            AnalyticsHelper.logInfo(getClass().getName(),"-------》---设置缩略图 -error message："+e.getMessage());
        } catch (OutOfMemoryError e) {
            AnalyticsHelper.logError(getClass().getName(),"-------》OutOfMemoryError 设置缩略图 内存 溢出----error message："+e.getMessage());
        }
    }


    @Override
    public void onDestroyView() {
        // Tears down in this order: unregister from EventBus, unbind views, delete the whole cache
        // folder on a separate thread, then dispose the streams. Disposal also ends the poller
        // loop, which checks isDisposed.
        super.onDestroyView();
        EventBusUtil.unregister(this);
        unbinder.unbind();
        new Thread(){
            @Override
            public void run() {
                FileUtils.delFile(new File(Constants.CATCH_VIDEO));
            }
        }.start();
        compositeDisposable.dispose();
        AnalyticsHelper.logInfo(getClass().getName(),"--------->视频处理界面销毁成功");
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        AnalyticsHelper.logInfo(getClass().getName(),"--------->点击back");
        // Same exit as a back press with nothing processing, except the loading views are not
        // hidden first.
        pop();
    }


    @OnClick(R.id.btnGo)
    public void onGOClicked() {
        try {
            AnalyticsHelper.logInfo(getClass().getName(),"---------->点击处理按钮");
            if (!videoView.isHaveOperation()) {
                EventBusUtil.postToast(ToastEvent.SHOW_TOAST_I, R.string.label_no_have_operation);
                return;
            }
            if (isUseFFmpeg) {
                durationMs = (int) rangeSeekBarView.getMaxTime();
                String[] cmd = currentFootController.getCmdString();
                cmd[2] = videoNowPath;
                cmd[cmd.length - 1] = videoCodecModel.dstPath;
                ffmpegProgress(cmd);
            } else {
                mediaCodecProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logError(getClass().getName(),"---------->处理出错："+e.getMessage());
        }

    }

    @OnClick({R.id.tvGo, R.id.ll_content})
    public void onProgressLayoutClicked() {


    }


    public Handler getHandler() {
        // Exposes the main-thread handler so other code can post the same START, PROGRESS, CANCEL,
        // ERROR and COMPLETE messages.
        return handler;
    }

    public void ffmpegProgress(final String[] cmd) {
        // Pauses playback, swaps the GO button for the progress layout and resets the progress
        // mark, then starts the command. Every ffmpeg callback is turned into a handler message,
        // so UI work happens only in handleMessage. If a command is already running, the exception
        // is caught and this command is not started.
        if (videoView == null || cmd == null) {
            AnalyticsHelper.logError(getClass().getName(),"---------->处理出错：ffmpegProgress return");
            return;
        }
        videoPause();
        playPosition = 0;
        floatingActionButton.hide(true);
        tvGo.setVisibility(View.INVISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        SystemClock.sleep(30);
        lastProgress = 0f;
        try {
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    if (handler != null) {
                        handler.sendEmptyMessage(ERROR);
                    }
                    AnalyticsHelper.logError("ffmpeg_onFailure","---------------onFailure: " + s);
                }

                @Override
                public void onSuccess(String s) {
                    AnalyticsHelper.logInfo("test_ffmpeg_"," --------------耗时：" + (System.currentTimeMillis() - startTime) / 1000f);
                    if (handler != null) {
                        handler.sendEmptyMessage(COMPLETE);
                    }
                }

                @Override
                public void onProgress(String s) {
                    // ffmpeg's text line is turned into a percentage and kept within 0–100 and
                    // never below the last value. Example: "time=00:00:04.00 bitrate" with
                    // durationMs 10000 gives 40. A later line that parses to 35 is shown as 40.
                    float pro = getProgress(s, durationMs);
                    if (pro < 0) {
                        pro = 0;
                    } else if (pro > 100) {
                        pro = 100;
                    } else if (pro < lastProgress) {
                        pro = lastProgress;
                    }
                    lastProgress = pro;
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = PROGRESS;
                        // Sent as a two-decimal string because the donut's setter takes text.
                        msg.obj = String.format("%.2f",pro);
                        handler.sendMessage(msg);
                    }
                    AnalyticsHelper.logInfo("ffmpeg_progress","Started command : ffmpeg " +s);
                }

                @Override
                public void onStart() {
                    if (handler != null) {
                        handler.sendEmptyMessage(START);
                    }
                }

                @Override
                public void onFinish() {
                    AnalyticsHelper.logInfo("test_ffmpeg_finish","Finished command : ffmpeg " + cmd);
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            //do nothing for now
        }
    }

    /**
     * Set at construction and reset on each START message. The success log and the COMPLETE log
     * measure elapsed time from it.
     */
    long startTime = System.currentTimeMillis();



    /**
     * Handler created with the no-argument constructor, so it runs on the looper of the thread
     * that builds the fragment. Background jobs post here instead of touching views themselves.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            try {
                switch (msg.what) {
                    case PROGRESS:
                        isProcessing = true;
                        AnalyticsHelper.logInfo(getClass().getName(),"--------->处理进度： " + msg.obj);
                        circleProgress.setDonut_progress((String) msg.obj);
                        break;
                    case START://开始
                        isProcessing = true;
                        AnalyticsHelper.logInfo(getClass().getName(),"--------->处理开始");
                        startTime = System.currentTimeMillis();
                        break;
                    case CANCEL://操作取消
                        // Cancel removes the partial output and clears the flags. It also
                        // re-attaches the footer item listener and reloads the video that was
                        // showing before the job.
                        isProgress = false;
                        isProcessing = false;
                        lastProgress = 0f;
                        FileUtils.delete(videoCodecModel.dstPath);
                        progressLayout.setVisibility(View.GONE);
                        circleProgress.setDonut_progress("0");
                        footCtlAdapter.setOnItemClickListener(VideoEditFragment.this);
                        EventBusUtil.postToast(ToastEvent.SHOW_TOAST_I, R.string.label_cancle_progress);
                        EventBusUtil.postShowLoadView();
                        loadVideoThumbnail(videoNowPath);
                        AnalyticsHelper.logInfo(getClass().getName(),"--------->编码取消");
                        break;
                    case ERROR://操作出错
                        isProgress = false;
                        isProcessing = false;
                        lastProgress = 0f;
                        // showReverseError is set only by the reverse paths. It picks the
                        // reverse-specific message once and is then cleared.
                        if (showReverseError){
                            showUnReverseExceptionDialog();
                            showReverseError = false;
                        }else {
                            new AlertDialog.Builder(_mActivity)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setTitle(getString(R.string.upside_down_error_title))
                                    .setMessage(getString(R.string.ffmpeg_error))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                        FileUtils.delete(videoCodecModel.dstPath);
                        loadVideoThumbnail(videoNowPath);
                        progressLayout.setVisibility(View.GONE);
                        circleProgress.setDonut_progress("0");
                        AnalyticsHelper.logInfo(getClass().getName(),"--------->编码失败");
                        break;
                    case COMPLETE: //操作完成
                        // Swaps the output and intermediate paths. Example: with dstPath A and
                        // intermediatePath B, the result stays at A as outPath, dstPath becomes B
                        // and intermediatePath becomes A. Any stale B is deleted, then A is
                        // loaded, so the next job reads A and writes B.
                        isProgress = true;
                        isProcessing = false;
                        lastProgress = 0f;
                        // Tells the coming onPrepared to reset the seek bar to the new video's
                        // length.
                        isInit = true;
                        progressLayout.setVisibility(View.GONE);
                        circleProgress.setDonut_progress("0");
                        AnalyticsHelper.logInfo(getClass().getName(),"处理成功耗时: " + (System.currentTimeMillis() - startTime) * 1f / 1000 + "s");
                        EventBusUtil.postShowLoadView();
                        outPath = videoCodecModel.dstPath;
                        videoCodecModel.dstPath = intermediatePath;   //用于保存处理结果video
                        intermediatePath = outPath;
                        FileUtils.delete(videoCodecModel.dstPath);
                        loadVideoThumbnail(outPath);
                        AnalyticsHelper.logInfo(getClass().getName(),"--------->处理完成");
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
                AnalyticsHelper.logError(getClass().getName(),"---------->handler  error_message:"+e.getMessage());
            }
        }
    };

    /**
     * Runs VideoProcessor on a new thread. Its input is always the original source, not the video
     * on screen, and the video view's black-and-white mask and alpha border are applied. Progress
     * arrives as a 0–1 fraction and is sent as a percentage. Any exception becomes an ERROR
     * message.
     */
    public void mediaCodecProgress() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    handler.sendEmptyMessage(START);

                    long st = System.currentTimeMillis();

                    VideoProcessor.processor(BaseApp.getContext()).input(videoCodecModel.srcPath)
                            .output(videoCodecModel.dstPath)
                            .setMaskBmpAndRect(videoView.getBWMask(), videoView.getAlphaBorder())
                            .progressListener(new VideoProgressListener() {
                                @Override
                                public void onProgress(float progress) {
                                    Message msg = new Message();
                                    msg.what = PROGRESS;
                                    msg.obj = String.format("%.2f",progress * 100);
                                    handler.sendMessage(msg);
                                }
                            }).process();
                    AnalyticsHelper.logInfo(getClass().getName(),"处理视频耗时" + (System.currentTimeMillis() - st) / 1000);

                    handler.sendEmptyMessage(COMPLETE);
                } catch (Exception e) {
                    e.printStackTrace();
                    AnalyticsHelper.logError(getClass().getName(),"-----------  " + e.getMessage());
                    handler.sendEmptyMessage(ERROR);
                }
            }
        }).start();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        // The GO button is hidden on any menu tap. The play/pause entry only toggles playback.
        // Every other entry switches to the controller for that position and highlights it.
        floatingActionButton.hide(true);
        tvGo.setVisibility(View.INVISIBLE);
        try {
            AnalyticsHelper.logInfo(getClass().getName(),"---------->点击下部按钮 position： " + position);
            AnimUtils.setClickSmallScaleAnim(view);
            if (position != VideoControllerFactory.VideoCtlType.PLAY_OR_PAUSE) {
                currentFootController = videoControllerFactory.getVideoController(position);
                footCtlAdapter.setClickIndex(position);
                // Discards a restore file or filter base that is no longer in use. A file is kept
                // if it is the video on screen or the original source; ctlOriginalPath and
                // filterPath start as empty strings, which match neither.
                if (!ctlOriginalPath.equals(videoNowPath) && !ctlOriginalPath.equals(videoCodecModel.srcPath)) {
                    FileUtils.delete(ctlOriginalPath);
                }
                if (!filterPath.equals(videoNowPath) && !filterPath.equals(videoCodecModel.srcPath)) {
                    FileUtils.delete(filterPath);
                }
                if (position != lastPosition) {
                    // Entering menu 3, 4 or 5 records the current video as the restore point, and
                    // menu 3 also records it as the filter base. changeVideoPath then keeps the
                    // next job from writing over that file.
                    if ((position == VideoControllerFactory.VideoCtlType.FILTER) || (position == VideoControllerFactory.VideoCtlType.VOICE) || (position == VideoControllerFactory.VideoCtlType.TIME)) {
                        if (position == VideoControllerFactory.VideoCtlType.FILTER) {
                            filterPath = videoNowPath;
                        }
                        ctlOriginalPath = videoNowPath;
                        changeVideoPath(videoNowPath);
                    }
                }
                // Remembered so a repeated tap on the same menu does not record a new restore
                // point, and so the range listener can check whether menu 1 is active.
                lastPosition = position;
            } else {
                if (isPlaying) {
                    videoPause();
                } else {
                    videoStart();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            AnalyticsHelper.logError(getClass().getName(),"---------->保存失败 error-"+e.getMessage());
        }
    }

    @OnClick({R.id.rb_paint, R.id.rb_oval, R.id.rb_square})
    public void onViewClicked(View view) {
        try {
            AnalyticsHelper.logInfo(getClass().getName(),"---------->选择 画笔");

            AnimUtils.setClickSmallScaleAnim(view);
            switch (view.getId()) {
                case R.id.rb_paint:
                    AnalyticsHelper.logInfo(getClass().getName(),"---------->画笔");

                    videoView.setShapeOperation(1001);
                    break;
                case R.id.rb_oval:
                    AnalyticsHelper.logInfo(getClass().getName(),"---------->椭圆");

                    videoView.setShapeOperation(1002);
                    break;
                case R.id.rb_square:
                    AnalyticsHelper.logInfo(getClass().getName(),"---------->方形");
                    videoView.setShapeOperation(1003);
                    break;
            }

        }catch (Exception e){
            e.printStackTrace();
            AnalyticsHelper.logError(getClass().getName(),"---------->选择失败："+e.getMessage());
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        try {
            AnalyticsHelper.logInfo(getClass().getName(),"---------->点击返回按钮");

            // Back during processing cancels the job instead of leaving. CANCEL is sent only if
            // ffmpeg, an EpEditor speed/reverse job or VideoProcessor is actually running.
            if (progressLayout.getVisibility() == View.VISIBLE) {
                progressLayout.setVisibility(View.GONE);
                if (isUseFFmpeg) {
                    if (ffmpeg != null && ffmpeg.isFFmpegCommandRunning()) {
                        ffmpeg.killRunningProcesses();
                        if (handler != null) {
                            handler.sendEmptyMessage(CANCEL);
                        }
                    } else if (isProcessing) {
                        EpEditor.cancel();
                        if (handler != null) {
                            handler.sendEmptyMessage(CANCEL);
                        }
                    }
                } else {
                    if (isProcessing) {
                        VideoProcessor.setCancel();
                        EpEditor.cancel();
                        if (handler != null) {
                            handler.sendEmptyMessage(CANCEL);
                        }
                    }
                }
            } else {
                EventBusUtil.postHideProLoadView();
                EventBusUtil.postHideLoadView();
                pop();
            }
        }catch (Exception e){
            e.printStackTrace();
            AnalyticsHelper.logError(getClass().getName(),"---------->返回出错---"+e.getMessage());
        }
        // Always returns true, so the activity never handles back itself. The fragment either
        // cancels a job or pops.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(EditEvent event) {
        // Cleared on every event; only FILTER_PROGRESS sets it again before starting its command.
        this.isFilterProgress = false;
        try {
            switch (event.getType()) {
                case EditEvent.REFRESH_EDIT_VIEW:
                    AnalyticsHelper.logInfo(getClass().getName(),"---------->重绘video view");
                    videoView.invalidate();
                    break;
                case EditEvent.ERASE__RIGHT_ARROW:   //退出编辑
                    pop();
                    break;
                case EditEvent.ERASE_LAST: //撤销
                    AnalyticsHelper.logInfo(getClass().getName(),"---------->点击上一步");
                    videoView.undo();
                    break;
                case EditEvent.ERASE_NEXT: //恢复
                    AnalyticsHelper.logInfo(getClass().getName(),"---------->点击下一步");
                    videoView.redo();
                    break;
                case EditEvent.ERASE_REFRESH: //取消
                    // Returns to the original source. It clears the drawn operations, deletes the
                    // output, reloads the source, resets the seek bar, turns sound back on in the
                    // controller factory and hides the GO button.
                    AnalyticsHelper.logInfo(getClass().getName(),"---------->点击取消");
                    videoView.refresh();
                    isProgress = false;
                    isProcessing = false;
                    FileUtils.delete(videoCodecModel.dstPath);
                    EventBusUtil.postShowLoadView();
                    loadVideoThumbnail(videoCodecModel.srcPath);
                    rangeSeekBarView.reset();
                    videoControllerFactory.setNoSound(false);
                    floatingActionButton.hide(true);
                    tvGo.setVisibility(View.INVISIBLE);
                    break;
                case EditEvent.ERASE_SHARE: //保存
                    AnalyticsHelper.logInfo(getClass().getName(),"---------->点击保存   "+ prefHelper.getSaveVideoNum());
                    try {
                        // Saving is refused while the video on screen is still the unedited
                        // source, since nothing would change.
                        if (!TextUtils.isEmpty(videoNowPath) && new File(videoNowPath).exists()
                                && videoCodecModel.srcPath.equals(videoNowPath)) {
                            EventBusUtil.postToast(ToastEvent.SHOW_TOAST_E, R.string.label_save_error);
                            return;
                        }
                        // When the preference says saving is limited, a count of exactly 5 without
                        // isVip posts a MainEvent and stops. Otherwise the count is incremented
                        // and saving continues.
                        if (!prefHelper.isCanSaveVideo()){ //当前用户是非vip用户 超过次数保存 跳入vip
                            if (prefHelper.getSaveVideoNum()==5&&!UserInstance.getInstance().isVip()) {
                                EventBusUtil.post(new MainEvent(1017, new Integer[]{1001, 1006}));
                                return;
                            }
                            prefHelper.setSaveVideoNum().commit();
                        }
                        EventBusUtil.postShowProLoadView();
                        // Copies the video on screen into the gallery folder under the source's
                        // base name. It asks for a broadcast, which lets other apps see the new
                        // file. On success it records the file as a recent entry and asks the main
                        // screen to refresh.
                        new SaveBmpOrFileAsync(_mActivity).setSendBroadCast(true).setSaveDirNameFormat(Constants.PICTURE_VIDEO.getAbsolutePath(),
                                videoName, Constants.SUFFIX_SAVE_VIDEO, null)
                                .setCallback(new SaveBmpCallback() {
                                                 @Override
                                                 public void onComplete(File saveFile) {
                                                     EventBusUtil.postHideProLoadView();
                                                     Log.e("test_","--------------------add ?"+new RecentBean(saveFile.getAbsolutePath(),true).save());

                                                     EventBusUtil.postMainEvent(MainEvent.REFRESH_RECENT_DATA);
                                                     AnalyticsHelper.logInfo(getClass().getName(),"---------->保存完成---地址："+saveFile.getAbsolutePath());
                                                 }

                                                 @Override
                                                 public void onFailure(Exception e) {
                                                     EventBusUtil.postHideProLoadView();
                                                     AnalyticsHelper.logInfo(getClass().getName(),"---------->保存失败");
                                                 }

                                             }
                                ).execute(videoNowPath);
                    }catch (Exception e){
                        e.printStackTrace();
                        AnalyticsHelper.logError(getClass().getName(),"---------->保存失败 error-"+e.getMessage());
                    }

                    break;
                case EditEvent.ERASE_LAST_SHOW:
                case EditEvent.ERASE_NEXT_SHOW:
                    floatingActionButton.show(true);
                    tvGo.setVisibility(View.VISIBLE);
                    break;
                case EditEvent.TIME_CARRY_OUT:
                    // The time controller's command carries the speed in slot 0 and a reverse flag
                    // in slot 1. Speed 1.0 with no reverse does nothing.
                    String[] cmd = currentFootController.getCmdString();
                    float speed = Float.parseFloat(cmd[0]);
                    final boolean isUpsideDown = Boolean.parseBoolean(cmd[1]);
                    if (speed!=1.0f||isUpsideDown){
                        videoPause();
                        playPosition = 0;
                        floatingActionButton.hide(true);
                        tvGo.setVisibility(View.INVISIBLE);
                        SystemClock.sleep(30);
                        progressLayout.setVisibility(View.VISIBLE);
                        durationMs = (int) rangeSeekBarView.getMaxTime();
                        lastProgress = 0f;
                        try {
                            if (speed==1.0f&&isUpsideDown){
                                // Reverse only: reverses the video on screen straight into
                                // dstPath. A failure sets showReverseError so the ERROR case shows
                                // the reverse dialog.
                                EpEditor.reverse(videoNowPath,   videoCodecModel.dstPath , true, true, new OnEditorListener() {
                                    @Override
                                    public void onSuccess() {
                                        AnalyticsHelper.logInfo("test_ffmpeg_finish","Finished command : ffmpeg ");
                                        if (handler != null) {
                                            handler.sendEmptyMessage(COMPLETE);
                                        }
                                    }

                                    @Override
                                    public void onFailure() {
                                        AnalyticsHelper.logInfo("test_ffmpeg_onFailure","onFailure1111");
                                        if (handler != null) {
                                            showReverseError = true;
                                            handler.sendEmptyMessage(ERROR);
                                        }
                                    }
                                    @Override
                                    public void onProgress(float progress) {
                                        AnalyticsHelper.logInfo("ffmpeg_progress","Started command : ffmpeg " +  progress);
                                        progress*=100;
                                        // The first report outside 0–100 is treated as 0. Later
                                        // reports are held at the last value or clamped to 0–100.
                                        // Example: 0.37 becomes 37, and a following 0.30 is shown
                                        // as 37.
                                        if (lastProgress == 0f && (progress > 100 || progress < 0)) {
                                            progress = 0f;
                                        }
                                        if (progress < lastProgress) {
                                            progress = lastProgress;
                                        }else if (progress<0){
                                            progress = 0;
                                        }else if (progress>100){
                                            progress = 100;
                                        }
                                        lastProgress = progress;
                                        if (handler != null) {
                                            Message msg = new Message();
                                            msg.what = PROGRESS;
                                            if (progress!=Float.POSITIVE_INFINITY){
                                                msg.obj = String.format("%.2f", progress);
                                            }else {
                                                msg.obj = String.format("%.2f", 0f);
                                            }
                                            handler.sendMessage(msg);
                                        }
                                    }
                                });
                            }else {
                                // Changes speed first, then reverses when asked. Each stage takes
                                // half of the progress bar. Example: changePTS at 0.6 shows 30,
                                // and reverse at 0.6 shows 0.6*100/2+50 = 80. The reverse pass
                                // writes intermediatePath, which must not be the video on screen.
                                changeVideoPath(videoNowPath);
                                EpEditor.changePTS(videoNowPath, videoCodecModel.dstPath, speed, EpEditor.PTS.ALL, new OnEditorListener() {
                                    @Override
                                    public void onSuccess() {
                                        if (isUpsideDown) {
                                            EpEditor.reverse(videoCodecModel.dstPath, intermediatePath, true, true, new OnEditorListener() {
                                                @Override
                                                public void onSuccess() {
                                                    AnalyticsHelper.logInfo("test_ffmpeg_finish", "Finished command : ffmpeg ");
                                                    // Swaps so dstPath names the reversed file before
                                                    // COMPLETE swaps again. Example: dstPath A and
                                                    // intermediatePath B; changePTS writes A and reverse
                                                    // writes B. After this swap dstPath is B and
                                                    // intermediatePath is A. COMPLETE then loads B and
                                                    // deletes A.
                                                    String tempStr = intermediatePath;
                                                    intermediatePath = videoCodecModel.dstPath;
                                                    videoCodecModel.dstPath =tempStr;
                                                    if (handler!=null){
                                                        handler.sendEmptyMessage(COMPLETE);
                                                    }
                                                }

                                                @Override
                                                public void onFailure() {
                                                    if (handler != null) {
                                                        handler.sendEmptyMessage(ERROR);
                                                    }
                                                    AnalyticsHelper.logError("ffmpeg_onFailure","---------------onFailure: ");
                                                }
                                                @Override
                                                public void onProgress(float progress) {
                                                    progress*=100;
                                                    progress/=2;
                                                    progress+=50;
                                                    // The reverse stage fills 50–100. A first report
                                                    // outside that band starts at 50, and later values
                                                    // never drop below the last.
                                                    if (lastProgress == 0f && (progress > 100 || progress < 50)) {
                                                        progress = 50;
                                                    }
                                                    if (progress < lastProgress) {
                                                        progress = lastProgress;
                                                    }else if (progress<0){
                                                        progress = 0;
                                                    }else if (progress>100){
                                                        progress = 100;
                                                    }
                                                    lastProgress = progress;
                                                    AnalyticsHelper.logInfo("ffmpeg_progress","Started command : ffmpeg " +  progress);
                                                    if (handler != null) {
                                                        Message msg = new Message();
                                                        msg.what = PROGRESS;
                                                        if (progress!=Float.POSITIVE_INFINITY){
                                                            msg.obj = String.format("%.2f", progress);
                                                        }else {
                                                            msg.obj = String.format("%.2f", 0f);
                                                        }
                                                        handler.sendMessage(msg);
                                                    }
                                                }
                                            });
                                        }else {
                                            if (handler != null) {
                                                handler.sendEmptyMessage(COMPLETE);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure() {
                                        // If the full speed change fails and reverse was asked
                                        // for, it ends with the reverse error dialog. Otherwise it
                                        // retries with PTS.VIDEO on the same input and output, and
                                        // reports progress over the full 0–100 band.
                                        if (isUpsideDown){
                                            if (handler != null) {
                                                showReverseError = true;
                                                handler.sendEmptyMessage(ERROR);
                                            }
                                        }else {
                                            EpEditor.changePTS(videoNowPath, videoCodecModel.dstPath, speed, EpEditor.PTS.VIDEO, new OnEditorListener() {
                                                @Override
                                                public void onSuccess() {
                                                    if (handler!=null){
                                                        handler.sendEmptyMessage(COMPLETE);
                                                    }
                                                }

                                                @Override
                                                public void onFailure() {
                                                    if (handler != null) {
                                                        handler.sendEmptyMessage(ERROR);
                                                    }
                                                    AnalyticsHelper.logError("ffmpeg_onFailure","---------------onFailure: ");
                                                }

                                                @Override
                                                public void onProgress(float progress) {
                                                    progress*=100;
                                                    if (lastProgress == 0f && (progress > 100 || progress < 0)) {
                                                        progress = 0f;
                                                    }
                                                    if (progress < lastProgress) {
                                                        progress = lastProgress;
                                                    }else if (progress<0){
                                                        progress = 0;
                                                    }else if (progress>100){
                                                        progress = 100;
                                                    }
                                                    lastProgress = progress;
                                                    AnalyticsHelper.logInfo("ffmpeg_progress","Started command : ffmpeg " +  progress);
                                                    if (handler != null) {
                                                        Message msg = new Message();
                                                        msg.what = PROGRESS;
                                                        if (progress!=Float.POSITIVE_INFINITY){
                                                            msg.obj = String.format("%.2f", progress);
                                                        }else {
                                                            msg.obj = String.format("%.2f", 0f);
                                                        }
                                                        handler.sendMessage(msg);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                    @Override
                                    public void onProgress(float progress) {
                                        // The speed stage is halved when a reverse follows, so it
                                        // fills 0–50. Example: 0.8 becomes 40 with reverse and 80
                                        // without. The first-report range check uses 50 or 100 to
                                        // match.
                                        progress*=100;
                                        if (isUpsideDown){
                                            progress/=2;
                                        }
                                        if (lastProgress == 0f && (progress > (isUpsideDown?50:100) || progress < 0)) {
                                            progress = 0f;
                                        }
                                        if (progress < lastProgress) {
                                            progress = lastProgress;
                                        } else if (progress < 0) {
                                            progress = 0;
                                        } else if (progress > 100) {
                                            progress = 100;
                                        }
                                        lastProgress = progress;
                                        AnalyticsHelper.logInfo("ffmpeg_progress", "Started command : ffmpeg " + progress);
                                        if (handler != null) {
                                            Message msg = new Message();
                                            msg.what = PROGRESS;
                                            if (progress != Float.POSITIVE_INFINITY) {
                                                msg.obj = String.format("%.2f", progress);
                                            } else {
                                                msg.obj = String.format("%.2f", 0f);
                                            }
                                            handler.sendMessage(msg);
                                        }
                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case EditEvent.FILTER_TIME_REDUCTION:
                    Log.e("reduction",this.ctlOriginalPath +this.ctlOriginalPath);
                    // Returns to the restore point recorded when the menu was entered, if the
                    // video on screen differs from it. The current filter base is deleted unless
                    // it is the video on screen, the restore point or the source. The restore
                    // point then becomes the new filter base.
                    if (!this.ctlOriginalPath.equals(this.videoNowPath)){
                        videoPause();
                        if (!filterPath.equals(videoNowPath)&&(!filterPath.equals(ctlOriginalPath))&&(!filterPath.equals(videoCodecModel.srcPath))){
                            FileUtils.delete(filterPath);
                        }
                        filterPath = this.ctlOriginalPath;
                        EventBusUtil.postShowLoadView();
                        loadVideoThumbnail(ctlOriginalPath);
                    }
                    break;
                case EditEvent.FILTER_CARRY_OUT:
                    // Accepts the video on screen as the new filter base. The old base is deleted
                    // unless it is still referenced. changeVideoPath keeps the next job from
                    // writing over the kept file.
                    if (!filterPath.equals(videoCodecModel.srcPath)&&(!filterPath.equals(videoNowPath))&&(!filterPath.equals(ctlOriginalPath))){
                        FileUtils.delete(filterPath);
                    }
                    filterPath = this.videoNowPath;
                    changeVideoPath(filterPath);
                    break;
                case EditEvent.FILTER_ADAPTER_UPDATE_UI://点击部分滤镜下载
                    if (currentFootController instanceof FilterController){
                        FilterVideoAdapter filterVideoAdapter = (FilterVideoAdapter)currentFootController.getObject();
                        if (filterVideoAdapter!=null){
                            // Refreshes adapter items from index 6 to the end of the filter list,
                            // leaving the first six untouched.
                            filterVideoAdapter.notifyItemRangeChanged(6,FilterVideoAdapter.filters.length-6);
                        }
                    }

                    break;
                case EditEvent.FILTER_PROGRESS:
                    // Unlike the other commands, the input slot takes filterPath, not the video on
                    // screen, so each filter run starts from the recorded base. durationMs is the
                    // full seek-bar length.
                    isFilterProgress = true;
                    String[] cmds = currentFootController.getCmdString();
                    cmds[2] = filterPath;
                    cmds[cmds.length - 1] = videoCodecModel.dstPath;
                    durationMs = (int) rangeSeekBarView.getMaxTime();
                    String str = "ffmpeg";
                    for (String s : cmds){
                        Log.e("cmds------>",s);
                        str = str+" "+s;
                    }
                    Log.e("cmds------>",str);
                    ffmpegProgress(cmds);
                    break;
                case EditEvent.CUTTING_CARRY_OUT:
                    // The controller's slot 8 holds "w:h:x:y" in view pixels, and these are mapped
                    // to video pixels. Example: a 540x960 view of a 1080x1920 video gives scaleX =
                    // 2. The rect 270:480:100:200 becomes crop=iw/2.0:ih/2.0:200.0:400.0, which is
                    // 540x960 at (200, 400).
                    float scaleX = videoWidth/(float)videoView.getWidth();
                    float scaleY = videoHeight/(float)videoView.getHeight();
                    AnalyticsHelper.logInfo(getClass().getName(),"videoView.getWidth()*videoView.getHeight():" + videoView.getWidth()+ "*"+videoView.getHeight()+"  videoWidth*videoHeight:"+videoWidth+"*"+videoHeight );
                    Log.e("cmds-->","0");
                    String[] tempCmds = currentFootController.getCmdString();
                    String[] cropParts = tempCmds[8].split(":");
                    float[] cropValues = new float[cropParts.length];
                    int j = 0;
                    for (String part :cropParts){
                        cropValues[j] = Float.parseFloat(part);
                        j++;
                    }
                    String  str2= "crop=iw/"+videoView.getWidth()/ cropValues[0] + ":ih/"+videoView.getHeight()/cropValues[1]
                    +":"+cropValues[2]*scaleX+":"+cropValues[3]*scaleY;

                    Log.e("cmds-->","1  "+tempCmds.length);
                    tempCmds[2] = videoNowPath;
                    tempCmds[tempCmds.length - 1] = videoCodecModel.dstPath;
                    tempCmds[8]=str2;
                    for (String s1 : tempCmds){
                        Log.e("cmds-->",s1);
                    }
                    // Progress is measured against the trimmed length, not the whole video.
                    durationMs = (int) (rightTime-leftTime);

                    ffmpegProgress(tempCmds);

                    break;
                case EditEvent.IMPORT_VOICE://导入配音
                    // IMPORT_VOICE and SOUND_RECORDING have no break, so after logging they fall
                    // through into the ELIMINATE_VOICE command build. All three share the same
                    // input and output slot handling.
                    Log.e("test_","IMPORT_VOICE");
                case EditEvent.SOUND_RECORDING://录制音频
                    Log.e("test_","SOUND_RECORDING");
                case EditEvent.ELIMINATE_VOICE://去原声
                    Log.e("test_","ELIMINATE_VOICE");
                    cmds = currentFootController.getCmdString();
                    cmds[2] = videoNowPath;
                    cmds[cmds.length - 1] = videoCodecModel.dstPath;
                    str2 = "";
                    for (String s1 : cmds){
                        Log.e("cmds------>",s1);
                        str2 = str2+" "+s1;
                    }
                    Log.e("cmds------>",str2);
                    try {
                        // If the view cannot report a duration, the exception is caught and
                        // durationMs keeps its previous value.
                        durationMs = videoView.getDuration();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ffmpegProgress(cmds);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取进度
    public float getProgress(String msg,int length) {
        // Reads the text between "time=" and " bitrate" as hours:minutes:seconds.fraction. It adds
        // the digits after the dot as milliseconds and returns the total as a percentage of
        // length. Example: "time=00:01:30.00 bitrate" with length 180000 gives 90000/180000*100 =
        // 50. A line missing either marker returns 0.
        int start = msg.indexOf("time=");
        int end = msg.indexOf(" bitrate");
        Log.e("test_","========================>   "+msg +"    "+start +"   "+end);
        if (start!=-1&&end!=-1){
            String timeStr = msg.substring(start +5,end);
            String[] timeArr = timeStr.split(":");
            int hour = Integer.valueOf(timeArr[0]);
            int min = Integer.valueOf(timeArr[1]);
            int sec = Integer.valueOf(timeArr[2].split("\\.")[0]);
            int ms = Integer.valueOf(timeArr[2].split("\\.")[1]);
            int allMs = ms+sec*1000+min*60*1000+hour*60*60*1000;
            Log.e("test_","=====ms===================>   "+allMs +"   "+length);
            float pro = allMs*1.0f/length;
            Log.e("test_","==========pro==============>   "+pro);
            return pro* 100f;
        }
        return 0f;
    }
    @Override
    public void onResume() {
        // Clears the pause flag set in onPause; onPrepared reads it to decide whether to call
        // setLooping(true).
        super.onResume();
        if (isOnPause) {
            isOnPause = false;
        }
    }

    @Override
    public void onPause() {
        // Does nothing before a player exists. Otherwise it pauses, stores the position, hides the
        // GO button and sleeps 50 ms on the main thread before flagging the pause.
        super.onPause();
        if (mediaPlayer == null) return;
        videoPause();
        try {
            playPosition = mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        floatingActionButton.hide(true);
        tvGo.setVisibility(View.INVISIBLE);
        SystemClock.sleep(50);
        isOnPause = true;
    }

    /**
     * Only acts when playing with a player present, and updates the footer's play icon to match.
     * If the player is in the wrong state, the exception is caught and isPlaying stays true.
     */
    private void videoPause() {
        if (isPlaying && mediaPlayer != null) {
            try {
                mediaPlayer.pause();
                isPlaying = false;
                footCtlAdapter.setPlay(isPlaying);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirror of videoPause: it only starts a stopped player, and isPlaying stays false if start
     * throws.
     */
    private void videoStart() {
        if (!isPlaying && mediaPlayer != null) {
            try {
                mediaPlayer.start();
                isPlaying = true;
                footCtlAdapter.setPlay(isPlaying);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * When the file to keep is the current intermediate file and not the source, a new
     * intermediate path is taken from FileUtils.getVideoPath. The next swap then cannot hand the
     * kept file to a job as its output. Example: keeping B while intermediatePath is B moves
     * intermediatePath to a new path.
     */
    private void changeVideoPath(String keptPath) {
        if (!keptPath.equals(videoCodecModel.srcPath) && keptPath.equals(intermediatePath)) {
            intermediatePath = FileUtils.getVideoPath(intermediatePath);
            AnalyticsHelper.logError(getClass().getName(),this.ctlOriginalPath +" "+intermediatePath);
        }
    }

    /**
     * From API 26 the player seeks to the closest frame. Older versions use the int-millisecond
     * overload. When isResetLeftTime is true, the seek bar marker follows the player's new
     * position. A null player or a missing method ends in the catch, which logs it.
     */
    private void seekTo(long time, boolean isResetLeftTime) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mediaPlayer.seekTo(time, MediaPlayer.SEEK_CLOSEST);
            } else {
                mediaPlayer.seekTo((int) time);
            }
            if (isResetLeftTime) {
                rangeSeekBarView.setPlayTime(mediaPlayer.getCurrentPosition());
            }
        } catch (NoSuchMethodError | Exception error) {
            error.printStackTrace();
            AnalyticsHelper.logError("seekTo error info", error.toString());
        }
    }

    /**
     * Default seek that also moves the seek bar marker.
     */
    private void seekTo(long time) {
        seekTo(time, true);
    }

}

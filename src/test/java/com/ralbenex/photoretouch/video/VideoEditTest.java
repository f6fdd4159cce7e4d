package com.ralbenex.photoretouch.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.ralbenex.photoretouch.database.bean.RecentBean;
import com.ralbenex.photoretouch.event.MainEvent;
import com.ralbenex.photoretouch.progress.video.controller.CuttingController;
import com.ralbenex.photoretouch.progress.video.controller.FilterController;
import com.ralbenex.photoretouch.progress.video.controller.VideoControllerFactory;
import com.ralbenex.photoretouch.progress.video.controller.VoiceController;
import com.ralbenex.photoretouch.progress.video.util.FileManager;
import com.ralbenex.photoretouch.utils.constants.Constants;
import com.ralbenex.photoretouch.weight.RangeSeekBarView;
import com.ralbenex.photoretouch.weight.RatioVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.LitePal;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.start.AppStart;
import com.ralbenex.photoretouch.ui.MainActivity;
import com.ralbenex.photoretouch.ui.fragment.VideoEditFragment;
import com.ralbenex.photoretouch.utils.PrefHelper;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video editor, opened from the main screen's video picker, each job checked on the file ffmpeg writes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoEditTest {

    private MainActivity main;
    private org.robolectric.android.controller.ActivityController<MainActivity> screen;
    private final Events events = new Events();

    @org.junit.After
    public void leave() {
        // EventBus is one per process: the screens of earlier tests must not answer this test's events
        EventBus.getDefault().unregister(events);
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }
    private VideoEditFragment editor;

    // Job 1
    @Test
    @org.robolectric.annotation.Config(shadows = VideoEditTest.DeviceSleep.class)
    public void openEditorShowsVideoAndFillsRangeBar() throws Exception {
        File clip = open(8);
        assertEquals(clip.getAbsolutePath(), shadowOf(video()).getVideoPath());
        RangeSeekBarView bar = main.findViewById(R.id.rangeSeekBar);
        assertEquals(8000, bar.getMaxTime(), 100);
        assertTrue(((List<?>) ReflectionHelpers.getField(bar, "bitmapList")).size() > 1);
        MediaPlayer player = (MediaPlayer) field("mediaPlayer");
        assertNotNull(player);

        // the right thumb dragged to the middle: playback restarts and stops there, back at the range's start
        boolean[] past = {false};
        shadowOf(player).getMediaInfo().scheduleEventAtOffset(6000, (mp, shadow) -> past[0] = true);
        drag(bar, 1 - 2f / bar.getWidth(), 0.5f, 0.5f, 0.5f);
        assertTrue(player.isPlaying());
        for (int step = 0; step < 100 && player.isPlaying(); step++) {
            AppStart.idle(50); // 50 ms of the clock a step, at least 50 ms of real time for the watcher
        }
        assertTrue(!player.isPlaying());
        assertTrue(!past[0]);
        assertTrue((long) field("rightTime") < 6000);
        assertEquals((long) field("leftTime"), player.getCurrentPosition());
    }

    // Jobs 2 and 9: erase, undo, redo, reset, leave
    @Test
    public void eraseRectangleRunsDelogoAndReplacesVideoUndoRedoResetLeave() throws Exception {
        File clip = open();
        main.findViewById(R.id.fab).performClick(); // nothing drawn: nothing runs
        AppStart.idle(500);
        assertEquals(clip.getAbsolutePath(), field("videoNowPath"));
        drag(video(), 0.3f, 0.3f, 0.6f, 0.6f);
        assertTrue(video().isHaveOperation());
        android.graphics.Rect a = video().getPathBound();
        drag(video(), 0.1f, 0.1f, 0.2f, 0.2f);
        android.graphics.Rect b = video().getPathBound();
        main.findViewById(R.id.last).performClick(); // box A comes back where it was drawn
        assertEquals(a, video().getPathBound());
        main.findViewById(R.id.next).performClick();
        assertEquals(b, video().getPathBound());
        main.findViewById(R.id.last).performClick();
        String out = job(R.id.fab); // the delogo region is the path bound
        assertTrue(!out.equals(clip.getAbsolutePath()));
        assertEquals("160,120", probe(out, "stream=width,height", "v:0"));
        assertEquals(2.0, probeDuration(out), 0.2);
        assertEquals(2, probe(out, "stream=codec_type", null).split("\\s+").length);

        main.findViewById(R.id.refresh).performClick(); // reset: back to the source
        AppStart.idle(500);
        prepared(clip.getAbsolutePath());
        assertEquals(clip.getAbsolutePath(), field("videoNowPath"));
        main.findViewById(R.id.right_arrow).performClick(); // leave
        AppStart.idle(500);
        assertTrue(!editor.isAdded());
    }

    // Job 3
    @Test
    public void cropOneToOneAndTrimGivesSquareOneSecondVideo() throws Exception {
        open();
        menu(1);
        main.findViewById(R.id.rd_1to1).performClick();
        View frame = main.findViewById(R.id.crop); // the frame moves to 1:1 in an animation its next draw starts
        frame.draw(new android.graphics.Canvas(Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888)));
        AppStart.idle(1000);
        ((RangeSeekBarView) main.findViewById(R.id.rangeSeekBar)).setTime(1000, 1000, 2000);
        String out = job(R.id.cutting_carry_out);
        int[] size = probeSize(out);
        assertEquals(size[0], size[1], 2);
        assertTrue(size[1] <= 120 && size[1] > 60);
        assertEquals(1.0, probeDuration(out), 0.2);
        VideoControllerFactory tools = (VideoControllerFactory) field("videoControllerFactory");
        assertTrue(tools.getVideoController(2) instanceof CuttingController); // play/pause keeps the crop tool
        menu(3);
        assertTrue(tools.getVideoController(2) instanceof FilterController); // and later the tool then current
    }

    // Job 4
    @Test
    public void filterPreviewConfirmCancelAndLockedItem() throws Exception {
        File clip = open();
        menu(3);
        String grey = item(R.id.filter_recycleView, 4); // lutyuv grey
        assertTrue(probe(grey, "stream=codec_type", null).contains("video"));
        main.findViewById(R.id.cutting_carry_out).performClick(); // keep it
        AppStart.idle(300);
        assertEquals(grey, field("filterPath"));
        item(R.id.filter_recycleView, 3);
        main.findViewById(R.id.cutting_cancel).performClick(); // back to the video before the menu
        AppStart.idle(1500);
        prepared(clip.getAbsolutePath());
        assertEquals(clip.getAbsolutePath(), field("videoNowPath"));

        // the slider's value reaches the command: brightness pulled to its top gives a brighter picture
        int plain = luma(item(R.id.filter_recycleView, 1)); // eq=brightness at its start value, 0
        View steps = main.findViewById(R.id.sb_steps);
        float y = steps.getHeight() / 2f;
        steps.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, steps.getWidth() / 2f, y, 0));
        steps.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, steps.getWidth(), y, 0));
        AppStart.idle(1000); // the finger rests on the bar while its preview frame is made
        steps.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, steps.getWidth(), y, 0));
        AppStart.idle(300);
        assertTrue(luma(finish()) > plain + 60);

        EventBus.getDefault().register(events);
        RecyclerView list = main.findViewById(R.id.filter_recycleView);
        list.scrollToPosition(8);
        AppStart.idle(300);
        list.findViewHolderForAdapterPosition(8).itemView.performClick();
        AppStart.idle(300);
        assertEquals(Integer.valueOf(1017), events.main);
        assertTrue(!(Boolean) field("isProcessing"));
    }

    // Jobs 5, 6 and 7
    @Test
    public void musicMixVoiceOverReplaceAndRemoveSound() throws Exception {
        open();
        ((RangeSeekBarView) main.findViewById(R.id.rangeSeekBar)).setTime(0, 0, 1500);
        menu(4);
        FileManager.getInstance().openFileSelector(FileManager.FileSelectType.AUDIO, FileManager.FileSelectType.VIDEO);
        Intent both = shadowOf(main).getNextStartedActivityForResult().intent; // two types: a list the picker knows
        assertEquals("*/*", both.getType());
        assertEquals(2, both.getStringArrayExtra(Intent.EXTRA_MIME_TYPES).length);
        File music = clip("music.m4a", "-f", "lavfi", "-i", "sine=frequency=880:duration=3", "-c:a", "aac");
        main.findViewById(R.id.iv_import_voice).performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(music)));
        VoiceController voice = (VoiceController) ((VideoControllerFactory) field("videoControllerFactory")).getVideoController(4);
        String end = voice.getCmdString()[6].split("end=")[1].split(",")[0]; // the added sound is as long as the range
        assertEquals(1.5, Double.parseDouble(end), 0.02);
        String mixed = confirmVoice();
        assertEquals(2, probe(mixed, "stream=codec_type", null).split("\\s+").length);
        assertEquals(2.0, probeDuration(mixed), 0.3);

        View mic = main.findViewById(R.id.iv_sound_recording);
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        mic.performLongClick();
        String recorded = ReflectionHelpers.getField(voice, "filePath");
        // the microphone's take, as MediaRecorder would have written it (AAC in MPEG-4)
        exec("/usr/bin/ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=300:duration=2", "-c:a", "aac", "-f", "mp4", recorded);
        shadowOf(ReflectionHelpers.<android.os.CountDownTimer>getField(voice, "timer")).invokeFinish(); // time runs out, button held
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        AppStart.idle(300);
        assertTrue(new File(recorded).exists());
        String dubbed = confirmVoice();
        assertEquals(2, probe(dubbed, "stream=codec_type", null).split("\\s+").length);

        main.findViewById(R.id.iv_eliminate_voice).performClick();
        String silent = job(R.id.cutting_carry_out);
        assertEquals("video", probe(silent, "stream=codec_type", null));
    }

    // Job 8
    @Test
    public void speedChangesLengthAndReverseRuns() throws Exception {
        File clip = open();
        menu(5);
        item(R.id.time_recycleView, 3); // 2x
        String fast = job(R.id.cutting_carry_out);
        assertEquals(1.0, probeDuration(fast), 0.2);
        item(R.id.time_recycleView, 2); // 1x
        ((CheckBox) main.findViewById(R.id.upside_down)).setChecked(true);
        String reversed = job(R.id.cutting_carry_out);
        assertTrue(!reversed.equals(fast));
        assertEquals(1.0, probeDuration(reversed), 0.2);
        item(R.id.time_recycleView, 3); // 2x and reversed: the reverse pass leaves the shown video alone
        String both = job(R.id.cutting_carry_out);
        assertTrue(!both.equals(reversed));
        main.findViewById(R.id.time_reduction).performClick(); // reset: the video as the tool found it
        AppStart.idle(500);
        assertEquals(clip.getAbsolutePath(), field("filterPath"));
        prepared(clip.getAbsolutePath());
        assertEquals(clip.getAbsolutePath(), field("videoNowPath"));
    }

    // Job 10
    @Test
    public void saveCopiesEditedVideoRefusesSourceAndKeepsFreeLimit() throws Exception {
        open();
        main.findViewById(R.id.share).performClick(); // the untouched source is refused
        AppStart.idle(500);
        assertEquals(0, LitePal.findAll(RecentBean.class).size());
        drag(video(), 0.3f, 0.3f, 0.6f, 0.6f);
        String edited = job(R.id.fab);
        main.findViewById(R.id.share).performClick();
        AppStart.idle(1500);
        List<RecentBean> recent = LitePal.findAll(RecentBean.class);
        assertEquals(1, recent.size());
        File saved = new File(recent.get(0).getPath());
        assertEquals(Constants.PICTURE_VIDEO, saved.getParentFile());
        assertEquals(new File(edited).length(), saved.length());

        PrefHelper pref = new PrefHelper();
        while (pref.getSaveVideoNum() < 5) {
            pref.setSaveVideoNum().commit();
        }
        EventBus.getDefault().register(events);
        main.findViewById(R.id.share).performClick();
        AppStart.idle(500);
        assertEquals(Integer.valueOf(1017), events.main);
        assertEquals(1, LitePal.findAll(RecentBean.class).size());
    }

    // The range bar given its times before its first layout places them once it has a width
    @Test
    public void rangeBarKeepsTimesSetBeforeLayout() {
        RangeSeekBarView bar = new RangeSeekBarView(RuntimeEnvironment.getApplication());
        bar.setTime(1000, 1000, 5000);
        bar.layout(0, 0, 1080, 100);
        assertEquals(1000, bar.getValue("MIN"), 20);
        assertEquals(5000, bar.getValue("MAX"), 20);
    }

    public static class Events {
        Integer main;

        @Subscribe
        public void onMain(MainEvent e) {
            if (e.getType() == 1017) {
                main = e.getType();
            }
        }
    }

    private RatioVideoView video() {
        return main.findViewById(R.id.videoView);
    }

    /** Taps a menu item at the bottom. */
    private void menu(int position) throws Exception {
        item(R.id.ctlView, position, false);
    }

    private String item(int list, int position) throws Exception {
        return item(list, position, true);
    }

    /** Taps an item of a list; when it starts an ffmpeg job, waits for it and returns the video shown afterwards. */
    private String item(int list, int position, boolean waits) throws Exception {
        RecyclerView rv = main.findViewById(list);
        rv.scrollToPosition(position);
        AppStart.idle(200);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppStart.idle(300);
        return waits && main.findViewById(R.id.progressLayout).getVisibility() == View.VISIBLE ? finish() : (String) field("videoNowPath");
    }

    /** Taps a button that starts a job, waits for it to finish and returns the file now shown. */
    private String job(int button) throws Exception {
        main.findViewById(button).performClick();
        AppStart.idle(300);
        return finish();
    }

    private String confirmVoice() throws Exception {
        main.findViewById(R.id.cutting_carry_out).performClick();
        AppStart.idle(300);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle(300);
        return finish();
    }

    private String finish() throws Exception {
        View progress = main.findViewById(R.id.progressLayout);
        for (int i = 0; i < 60 && progress.getVisibility() == View.VISIBLE; i++) {
            AppStart.idle(500);
        }
        assertTrue(progress.getVisibility() != View.VISIBLE);
        String out = (String) ReflectionHelpers.getField(editor, "outPath");
        assertTrue(new File(out).length() > 0);
        prepared(out);
        assertEquals(out, field("videoNowPath"));
        return out;
    }

    /** SystemClock.sleep off the main thread waits as on a device, so the editor's playback watcher does not move the clock. */
    @org.robolectric.annotation.Implements(android.os.SystemClock.class)
    public static class DeviceSleep extends org.robolectric.shadows.ShadowPausedSystemClock {
        @org.robolectric.annotation.Implementation
        protected static void sleep(long millis) {
            if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
                org.robolectric.shadows.ShadowPausedSystemClock.sleep(millis);
            } else {
                try {
                    Thread.sleep(millis);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    private static void drag(View v, float x0, float y0, float x1, float y1) {
        int w = v.getWidth(), h = v.getHeight();
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0 * w, y0 * h, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, (x0 + x1) / 2 * w, (y0 + y1) / 2 * h, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1 * w, y1 * h, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 15, MotionEvent.ACTION_UP, x1 * w, y1 * h, 0));
    }

    // ---- the media stack: Robolectric's MediaPlayer, VideoView and MediaMetadataRetriever are shadows with no decoder.
    // The test hands them what a device's decoder would report for each file the app loads: ffprobe's size and length,
    // frames that ffmpeg extracts, and the prepare callback the platform's player sends.

    private File open() throws Exception {
        return open(2);
    }

    private File open(int seconds) throws Exception {
        File clip = clip("clip.mp4", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-shortest", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac");
        // Glide opens the file and reads its frame through a file descriptor: all descriptors name the clip's first frame.
        DataSource.setFileDescriptorTransform((fd, offset) -> "fd-video");
        AppStart.grantPermissions();
        new PrefHelper().setShowMainGuide(false).commit();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        AppStart.idle(300);
        main.findViewById(R.id.btnAddImage).performClick();
        AppStart.idle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_video).performClick();
        AppStart.idle(300);
        AlbumFile picked = new AlbumFile();
        picked.setPath(clip.getAbsolutePath());
        AlbumActivity.sResult.onAction(new ArrayList<>(Arrays.asList(picked)));
        AppStart.idle(500);
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoEditFragment) {
                editor = (VideoEditFragment) f;
            }
        }
        assertNotNull(editor);
        prepared(clip.getAbsolutePath());
        return clip;
    }

    /** What the device's player and retriever report once the app points its VideoView at the current file. */
    private void prepared(String path) throws Exception {
        int[] size = probeSize(path);
        long ms = (long) (probeDuration(path) * 1000);
        Bitmap first = frame(path, 0);
        ShadowMediaMetadataRetriever.addFrame("fd-video", 1, first);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        // the range bar asks for as many frames as fit its width, spread over the length
        RangeSeekBarView bar = main.findViewById(R.id.rangeSeekBar);
        int num = Math.round(bar.getWidth() / (size[0] * bar.getHeight() / size[1]));
        for (int i = 0; i < num; i++) {
            long t = ms / (num - 1) * i;
            ShadowMediaMetadataRetriever.addFrame(path, t * 1000, frame(path, Math.min(t, ms - 300)));
        }
        AppStart.idle(1500); // Glide reads the first frame, then the app points the VideoView at the file
        VideoView view = video();
        if (!path.equals(shadowOf(view).getVideoPath())) {
            // Glide's video frame decoder gets no frame from Robolectric's retriever: hand the app the frame it asked for
            editor.setVideoView(first, path);
        }
        assertEquals(path, shadowOf(view).getVideoPath());
        MediaPlayer player = new MediaPlayer();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) ms, 0));
        shadowOf(player).setDataSource(DataSource.toDataSource(path));
        player.prepare();
        ReflectionHelpers.setField(shadowOf(player), "videoWidth", size[0]);
        ReflectionHelpers.setField(shadowOf(player), "videoHeight", size[1]);
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        AppStart.idle(500);
    }

    private static Bitmap frame(String path, long ms) throws Exception {
        File png = new File(path + "." + ms + ".png");
        exec("/usr/bin/ffmpeg", "-y", "-v", "error", "-ss", String.valueOf(ms / 1000.0), "-i", path, "-frames:v", "1", png.getPath());
        try (java.io.InputStream in = new java.io.FileInputStream(png)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Mean brightness of the frame at 0.5 s. */
    private static int luma(String path) throws Exception {
        Bitmap b = frame(path, 500);
        long sum = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int c = b.getPixel(x, y);
                sum += Color.red(c) + Color.green(c) + Color.blue(c);
            }
        }
        return (int) (sum / 3 / b.getWidth() / b.getHeight());
    }

    private Object field(String name) {
        return ReflectionHelpers.getField(editor, name);
    }

    static File clip(String name, String... args) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        List<String> argv = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-y", "-v", "error"));
        argv.addAll(Arrays.asList(args));
        argv.add(f.getAbsolutePath());
        exec(argv.toArray(new String[0]));
        return f;
    }

    static String exec(String... argv) throws Exception {
        Process p = new ProcessBuilder(argv).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                out.append(line).append('\n');
            }
        }
        assertEquals(out.toString(), 0, p.waitFor());
        return out.toString().trim();
    }

    static String probe(String path, String entries, String streams) throws Exception {
        List<String> argv = new ArrayList<>(Arrays.asList("/usr/bin/ffprobe", "-v", "error"));
        if (streams != null) {
            argv.addAll(Arrays.asList("-select_streams", streams));
        }
        argv.addAll(Arrays.asList("-show_entries", entries, "-of", "csv=p=0", path));
        return exec(argv.toArray(new String[0]));
    }

    static int[] probeSize(String path) throws Exception {
        String[] wh = probe(path, "stream=width,height", "v:0").split(",");
        return new int[]{Integer.parseInt(wh[0]), Integer.parseInt(wh[1])};
    }

    static double probeDuration(String path) throws Exception {
        return Double.parseDouble(probe(path, "format=duration", null));
    }
}

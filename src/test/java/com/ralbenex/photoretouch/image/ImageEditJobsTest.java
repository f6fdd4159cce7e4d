/*
 * Drives the photo editor end to end under Robolectric with native graphics. Each test calls open,
 * which starts MainActivity, writes a drawn picture to a file and hands its path to MainFragment
 * as an album choice, then taps tool-bar rows, strokes fingers and presses buttons while reading
 * pixels from the render content's mask or the result bitmap. open must run first in every test,
 * since it sets preferences and the undo cache and stores the activity, controller and view that
 * the other helpers read. Image points go through the content matrix to reach view space, await
 * polls the looper until background work shows its result, and leave destroys the activity after
 * each test.
 */
package com.ralbenex.photoretouch.image;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.ralbenex.photoretouch.database.bean.RecentBean;
import com.ralbenex.photoretouch.event.MainEvent;
import com.ralbenex.photoretouch.ui.fragment.SaveShareFragment;
import com.ralbenex.photoretouch.utils.constants.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.LitePal;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.cache.disk.DiskLruCacheHelper;
import com.ralbenex.photoretouch.progress.image.RenderContent;
import com.ralbenex.photoretouch.progress.image.TransitionStack;
import com.ralbenex.photoretouch.start.AppStart;
import com.ralbenex.photoretouch.ui.MainActivity;
import com.ralbenex.photoretouch.ui.fragment.ImageEditFragment;
import com.ralbenex.photoretouch.ui.fragment.MainFragment;
import com.ralbenex.photoretouch.utils.PrefHelper;
import com.ralbenex.photoretouch.weight.ImageEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static com.ralbenex.photoretouch.shell.Shell.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image editor's tools, each reached from the main screen: a picked image opens ImageEditFragment. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditJobsTest {

    /**
     * Background colour of spots(): 128 on each channel, which assertNear compares against channel
     * by channel.
     */
    private static final int GRAY = Color.rgb(128, 128, 128);
    /**
     * main, started and view are all set by open; started is also what leave tears down.
     */
    private MainActivity main;
    private org.robolectric.android.controller.ActivityController<MainActivity> started;
    private ImageEditView view;

    /**
     * Runs after each test and takes the activity that open built through pause, stop and destroy
     * in lifecycle order.
     */
    @org.junit.After
    public void leave() {
        // EventBus is one per process: the screens of earlier tests must not open this test's picture
        started.pause().stop().destroy();
    }

    // Jobs 1, 2 and 3
    @Test
    public void removeQuickFixAndRestorePaintedSpots() throws Exception {
        // The two black spots start out unedited; only the one under the stroke should change.
        open(spots());
        ((SeekBar) main.findViewById(R.id.sbContactSize)).setProgress(0); // the smallest brush
        // A stroke in image pixels across the spot at (250,250), 20 px long, which the brush of
        // size 0 keeps close to the spot.
        stroke(240, 250, 260, 250);
        // btnGo applies this tool to the painted area, and the result arrives later, so await
        // polls for it.
        click(R.id.btnGo);
        await(() -> mask().getPixel(250, 250) != Color.BLACK);
        // A tolerance of 40 lets the filled centre fall anywhere from 88 to 168 on each channel.
        assertNear(GRAY, mask().getPixel(250, 250), 40);
        // The spot that was not painted stays pure black and the corner stays exactly gray, so
        // only the stroked area was touched.
        assertEquals(Color.BLACK, mask().getPixel(100, 400));
        assertEquals(GRAY, mask().getPixel(30, 30));

        // With tool 1 the stroke alone starts the fix; no btnGo press follows.
        tool(1);
        stroke(90, 400, 110, 400);
        await(() -> mask().getPixel(100, 400) != Color.BLACK);
        assertNear(GRAY, mask().getPixel(100, 400), 40);
        assertEquals(GRAY, mask().getPixel(30, 30));

        // Tool 2 paints back over the first spot, and after btnGo it must be black again while the
        // fix at (100,400) is kept.
        tool(2);
        stroke(240, 250, 260, 250);
        click(R.id.btnGo);
        await(() -> mask().getPixel(250, 250) == Color.BLACK);
        assertNear(GRAY, mask().getPixel(100, 400), 40);
    }

    // Jobs 4 and 5
    @Test
    public void cloneStampCopiesStartToEndAndViewPansZoomsRotates() throws Exception {
        open(spots());
        // Tool 3 is the clone stamp; its drag is given in view coordinates, not image pixels.
        tool(3);
        int cx = view.getWidth() / 2, cy = view.getHeight() / 2;
        // The finger goes from 200 px below the view centre up to 80 px below it, so the start and
        // end points are different image pixels.
        drag(cx, cy + 200, cx, cy + 80);
        // The end point mapped back to image pixels; the int casts truncate it to the pixel that
        // holds it.
        float[] end = toImage(cx, cy + 80);
        // The stamp is only placed at this point: the end pixel stays gray until btn_use applies
        // the copy.
        assertEquals(GRAY, mask().getPixel((int) end[0], (int) end[1]));
        click(R.id.btn_use);
        AppStart.idle(500);
        // After btn_use the end pixel holds the black copied from the start point, while the spot
        // and the corner keep their values.
        assertEquals(Color.BLACK, mask().getPixel((int) end[0], (int) end[1]));
        assertEquals(Color.BLACK, mask().getPixel(250, 250));
        assertEquals(GRAY, mask().getPixel(30, 30));

        // Tool 4 moves the view rather than the picture.
        tool(4);
        float[] before = toImage(cx, cy);
        // A panning drag keeps the same image point under the finger: the point under the finger
        // before the drag must map back within 3 px of the point under it after.
        drag(cx, cy, cx + 40, cy + 30);
        float[] after = toImage(cx + 40, cy + 30);
        assertEquals(before[0], after[0], 3);
        assertEquals(before[1], after[1], 3);
        float scale = content().getScale().x;
        // The fingers spread from radius 100 to 200, doubling their distance, so the scale must
        // grow by more than 1.5 times.
        pinch(cx, cy, 100, 200, false);
        assertTrue(content().getScale().x > scale * 1.5f);
        // The fingers turn a quarter round at a fixed radius of 100, and the content must turn by
        // more than 30 in getRotate's units.
        pinch(cx, cy, 100, 100, true);
        assertTrue(Math.abs(content().getRotate()) > 30);

        for (int i = 0; i < 3; i++) pinch(cx, cy, 50, 500, false); // so far in that the stamp covers no pixel
        // Nothing is asserted after this stamp; the test only needs btn_use to return when the
        // stamp covers no pixel.
        tool(3);
        drag(cx, cy + 200, cx, cy + 80);
        click(R.id.btn_use);
    }

    // Jobs 6, 9 and 10
    @Test
    public void whiteningMosaicAndBlurChangeOnlyPaintedAreas() throws Exception {
        // A 500 by 500 checker of 2 by 2 cells: (0,0) is black, (2,0) is white and (2,2) is black
        // again.
        Bitmap checker = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 500; y++)
            for (int x = 0; x < 500; x++)
                checker.setPixel(x, y, ((x / 2 + y / 2) % 2 == 0) ? Color.BLACK : Color.WHITE);
        open(checker);
        // Tool 5, after btnGo, must lift the red channel at the stroke's middle above 40.
        tool(5);
        stroke(100, 100, 120, 100);
        click(R.id.btnGo);
        await(() -> Color.red(mask().getPixel(110, 100)) > 40);
        // (460,460) gives 230 + 230, an even sum, so the pixel is black in the checker and must
        // still be black, far from any stroke.
        assertEquals(Color.BLACK, mask().getPixel(460, 460));

        // Tool 8 works on the stroke alone and needs no btnGo.
        tool(8);
        stroke(400, 100, 420, 100);
        // In the checker a pixel equals its right neighbour only at even x, 5 of 10 per row, so 50
        // in this 10 by 10 patch; mosaic blocks must raise that above 80.
        int same = 0;
        for (int y = 90; y < 100; y++)
            for (int x = 400; x < 410; x++)
                if (mask().getPixel(x, y) == mask().getPixel(x + 1, y)) same++;
        assertTrue("mosaic blocks " + same, same > 80);

        tool(9);
        stroke(100, 400, 120, 400);
        // Blur mixes black and white, so the red channel must fall between the two, here from 61
        // to 199.
        int gray = Color.red(mask().getPixel(110, 400));
        assertTrue("blurred " + gray, gray > 60 && gray < 200);
        // (460,462) gives 230 + 231, an odd sum, so white; both far pixels keep their checker
        // colours.
        assertEquals(Color.BLACK, mask().getPixel(460, 460));
        assertEquals(Color.WHITE, mask().getPixel(460, 462));

        TransitionStack.diskLruCacheHelper = null; // as when the undo cache cannot be opened
        // A blur stroke with no undo cache must still finish, which shows as the loading view
        // going away.
        stroke(100, 300, 120, 300);
        await(() -> !main.findViewById(R.id.loadProBarView).isShown());
    }

    // Jobs 11, 12 and 13
    @Test
    public void undoRedoAcrossToolsSeeResetAndLeave() throws Exception {
        // editGuide is read by open, which commits it as the editor-guide preference before the
        // activity starts.
        editGuide = true;
        open(spots());
        ViewGroup screen = main.findViewById(android.R.id.content);
        assertEquals(2, screen.getChildCount()); // the editor's first-use guide is over the screen
        // Two steps from two tools, mosaic on one spot and blur on the other, each awaited until
        // stored, so undo has two entries.
        tool(8);
        stroke(240, 250, 260, 250);
        await(() -> mask().getPixel(250, 250) != Color.BLACK);
        await(() -> !main.findViewById(R.id.loadProBarView).isShown());
        tool(9);
        stroke(90, 400, 110, 400);
        await(() -> mask().getPixel(100, 400) != Color.BLACK);
        // The loading view covers the screen until the step is stored for undo.
        await(() -> !main.findViewById(R.id.loadProBarView).isShown());
        // The exact blurred colour is kept so redo can be checked to bring back the same pixel.
        int blurred = mask().getPixel(100, 400);

        click(R.id.btn_last); // the blur goes, the mosaic stays
        await(() -> mask().getPixel(100, 400) == Color.BLACK);
        assertTrue(mask().getPixel(250, 250) != Color.BLACK);
        // Redo brings back the blur pixel for pixel.
        click(R.id.btn_next);
        await(() -> mask().getPixel(100, 400) == blurred);
        click(R.id.btn_last);
        await(() -> mask().getPixel(100, 400) == Color.BLACK);
        stroke(400, 100, 420, 100); // a new step: the undone blur can't be redone over it
        await(() -> !main.findViewById(R.id.loadProBarView).isShown());
        // Redo after the new step finds nothing to redo, so the blurred spot stays black.
        click(R.id.btn_next);
        AppStart.idle(500);
        assertEquals(Color.BLACK, mask().getPixel(100, 400));

        // Image pixel (250,250) mapped to view coordinates, for reading the drawn frame with
        // shown.
        float[] spot = {250, 250};
        content().getMatrix().mapPoints(spot);
        // While btn_see is held down the editor draws the unedited picture, so the spot is black;
        // on release the edit shows again.
        View see = main.findViewById(R.id.btn_see);
        long t = SystemClock.uptimeMillis();
        see.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(Color.BLACK, shown(spot));
        see.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(shown(spot) != Color.BLACK);

        // btn_refresh resets at once: both spots are black again with no wait.
        click(R.id.btn_refresh);
        assertEquals(Color.BLACK, mask().getPixel(250, 250));
        assertEquals(Color.BLACK, mask().getPixel(100, 400));

        // Leaving asks first; text finds the view showing the alt_out string, and tapping it
        // confirms.
        click(R.id.btn_home);
        text(main.getWindow().getDecorView(), main.getString(R.string.alt_out)).performClick();
        AppStart.idle(1000);
        // After leaving, the editor fragment is gone and the screen has one child again.
        assertNull(fragment(ImageEditFragment.class));
        assertEquals(1, screen.getChildCount()); // and went with the editor
    }

    // Jobs 7 and 8
    @Test
    public void filterAndEffectItemsApplyTheirFilterAndLockedOnesAskToUnlock() throws Exception {
        // Registered on EventBus before any tap, so it sees every type-1017 event from this test.
        Events events = new Events();
        open(spots());
        tool(6);
        // 128 x 0.75 = 96, the value checked within 3 per channel.
        item(R.id.filterRecycleView, 3); // linear: every channel x 0.75
        assertNear(Color.rgb(96, 96, 96), view.getResultBitmap().getPixel(30, 30), 3);
        // Row 12 is locked: the tap posts a type-1017 event and the picture keeps the filter from
        // row 3.
        item(R.id.filterRecycleView, 12);
        assertEquals(1017, events.last.getType());
        assertNear(Color.rgb(96, 96, 96), view.getResultBitmap().getPixel(30, 30), 3);

        tool(7);
        // The effect tool starts from the filtered picture, so its mask already holds 96.
        assertNear(Color.rgb(96, 96, 96), mask().getPixel(30, 30), 3);
        // Cleared so the next check counts only an event sent by row 12.
        events.last = null;
        item(R.id.effectRecycleView, 1); // brightness
        assertTrue(view.getResultBitmap().getPixel(30, 30) != Color.rgb(96, 96, 96));
        // The bar at its far end drives the pixel to white, and at its start to black.
        slide(R.id.sbX, 1);
        assertEquals(Color.WHITE, view.getResultBitmap().getPixel(30, 30));
        slide(R.id.sbX, 0);
        assertEquals(Color.BLACK, view.getResultBitmap().getPixel(30, 30));
        item(R.id.effectRecycleView, 12);
        assertEquals(1017, events.last.getType());
        // Unregisters, so later tests' events do not reach this catcher.
        events.close();
    }

    // Jobs 7, 8 and 14 when their cache folders can't be opened
    @Test
    public void filterEffectAndShareGoOnWithoutTheirCaches() throws Exception {
        // A plain file is made under each cache folder's name, so none of the folders can be
        // created; createNewFile returns true only when it made a new file.
        for (String dir : new String[]{Constants.DIR_DISK_FILTER, Constants.DIR_DISK_EFFECT, Constants.DIR_DISK_CACHE})
            assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), dir).createNewFile());
        open(spots());
        tool(6);
        item(R.id.filterRecycleView, 3);
        assertNear(Color.rgb(96, 96, 96), view.getResultBitmap().getPixel(30, 30), 3);
        tool(7);
        item(R.id.effectRecycleView, 1);
        // Sharing with no cache folder must still end with loadView hidden.
        click(R.id.btn_share);
        assertTrue(!main.findViewById(R.id.loadView).isShown());
    }

    // Jobs 14 and 15
    @Test
    public void saveWritesChosenFormatRemembersSettingsAndKeepsLimits() throws Exception {
        Events events = new Events();
        open(spots());
        // btn_share opens SaveShareFragment; 1500 ms of idle lets it appear.
        click(R.id.btn_share);
        AppStart.idle(1500);
        SaveShareFragment save = fragment(SaveShareFragment.class);
        assertNotNull(save);

        // Opens the save panel and its settings section.
        click(R.id.btn_save_share);
        click(R.id.ll_setting_title);
        click(R.id.rb_quality_100); // VIP only
        // The VIP-only choice is refused with a type-1017 event.
        assertEquals(1017, events.last.getType());
        click(R.id.rb_png);
        ((CheckBox) main.findViewById(R.id.cb_save_config)).setChecked(true);
        click(R.id.ll_setting_title);
        PrefHelper prefs = new PrefHelper();
        assertTrue(prefs.isSaveConfig());
        assertEquals(Bitmap.CompressFormat.PNG, prefs.getFormat());
        // Quality stays 75, since the 100 choice was refused.
        assertEquals(75, prefs.getQuality());

        // Row 0 saves; the save is done once its RecentBean record is written.
        item(R.id.saveRecycleView, 0);
        await(() -> LitePal.findAll(RecentBean.class).size() == 1);
        File saved = new File(LitePal.findAll(RecentBean.class).get(0).getPath());
        // The file lands directly in PICTURE_IMAGE with a .png name, because PNG was chosen.
        assertEquals(Constants.PICTURE_IMAGE.getAbsolutePath(), saved.getParent());
        assertTrue(saved.getName().endsWith(".png"));
        Bitmap out = BitmapFactory.decodeFile(saved.getAbsolutePath());
        // No edits were made, so the decoded file keeps the spot black and the background gray.
        assertEquals(Color.BLACK, out.getPixel(250, 250));
        assertEquals(GRAY, out.getPixel(30, 30));

        // The free saves are used up: a non-VIP user is sent to unlock and nothing is written.
        int files = Constants.PICTURE_IMAGE.list().length;
        while (prefs.getSavePhotoNum() < 5) prefs.setSavePhotoNum().commit();
        // Cleared so only an event from this second save is seen.
        events.last = null;
        item(R.id.saveRecycleView, 0);
        AppStart.idle(1000);
        assertEquals(1017, events.last.getType());
        // The folder holds as many files as before: the refused save wrote nothing.
        assertEquals(files, Constants.PICTURE_IMAGE.list().length);
        prefs.setCanSavePhoto().commit();
        events.close();
    }

    // Job 15
    @Test
    public void shareSendsTheSavedFileToTheChosenApp() throws Exception {
        open(spots());
        click(R.id.btn_share);
        AppStart.idle(1500);
        click(R.id.btn_save_share);
        // A file is saved first; its name must end the URI that is shared.
        item(R.id.saveRecycleView, 0);
        await(() -> LitePal.findAll(RecentBean.class).size() == 1);
        File saved = new File(LitePal.findAll(RecentBean.class).get(0).getPath());
        // Installing a package with this name gives the share row an app to send to.
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        twitter.applicationInfo = new android.content.pm.ApplicationInfo();
        twitter.applicationInfo.packageName = twitter.packageName;
        shadowOf(main.getPackageManager()).installPackage(twitter);
        item(R.id.saveRecycleView, 5); // save_share_type 1004: Twitter
        // Sharing starts an ACTION_SEND intent aimed at that package, with the saved file as the
        // stream from the app's file provider.
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.twitter.android", send.getPackage());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ralbenex.photoretouch.inapp.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(saved.getName()));

    }

    // ---- helpers ----

    /** A gray picture with black spots at (250,250) and (100,400). */
    private static Bitmap spots() {
        // 8 px black circles on a 500 by 500 gray picture; every test reads pixels at these
        // centres.
        Bitmap b = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(GRAY);
        Paint p = new Paint();
        p.setColor(Color.BLACK);
        c.drawCircle(250, 250, 8, p);
        c.drawCircle(100, 400, 8, p);
        return b;
    }

    /**
     * False unless a test sets it before open; JUnit makes a new instance for each test, so it
     * never carries over.
     */
    private boolean editGuide;

    /** Main screen as the start leaves it; the drawn picture is picked from the album and opened. */
    private void open(Bitmap picture) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.grantPermissions();
        new PrefHelper().setShowMainGuide(false).commit();
        new PrefHelper().setShowImageEditGuide(editGuide).commit();
        // The undo stack is one per process and keeps its cache folder: point it at this test's, as a new process would.
        TransitionStack.diskLruCacheHelper = new DiskLruCacheHelper();
        // setup runs the activity through create, start and resume.
        started = Robolectric.buildActivity(MainActivity.class).setup();
        main = started.get();
        AppStart.idle(300);
        // Constants keeps the first test's storage root; the storage this test sees is pointed there.
        ShadowEnvironment.setExternalStorageDirectory(Constants.PICTURE_IMAGE.getParentFile().getParentFile().getParentFile().toPath());
        // Written as PNG at quality 100 so every pixel reaches the editor unchanged.
        File file = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path goes in as though picked from the album; the editor opens on the looper during
        // the 1500 ms idle.
        fragment(MainFragment.class).onChooseAlbumListener(file.getAbsolutePath());
        AppStart.idle(1500);
        assertNotNull(fragment(ImageEditFragment.class));
        view = main.findViewById(R.id.editView);
        // The view must be laid out, because helpers take its centre and size.
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
    }

    /**
     * Returns the first match among the activity's fragments and their direct children, or null;
     * fragments nested deeper are not searched.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(c)) return type.cast(c);
            }
        }
        return null;
    }

    private RenderContent content() {
        return view.getController().renderContent;
    }

    /**
     * The bitmap the tests read as the picture being edited.
     */
    private Bitmap mask() {
        return content().getMask();
    }

    /** Drags a finger in image coordinates (mapped into the view as the view shows the image). */
    private void stroke(float... xy) throws Exception {
        Matrix m = content().getMatrix();
        // Copied so mapPoints does not change the caller's array.
        float[] pts = xy.clone();
        m.mapPoints(pts);
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, pts[0], pts[1]);
        for (int i = 0; i < pts.length; i += 2) {
            for (int s = 1; s <= 5; s++) {
                float x = i == 0 ? pts[0] : pts[i - 2] + (pts[i] - pts[i - 2]) * s / 5;
                float y = i == 0 ? pts[1] : pts[i - 1] + (pts[i + 1] - pts[i - 1]) * s / 5;
                touch(t + 10L * (i * 5 + s), MotionEvent.ACTION_MOVE, x, y);
            }
        }
        touch(t + 500, MotionEvent.ACTION_UP, pts[pts.length - 2], pts[pts.length - 1]);
        AppStart.idle(300);
    }

    /**
     * A one-finger event is sent to the editor view and recycled after use.
     */
    private void touch(long t, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Fails when the view is hidden instead of tapping it anyway.
     */
    private void click(int id) throws Exception {
        View v = main.findViewById(id);
        assertTrue(v.isShown());
        v.performClick();
        AppStart.idle(300);
    }

    /** Taps the tool bar's item at this position. */
    private void tool(int position) throws Exception {
        item(R.id.ctlView, position);
    }

    /** Catches the app's MainEvents, as MainActivity receives them. */
    public static class Events {
        volatile MainEvent last;

        Events() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void on(MainEvent e) {
            if (e.getType() == 1017) last = e;
        }

        void close() {
            EventBus.getDefault().unregister(this);
        }
    }

    private interface Check {
        boolean ok();
    }

    /**
     * Up to 100 rounds of 200 ms idle, 20 s of looper time; the last check runs once more, so a
     * failing condition fails the test.
     */
    private static void await(Check check) throws Exception {
        for (int i = 0; i < 100 && !check.ok(); i++) AppStart.idle(200);
        assertTrue(check.ok());
    }

    /**
     * Inverse of the content matrix: from view coordinates back to image pixels.
     */
    private float[] toImage(float x, float y) {
        Matrix inv = new Matrix();
        content().getInvertMatrix(inv);
        float[] p = {x, y};
        inv.mapPoints(p);
        return p;
    }

    /** One finger from (x0,y0) to (x1,y1) in view coordinates. */
    private void drag(float x0, float y0, float x1, float y1) throws Exception {
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, x0, y0);
        for (int s = 1; s <= 8; s++) touch(t + 20 * s, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * s / 8, y0 + (y1 - y0) * s / 8);
        touch(t + 200, MotionEvent.ACTION_UP, x1, y1);
        AppStart.idle(300);
    }

    /** Two fingers about (cx,cy), spreading from r0 to r1, or turning a quarter round at r0. */
    private void pinch(float cx, float cy, float r0, float r1, boolean turn) throws Exception {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        for (int s = 0; s <= 10; s++) {
            double a = turn ? Math.PI / 2 * s / 10 : 0;
            float r = r0 + (r1 - r0) * s / 10;
            MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            c[0].x = cx - (float) (r * Math.cos(a));
            c[0].y = cy - (float) (r * Math.sin(a));
            c[1].x = cx + (float) (r * Math.cos(a));
            c[1].y = cy + (float) (r * Math.sin(a));
            if (s == 0) {
                send(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, props, c, 0, 0, 1, 1, 0, 0, 0, 0));
                // The second pointer goes down as pointer index 1, which is packed into the action
                // bits by the shift.
                send(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, c, 0, 0, 1, 1, 0, 0, 0, 0));
            } else {
                send(MotionEvent.obtain(t, t + 20 * s, MotionEvent.ACTION_MOVE, 2, props, c, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            if (s == 10) {
                // Pointer 1 lifts first, then the last finger with ACTION_UP, closing the gesture.
                send(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, c, 0, 0, 1, 1, 0, 0, 0, 0));
                send(MotionEvent.obtain(t, t + 230, MotionEvent.ACTION_UP, 1, props, c, 0, 0, 1, 1, 0, 0, 0, 0));
            }
        }
        AppStart.idle(300);
    }

    private void send(MotionEvent e) {
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Slides a finger along the bar from its middle to this fraction of its length. */
    private void slide(int id, float fraction) throws Exception {
        SeekBar bar = main.findViewById(id);
        float y = bar.getHeight() / 2f, x0 = bar.getWidth() / 2f;
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        AppStart.idle(1000);
    }

    /** The editor's pixel at this view point, as drawn now. */
    private int shown(float[] point) {
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
        return frame.getPixel((int) point[0], (int) point[1]);
    }

    /** Taps the row at this position of a list on screen. */
    private void item(int listId, int position) throws Exception {
        RecyclerView list = main.findViewById(listId);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppStart.idle(500);
    }


    /**
     * Compares red, green and blue within the tolerance, ignores alpha, and shows both colours in
     * hex on failure.
     */
    private static void assertNear(int expected, int actual, int tolerance) {
        assertTrue(String.format("%08x vs %08x", expected, actual),
                Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance
                        && Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance);
    }
}

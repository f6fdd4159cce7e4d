/*
 * Exercises the main screen the launch hands over to, starting each test from the preferences
 * Shell.afterStart writes as if the first-launch steps were done. Files and LitePal rows are made
 * before Shell.main builds the activity, so the lists are checked against what the activity loads
 * when it is created. Clicks go through click, which performs the click and then calls
 * AppStart.idle. Results are read back with Shell.top, the shadow's started intents and a new
 * PrefHelper. Native graphics mode makes the bitmaps drawn here compress into real image files.
 */
package com.ralbenex.photoretouch.shell;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.adapter.RecentAdapter;
import com.ralbenex.photoretouch.database.bean.AlbumBean;
import com.ralbenex.photoretouch.database.bean.RecentBean;
import com.ralbenex.photoretouch.dialog.AddImageDialog;
import com.ralbenex.photoretouch.dialog.AlertDialog;
import com.ralbenex.photoretouch.dialog.RateDialog;
import com.ralbenex.photoretouch.start.AppStart;
import com.ralbenex.photoretouch.ui.MainActivity;
import com.ralbenex.photoretouch.ui.fragment.ImageEditFragment;
import com.ralbenex.photoretouch.ui.fragment.SettingFragment;
import com.ralbenex.photoretouch.ui.fragment.SubscriptionInstruFragment;
import com.ralbenex.photoretouch.ui.fragment.UpgradeMemFragment;
import com.ralbenex.photoretouch.ui.fragment.VideoEditFragment;
import com.ralbenex.photoretouch.utils.GuidePageUtils;
import com.ralbenex.photoretouch.utils.PrefHelper;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;
import com.yanzhenjie.album.app.camera.CameraActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen after the start: recent and album lists, settings, the rate dialog, adding a picture or video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    /**
     * Destroys the activities that Shell.main opened and unregisters every tracked one from the
     * event bus before the next test.
     */
    @After
    public void tearDown() {
        Shell.closeAll();
    }

    /**
     * Writes a solid 64 by 48 PNG into the app's files directory and returns it, giving tests a
     * decodable image path; the same name overwrites the earlier file.
     */
    private static File picture(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.rgb(40, 120, 200));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Makes a one-second 160 by 120 test clip with the ffmpeg program, which must be installed
     * where the tests run, or start throws; -y overwrites an earlier clip, and a non-zero exit
     * code fails the test here.
     */
    private static File video() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=size=160x120:rate=10", "-t", "1", "-pix_fmt", "yuv420p", file.getPath())
                .redirectErrorStream(true).start();
        assertEquals(0, p.waitFor());
        return file;
    }

    /**
     * Works only for rows already laid out, because findViewHolderForAdapterPosition gives null
     * for any other row and the field access then throws.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View v) throws Exception {
        v.performClick();
        AppStart.idle(300);
    }

    /**
     * Returns the first RateDialog that is still added, or null, so a dismissed dialog counts as
     * absent.
     */
    private static RateDialog rateDialog(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RateDialog && f.isAdded()) {
                return (RateDialog) f;
            }
        }
        return null;
    }

    @Test
    public void recentListShowsSavedItemsAndDropsGoneFilesAlbumListGetsTheDefaultAlbum() throws Exception {
        Shell.afterStart(true);
        File kept = picture("kept.png");
        assertTrue(new RecentBean(kept.getPath(), false).save());
        // This row points to a file that was never written, so the list must show only the first
        // row.
        assertTrue(new RecentBean(new File(kept.getParent(), "gone.png").getPath(), false).save());

        MainActivity main = Shell.main();
        RecyclerView recent = main.findViewById(R.id.recentView);
        assertEquals(1, recent.getAdapter().getItemCount());
        assertEquals(kept.getPath(), ((RecentAdapter) recent.getAdapter()).getItem(0).getPath());
        // The table is read after the activity has loaded; its single row shows that the missing
        // file's row was deleted, not merely hidden.
        List<RecentBean> stored = LitePal.findAll(RecentBean.class);
        assertEquals(1, stored.size());
        assertEquals(kept.getPath(), stored.get(0).getPath());

        RecyclerView albums = main.findViewById(R.id.albumView);
        String defaultName = main.getString(R.string.label_default_album);
        // With no album saved, the activity creates one named by the default label, and that album
        // is both shown and stored.
        assertEquals(1, albums.getAdapter().getItemCount());
        assertTrue(Shell.shows(albums, defaultName));
        assertEquals(defaultName, LitePal.findAll(AlbumBean.class).get(0).getAlbumName());

        // Tapping the row opens the image editor with the path among its arguments; Shell.argsHold
        // compares each argument's string form to the path.
        click(row(recent, 0));
        Fragment editor = Shell.top(main);
        assertTrue(editor instanceof ImageEditFragment);
        assertTrue(Shell.argsHold(editor, kept.getPath()));
    }

    @Test
    public void albumListKeepsSavedAlbumsWithoutAddingTheDefault() throws Exception {
        Shell.afterStart(true);
        // A saved album means no default album is added, so the list and the table each hold one
        // entry.
        assertTrue(new AlbumBean("Trips").save());
        MainActivity main = Shell.main();
        RecyclerView albums = main.findViewById(R.id.albumView);
        assertEquals(1, albums.getAdapter().getItemCount());
        assertTrue(Shell.shows(albums, "Trips"));
        assertEquals(1, LitePal.findAll(AlbumBean.class).size());
    }

    @Test
    public void settingsRowsEachDoTheirJob() throws Exception {
        Shell.afterStart(true);
        MainActivity main = Shell.main();
        click(main.findViewById(R.id.btn_info));
        SettingFragment settings = (SettingFragment) Shell.top(main);
        RecyclerView rows = settings.getView().findViewById(R.id.settingView);
        // The five rows are used by position below: upgrade, support mail, rate, subscription
        // instructions and the guide switch.
        assertEquals(5, rows.getAdapter().getItemCount());

        click(row(rows, 0));
        assertTrue(Shell.top(main) instanceof UpgradeMemFragment);
        // Back must return to the same settings instance, not a new one.
        main.onBackPressed();
        AppStart.idle(300);
        assertSame(settings, Shell.top(main));

        click(row(rows, 1));
        Intent mail = shadowOf(main).getNextStartedActivity();
        // The mail row sends an ACTION_SENDTO intent with a mailto address as its data.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@company.example", mail.getDataString());

        // The rate flag starts false; the rate row opens this package's store page and sets the
        // flag.
        assertFalse(new PrefHelper().getRateApp());
        click(row(rows, 2));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        assertTrue(new PrefHelper().getRateApp());

        click(row(rows, 3));
        assertTrue(Shell.top(main) instanceof SubscriptionInstruFragment);
        click(main.findViewById(R.id.sub_instruction_back));
        assertSame(settings, Shell.top(main));

        // Turning the switch off writes the preference at once; reopening settings builds a new
        // list, whose switch must read the stored false.
        Switch guide = row(rows, 4).findViewById(R.id.item_switch);
        assertTrue(guide.isShown() && guide.isChecked());
        click(guide);
        assertFalse(new PrefHelper().isShowGuide());
        click(settings.getView().findViewById(R.id.back));
        click(main.findViewById(R.id.btn_info));
        RecyclerView again = Shell.top(main).getView().findViewById(R.id.settingView);
        assertFalse("read back", ((Switch) row(again, 4).findViewById(R.id.item_switch)).isChecked());
    }

    @Test
    public void rateDialogOnALaterLaunchSendsTheStoreIntentAndIsRemembered() throws Exception {
        // afterStart(false) marks a later launch, on which the main screen shows the rate dialog.
        Shell.afterStart(false);
        MainActivity main = Shell.main();
        RateDialog dialog = rateDialog(main);
        assertNotNull(dialog);
        click(dialog.getView().findViewById(R.id.rate_now));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        assertTrue(new PrefHelper().getRateApp());
        // Rating dismisses the dialog, and the stored flag keeps a fresh main screen from showing
        // it again.
        assertNull(rateDialog(main));

        assertNull("rated: not asked again", rateDialog(Shell.main()));
    }

    @Test
    public void rateDialogSkipsTheFirstLaunchAndComesBackAfterLater() throws Exception {
        Shell.afterStart(true);
        // The first main activity shows no dialog, but the second one built in this test does.
        assertNull(rateDialog(Shell.main()));
        RateDialog second = rateDialog(Shell.main());
        assertNotNull(second);
        // Later dismisses the dialog without setting the rate flag, so the next main activity asks
        // again.
        click(second.getView().findViewById(R.id.rate_later));
        assertFalse(second.isAdded());
        assertFalse(new PrefHelper().getRateApp());
        assertNotNull(rateDialog(Shell.main()));
    }

    @Test
    public void addImageChoicesOpenThePickerOrCameraAndThePickOpensItsEditor() throws Exception {
        Shell.afterStart(true);
        String picture = picture("pick.png").getPath();
        String clip = video().getPath();
        // The three arrays are read together by index: the dialog choice, the picker it must
        // start, and the editor the result must open; index 1 is the camera, index 2 the video.
        int[] choices = {R.id.choose_album, R.id.choose_camera, R.id.choose_video};
        Class<?>[] pickers = {AlbumActivity.class, CameraActivity.class, AlbumActivity.class};
        Class<?>[] editors = {ImageEditFragment.class, ImageEditFragment.class, VideoEditFragment.class};
        for (int i = 0; i < choices.length; i++) {
            // A fresh main activity each pass keeps one choice's dialog and fragments out of the
            // next pass.
            MainActivity main = Shell.main();
            click(main.findViewById(R.id.btnAddImage));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof AddImageDialog && dialog.isShowing());
            click(dialog.findViewById(choices[i]));
            Intent picker = shadowOf(main).getNextStartedActivity();
            assertEquals(pickers[i].getName(), picker.getComponent().getClassName());
            // Resolving checks that the picker is declared in the manifest, since the shadow
            // records starts even for undeclared activities.
            assertNotNull("declared", main.getPackageManager().resolveActivity(picker, 0));

            String path = i == 2 ? clip : picture;
            // The result reaches the app through the picker's static sResult callback rather than
            // a running picker: the camera takes one path, the album a list of AlbumFile.
            if (i == 1) {
                CameraActivity.sResult.onAction(path);
            } else {
                AlbumFile file = new AlbumFile();
                file.setPath(path);
                ArrayList<AlbumFile> result = new ArrayList<>();
                result.add(file);
                AlbumActivity.sResult.onAction(result);
            }
            AppStart.idle(500);
            // The pick must close the add dialog and open the matching editor with the picked path
            // in its arguments.
            assertFalse(dialog.isShowing());
            Fragment editor = Shell.top(main);
            assertEquals(editors[i], editor.getClass());
            assertTrue(Shell.argsHold(editor, path));
        }
    }

    @Test
    public void destroyedMainScreenLeavesTheEventBus() throws Exception {
        Shell.afterStart(true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(EventBus.getDefault().isRegistered(Shell.track(c.get())));
        c.pause().stop().destroy();
        // setup runs the activity through resume, where it registers on the default bus; destroy
        // must unregister it.
        assertFalse(EventBus.getDefault().isRegistered(c.get()));
    }

    @Test
    public void addImageDialogBuildsFromEachConstructorAndACustomAlertShowsAgainAfterBack() throws Exception {
        Shell.afterStart(true);
        MainActivity main = Shell.main();
        // Each lookup returns non-null only if that constructor set the dialog's content.
        assertNotNull(new AddImageDialog(main).findViewById(R.id.topSuperTextView));
        assertNotNull(new AddImageDialog(main, 0).findViewById(R.id.choose_album));

        TextView content = new TextView(main);
        AlertDialog alert = AlertDialog.create(AlertDialog.DialogStyle.TYPE_CUSTOM).setContentView(content);
        // The same AlertDialog fragment is shown twice, checking that its custom content shows
        // again after a cancel.
        for (int i = 0; i < 2; i++) {
            alert.show(main.getSupportFragmentManager(), "custom");
            AppStart.idle(300);
            assertTrue(content.isShown());
            alert.getDialog().cancel(); // as the back key does
            AppStart.idle(300);
        }
    }

    @Test
    public void mainGuideLetsGoOfItsLastPageOnceDone() throws Exception {
        Shell.afterStart(true);
        // Turns the main guide back on, since afterStart switches it off.
        new PrefHelper().setShowMainGuide(true).commit();
        MainActivity main = Shell.main();
        click(main.findViewById(R.id.guide_next));
        click(main.findViewById(R.id.guide_next));
        assertNull(main.findViewById(R.id.guide_next));
        // Once the guide's view leaves the activity, GuidePageUtils' static mView must be cleared
        // too, so no reference to it remains.
        assertNull(ReflectionHelpers.getStaticField(GuidePageUtils.class, "mView"));
    }
}

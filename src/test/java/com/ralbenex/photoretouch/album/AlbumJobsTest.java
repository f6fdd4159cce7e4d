/*
 * Drives the album features of MainActivity under Robolectric on a tall screen, finding views by
 * their text or id and tapping the nearest clickable view, as a finger would. openMain empties the
 * albums folder and starts the activity; the album list's swipe menus and the file grid are
 * reached by drawing frames so that they lay out and animate. Results are checked as files under
 * Constants.ALBUM, as LitePal rows of AlbumBean and RecentBean, and as fragments in the support
 * fragment manager. Dialogs are found by their fragment tags: name, lock, pwd and add.
 */
package com.ralbenex.photoretouch.album;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.database.bean.AlbumBean;
import com.ralbenex.photoretouch.database.bean.RecentBean;
import com.ralbenex.photoretouch.start.AppStart;
import com.ralbenex.photoretouch.ui.MainActivity;
import com.ralbenex.photoretouch.ui.fragment.AlbumFragment;
import com.ralbenex.photoretouch.ui.fragment.ImageEditFragment;
import com.ralbenex.photoretouch.ui.fragment.VideoEditFragment;
import com.ralbenex.photoretouch.utils.PrefHelper;
import com.ralbenex.photoretouch.utils.constants.Constants;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;
import com.yanzhenjie.album.app.camera.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.ralbenex.photoretouch.shell.Shell.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Albums and recent items, each job driven from the main screen through the app's own views. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class AlbumJobsTest {

    /**
     * Set by openMain; every helper that reads views needs openMain to have run first.
     */
    private MainActivity main;

    // Job 1
    @Test
    public void createAlbumFromAlbumRowSavesNamedAlbumAndRefusesEmptyName() throws Exception {
        openMain();
        createAlbum("");
        EditText name = dialogView("name").findViewById(R.id.et_input);
        assertEquals(main.getString(R.string.err_empty), String.valueOf(name.getError()));
        // After the refused empty name, only the default album exists.
        assertEquals(1, LitePal.findAll(AlbumBean.class).size()); // only the default album

        // The name dialog stays open after its error, so the same dialog takes the valid name.
        typeAndConfirm("name", "Trips");
        assertTrue(albumNames().contains("Trips"));
        assertNotNull(row("Trips"));
    }

    // Job 2
    @Test
    public void openAndDeleteAlbumFromSwipeMenu() throws Exception {
        openMain();
        createAlbum("Keep");
        createAlbum("Gone");

        AlbumFragment album = openAlbum("Keep");
        assertNotNull(album);
        back();

        // Deleting through the swipe menu removes both the row in the list and the album's
        // database entry.
        menu("Gone", R.string.album_delete);
        assertNull(row("Gone"));
        assertFalse(albumNames().contains("Gone"));
        assertTrue(albumNames().contains("Keep"));
    }

    // Job 3
    @Test
    public void lockedAlbumAsksForPasswordAndUnlockClearsIt() throws Exception {
        openMain();
        createAlbum("Secret");
        openAlbum("Secret");
        // In the album screen tv_lock opens the lock dialog; on an unlocked album the typed text
        // becomes the password, trailing space included.
        tap(main.findViewById(R.id.tv_lock));
        typeAndConfirm("lock", "pw42 ");
        assertTrue(album("Secret").isLock());
        back();

        menu("Secret", R.string.album_open);
        typeAndConfirm("pwd", "nope");
        EditText pwd = dialogView("pwd").findViewById(R.id.et_input);
        assertEquals(main.getString(R.string.err_pwd), String.valueOf(pwd.getError()));
        // A wrong password keeps the album closed.
        assertNull(fragment(AlbumFragment.class));
        // The password must match exactly, trailing space included, for the album to open.
        typeAndConfirm("pwd", "pw42 ");
        assertNotNull(fragment(AlbumFragment.class));

        AppStart.idle(600); // the lock button ignores taps closer than 500 ms
        tap(main.findViewById(R.id.tv_lock));
        // Typing the right password in the lock dialog of a locked album unlocks it.
        typeAndConfirm("lock", "pw42 ");
        AlbumBean stored = album("Secret");
        assertFalse(stored.isLock());
        // Unlocking also clears the stored password to an empty string.
        assertEquals("", stored.getPassword());
    }

    // Job 4
    @Test
    public void importPhotosFromPickerCopiesThemAndDeletesOriginalsWhenAsked() throws Exception {
        File dir = openMainAndDefaultAlbum();
        // Both pictures are made in the picture folder, outside any album, so that the import has
        // something to copy and the originals can be checked afterwards.
        File a = picture("a.jpg", Color.RED), b = picture("b.jpg", Color.BLUE);

        tap(main.findViewById(R.id.iv_add));
        // The first tap opens a chooser; its option is found by the text of alert_choose_album.
        tap(text(main.getWindow().getDecorView(), main.getString(R.string.alert_choose_album)));
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), picker.getComponent().getClassName());
        // The picker hands its checked files to the callback it was given, as its callbackResult does.
        ArrayList<AlbumFile> picked = new ArrayList<>();
        for (File f : new File[]{a, b}) {
            AlbumFile af = new AlbumFile();
            af.setPath(f.getAbsolutePath());
            picked.add(af);
        }
        // sResult is the static callback the picker was given.
        AlbumActivity.sResult.onAction(picked);
        AppStart.idle(800);

        // Before copying, the add dialog asks whether the originals may be deleted; cb_allow says
        // yes.
        View allow = dialogView("add");
        ((android.widget.CheckBox) allow.findViewById(R.id.cb_allow)).setChecked(true);
        tap(allow.findViewById(R.id.dialog_confirm));
        AppStart.idle(800);

        assertTrue(new File(dir, "a.jpg").exists() && new File(dir, "b.jpg").exists());
        // Both originals are gone once copied, as the dialog allowed.
        assertFalse(a.exists() || b.exists());
        assertEquals(2, grid().getAdapter().getItemCount());
    }

    // Job 5
    @Test
    public void selectedFilesShareMoveDeleteAndEdit() throws Exception {
        openMain();
        createAlbum("Other");
        // The default album's folder is named by the label_default_album string.
        File dir = new File(Constants.ALBUM, main.getString(R.string.label_default_album));
        File one = picture(dir, "one.jpg", Color.GREEN), two = picture(dir, "two.jpg", Color.YELLOW);
        File three = picture(dir, "three.jpg", Color.CYAN), four = picture(dir, "four.jpg", Color.GRAY);
        openAlbum(main.getString(R.string.label_default_album));

        select(one);
        tap(main.findViewById(R.id.tv_share));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ralbenex.photoretouch.inapp.fileprovider", uri.getAuthority());

        // one is still selected from the share step, so the move below takes both one and two.
        select(two);
        // tv_zoom opens a dialog listing the albums; tapping Other moves the selected files there.
        tap(main.findViewById(R.id.tv_zoom));
        Dialog choose = ShadowDialog.getLatestDialog();
        tap(text(choose.getWindow().getDecorView(), "Other"));
        AppStart.idle(800);
        File other = new File(Constants.ALBUM, "Other");
        assertTrue(new File(other, "one.jpg").exists() && new File(other, "two.jpg").exists());
        assertFalse(one.exists() || two.exists());
        assertEquals(2, grid().getAdapter().getItemCount());

        // Only three is deleted on the next lines, so the selection was cleared by the move.
        select(three);
        tap(main.findViewById(R.id.tv_delete));
        AppStart.idle(800);
        assertFalse(three.exists());
        assertEquals(1, grid().getAdapter().getItemCount());

        select(four);
        tap(main.findViewById(R.id.tv_edit));
        ImageEditFragment editor = fragment(ImageEditFragment.class);
        assertNotNull(editor);
        // The editor receives the selected file's path in its arguments.
        assertTrue(editor.getArguments().toString().contains(four.getAbsolutePath()));
    }

    // Job 6
    @Test
    public void takePhotoAsksAlbumCameraAndImportsWhatItReturns() throws Exception {
        File dir = openMainAndDefaultAlbum();
        tap(main.findViewById(R.id.iv_add));
        tap(text(main.getWindow().getDecorView(), main.getString(R.string.alert_take_photo)));
        Intent cameraScreen = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), cameraScreen.getComponent().getClassName());

        // The library's camera screen asks the system camera app to write to a file it names.
        Activity camera = Robolectric.buildActivity(CameraActivity.class, cameraScreen).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        assertNotNull(capture.getParcelableExtra("output"));
        // No camera app exists here: the test answers in its place, writing a picture where it was asked to.
        java.lang.reflect.Field path = CameraActivity.class.getDeclaredField("mCameraFilePath");
        path.setAccessible(true);
        File shot = new File((String) path.get(camera));
        picture(shot.getParentFile(), shot.getName(), Color.MAGENTA);
        // Delivers RESULT_OK for the capture request, as the camera app would after writing the
        // file.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        AppStart.idle(1000);

        // The shot is imported into the default album as a single .jpg.
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpg"));
        assertEquals(1, grid().getAdapter().getItemCount());
    }

    // Job 7
    @Test
    public void recentEditOpensItsEditorAndMissingFileRowIsDropped() throws Exception {
        File saved = picture("saved.jpg", Color.RED);
        new RecentBean(saved.getAbsolutePath(), false).save();
        // The second row points to a file that was never written.
        new RecentBean(new File(saved.getParent(), "lost.jpg").getAbsolutePath(), false).save();
        openMain();

        // Opening main drops the row whose file is missing, from the database as well as the list.
        assertEquals(1, LitePal.findAll(RecentBean.class).size());
        RecyclerView recent = main.findViewById(R.id.recentView);
        assertEquals(1, recent.getAdapter().getItemCount());
        tap(recent.getChildAt(0));
        AppStart.idle(500);
        ImageEditFragment editor = fragment(ImageEditFragment.class);
        assertNotNull(editor);
        assertTrue(editor.getArguments().toString().contains(saved.getAbsolutePath()));
    }

    // Rules the jobs rest on

    @Test
    public void passwordDialogsRejectEmptyAndWrongInput() throws Exception {
        File dir = openMainAndDefaultAlbum();
        String name = dir.getName();
        tap(main.findViewById(R.id.tv_lock));
        // An empty password is refused with a field error, and the album stays unlocked.
        typeAndConfirm("lock", "");
        EditText lock = dialogView("lock").findViewById(R.id.et_input);
        assertEquals(main.getString(R.string.err_pwd_empty), String.valueOf(lock.getError()));
        assertFalse(album(name).isLock());
        typeAndConfirm("lock", "right");
        // Waits past the lock button's 500 ms guard before the next tap.
        AppStart.idle(600);
        tap(main.findViewById(R.id.tv_lock));
        // On a locked album a wrong password is refused, and the album stays locked.
        typeAndConfirm("lock", "wrong");
        assertEquals(main.getString(R.string.err_pwd), String.valueOf(((EditText) dialogView("lock").findViewById(R.id.et_input)).getError()));
        assertTrue(album(name).isLock());
        back();

        menu(name, R.string.album_open);
        // An empty password in the open dialog is refused too, and no album screen opens.
        typeAndConfirm("pwd", "");
        EditText pwd = dialogView("pwd").findViewById(R.id.et_input);
        assertEquals(main.getString(R.string.err_pwd_empty), String.valueOf(pwd.getError()));
        assertNull(fragment(AlbumFragment.class));
    }

    @Test
    public void importCopiesOffTheMainThreadKeepsOriginalsUnlessAskedOrTheCopyFailsAndRenamesNameClashes() throws Exception {
        File dir = openMainAndDefaultAlbum();
        File a = picture("a.jpg", Color.RED);
        AlbumFragment album = fragment(AlbumFragment.class);
        // false keeps the original file.
        album.importAlbum(picked(a), false);
        // The loop sleeps instead of idling the app, so the copy appearing shows it was made on
        // another thread.
        for (int i = 0; i < 40 && !new File(dir, "a.jpg").exists(); i++) {
            Thread.sleep(50); // the main thread is busy here
        }
        assertTrue(new File(dir, "a.jpg").exists());
        AppStart.idle(400); // one import at a time, as the progress view in front of the screen allows
        // Importing the same name again keeps both copies, the second as a(1).jpg, and the
        // original stays.
        album.importAlbum(picked(a), false);
        AppStart.idle(800);
        assertTrue(a.exists());
        assertTrue(new File(dir, "a.jpg").exists() && new File(dir, "a(1).jpg").exists());

        remove(dir);
        // A plain file now sits where the album's folder was, so every copy into it fails.
        assertTrue(dir.createNewFile()); // the album's folder takes no file now: each copy fails
        // true asks for the original to be deleted, yet a survives because its copy failed;
        // importFile on the next line fails the same way.
        album.importAlbum(picked(a), true);
        album.importFile(a.getAbsolutePath());
        AppStart.idle(800);
        assertTrue(a.exists());
    }

    /**
     * A one-file list, as the picker hands over.
     */
    private static ArrayList<AlbumFile> picked(File file) {
        ArrayList<AlbumFile> picked = new ArrayList<>();
        AlbumFile af = new AlbumFile();
        af.setPath(file.getAbsolutePath());
        picked.add(af);
        return picked;
    }

    @Test
    public void editNeedsExactlyOneFileAndPicksTheEditorByType() throws Exception {
        openMain();
        File dir = new File(Constants.ALBUM, main.getString(R.string.label_default_album));
        File still = picture(dir, "still.jpg", Color.RED);
        File clip = new File(dir, "clip.mp4");
        // ffmpeg at /usr/bin writes a 1 second, 64 by 48 video; the test needs it there and checks
        // that it exits with 0.
        Process ffmpeg = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi",
                "-i", "color=c=red:s=64x48:d=1", "-pix_fmt", "yuv420p", clip.getAbsolutePath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        openAlbum(dir.getName());

        select(still);
        select(clip);
        // With two files selected, editing opens neither editor.
        tap(main.findViewById(R.id.tv_edit));
        assertNull(fragment(ImageEditFragment.class));
        assertNull(fragment(VideoEditFragment.class));

        // Tapping still again takes it out of the selection, leaving only the clip.
        select(still);
        tap(main.findViewById(R.id.tv_share));
        assertEquals("video/*", shadowOf(main).getNextStartedActivity().getType());
        tap(main.findViewById(R.id.tv_edit));
        assertNull(fragment(ImageEditFragment.class));
        assertNotNull(fragment(VideoEditFragment.class));
    }

    // ---- the app's screens, as a person would use them ----

    private void openMain() throws Exception {
        // The app's folders are fixed when Constants loads: keep the storage root where they are, and start empty.
        ShadowEnvironment.setExternalStorageDirectory(Constants.ALBUM.getParentFile().getParentFile().toPath());
        remove(Constants.ALBUM);
        AppStart.grantPermissions();
        // The guide is turned off and committed before the activity starts.
        new PrefHelper().setShowMainGuide(false).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.idle(300);
    }

    /**
     * Opens the default album and returns its folder.
     */
    private File openMainAndDefaultAlbum() throws Exception {
        openMain();
        String name = main.getString(R.string.label_default_album);
        openAlbum(name);
        return new File(Constants.ALBUM, name);
    }

    private void createAlbum(String name) throws Exception {
        // The add icon on the album row opens the name dialog.
        clickableIcon(main.findViewById(R.id.st_album)).performClick();
        AppStart.idle(200);
        typeAndConfirm("name", name);
    }

    /**
     * Depth first, returns the first ImageView with a click listener, or null when none is found.
     */
    private static View clickableIcon(View root) {
        if (root instanceof ImageView && root.hasOnClickListeners()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = clickableIcon(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns null when the album did not open, e.g. when a locked album shows the pwd dialog
     * instead.
     */
    private AlbumFragment openAlbum(String name) throws Exception {
        menu(name, R.string.album_open);
        AppStart.idle(500);
        return fragment(AlbumFragment.class);
    }

    /** Taps the album row (its swipe menu opens), then the menu item with this label. */
    private void menu(String album, int label) throws Exception {
        tap(row(album));
        // The row is looked up again after the tap, because the tap and the frames may have laid
        // it out anew.
        View layout = row(album);
        // Climbs to the list's direct child, so that the text search also covers the menu that
        // slid out.
        while (!(layout.getParent() instanceof RecyclerView)) {
            layout = (View) layout.getParent();
        }
        // 800 ms of frames lets the swipe menu slide fully open.
        frames(800);
        tap(text(layout, main.getString(label)));
        AppStart.idle(500);
    }

    /** Lets the screen draw its frames for this long, so scrolling views advance as on a device. */
    private void frames(long millis) throws Exception {
        View decor = main.getWindow().getDecorView();
        // At least 1 by 1, since the window may not have a size yet.
        Bitmap frame = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        // Each 100 ms step measures, lays out and draws the whole window, then idles, e.g. 800 ms
        // gives 8 rounds.
        for (long t = 0; t < millis; t += 100) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, decor.getWidth(), decor.getHeight());
            decor.draw(new Canvas(frame));
            AppStart.idle(100);
        }
    }

    private View row(String album) throws Exception {
        frames(200);
        // Null when no row shows the name, which the delete check relies on.
        return text(main.findViewById(R.id.albumView), album);
    }

    private void select(File file) throws Exception {
        RecyclerView grid = grid();
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) grid.getAdapter();
        int position = 0;
        // The grid's items are Files, compared by path; the loop stops at the file's position.
        while (!file.equals(adapter.getItem(position))) {
            position++;
        }
        // Tapping borderLayout toggles the file's selection, as the edit test shows by tapping
        // still a second time.
        tap(grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.borderLayout));
    }

    private RecyclerView grid() throws Exception {
        // Frames first, so that changes to the adapter are laid out before the grid is read.
        frames(200);
        return main.findViewById(R.id.album_recycle);
    }

    private void back() throws Exception {
        main.onBackPressed();
        AppStart.idle(500);
    }

    private View dialogView(String tag) throws Exception {
        AppStart.idle(200);
        // The dialog must be showing under this tag; its view holds et_input and dialog_confirm.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog.getView();
    }

    private void typeAndConfirm(String tag, String text) throws Exception {
        View view = dialogView(tag);
        ((EditText) view.findViewById(R.id.et_input)).setText(text);
        tap(view.findViewById(R.id.dialog_confirm));
        AppStart.idle(300);
    }

    /**
     * The first fragment of the type, whether shown or not, or null when there is none.
     */
    private <T> T fragment(Class<T> type) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Null when no album has this name.
     */
    private static AlbumBean album(String name) {
        for (AlbumBean bean : LitePal.findAll(AlbumBean.class)) {
            if (name.equals(bean.getAlbumName())) {
                return bean;
            }
        }
        return null;
    }

    private static List<String> albumNames() {
        List<String> names = new ArrayList<>();
        for (AlbumBean bean : LitePal.findAll(AlbumBean.class)) {
            names.add(bean.getAlbumName());
        }
        return names;
    }

    /** Clicks the view, or the nearest parent that takes clicks, as a finger on it would. */
    private static void tap(View view) throws Exception {
        View target = view;
        // If no ancestor takes clicks, the climb stops at the root and clicks it.
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        AppStart.idle(200);
    }

    /**
     * Deletes depth first; a missing path is ignored.
     */
    private static void remove(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            remove(children[i]);
        }
        file.delete();
    }

    private static Bitmap bitmap(int color) {
        // A solid colour, 64 by 48, so each test picture is told apart by its colour.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        return bitmap;
    }

    private static File picture(String name, int color) throws Exception {
        return picture(Constants.PICTURE_IMAGE, name, color);
    }

    private static File picture(File dir, String name, int color) throws Exception {
        // Makes the folder if it is missing; an existing file of that name is overwritten.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as a JPEG at quality 90.
            bitmap(color).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}

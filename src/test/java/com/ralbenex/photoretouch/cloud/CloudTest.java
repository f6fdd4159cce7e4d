/*
 * Tests the cloud backup screen of MainActivity under Robolectric against a StorageServer whose
 * directory the tests fill and then inspect. Each test logs in a user, writes the server-side
 * index JSON and the local album files through the helpers, opens the screen with showCloud, and
 * clicks through to the album chooser. The app's service starts are only recorded, so the started
 * helper takes the recorded intent and the test runs UploadService or DownloadService itself.
 * Progress and results arrive as CloudEvent posts that onCloudEvent collects and waitFor polls.
 * The server is static and nothing here clears its directory, so each test logs in with its own
 * mail to get its own hashed folder.
 */
package com.ralbenex.photoretouch.cloud;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.RetrofitFactory;
import com.ralbenex.photoretouch.utils.AiDelObjectUtils;
import com.ralbenex.photoretouch.bean.FileBean;
import com.ralbenex.photoretouch.cache.disk.DiskLruCacheHelper;
import com.ralbenex.photoretouch.bean.FilesBean;
import com.ralbenex.photoretouch.database.bean.AlbumBean;
import com.ralbenex.photoretouch.dialog.AlertDialog;
import com.ralbenex.photoretouch.event.CloudEvent;
import com.ralbenex.photoretouch.instance.UserInstance;
import com.ralbenex.photoretouch.nosql.AWSProvider;
import com.ralbenex.photoretouch.nosql.PhotoRetouchUserTabelDO;
import com.ralbenex.photoretouch.services.DownloadService;
import com.ralbenex.photoretouch.services.UploadService;
import com.ralbenex.photoretouch.start.AppStart;
import com.ralbenex.photoretouch.ui.MainActivity;
import com.ralbenex.photoretouch.ui.fragment.UpgradeMemFragment;
import com.ralbenex.photoretouch.utils.OtherUtils;
import com.ralbenex.photoretouch.utils.PrefHelper;
import com.ralbenex.photoretouch.utils.constants.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.server.StorageServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cloud backup and restore: the cloud screen, UploadService and DownloadService against StorageServer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudTest {
    /**
     * Shared by every test in the class: it is created and started on the first setUp and reused
     * after that.
     */
    static StorageServer server;
    Application app;
    ActivityController<MainActivity> main;
    /**
     * EventBus runs a default subscriber on the posting thread, which can be a service worker. The
     * copy-on-write list lets the test thread read while that thread adds.
     */
    final List<CloudEvent> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A null check instead of a class-level hook, so the server starts lazily once and is
        // never restarted.
        if (server == null) {
            server = new StorageServer();
            server.start();
        }
        // Set before each test so the app's storage calls resolve to this server's address.
        System.setProperty("ralbenex.storage.server", server.address());
        app = RuntimeEnvironment.getApplication();
        AppStart.grantPermissions();
        new PrefHelper().setShowMainGuide(false).commit();
        // Registered before anything can post, so no early CloudEvent is missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistered so a finished test instance stops collecting events posted later. main
        // stays null in tests that never call showCloud.
        EventBus.getDefault().unregister(this);
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    /**
     * Collects every CloudEvent. The tests then check the event type codes and the counts or
     * progress they carry.
     */
    @Subscribe
    public void onCloudEvent(CloudEvent e) {
        events.add(e);
    }

    // ---- jobs ----

    @Test
    public void cloudScreenShowsUsedAndTotalSpace() throws Exception {
        // A limit of 50 with no index on the server: the space line must read 0 of 50.
        login("fresh@example.com", 50);
        showCloud();
        // texts joins all TextView texts under the row, so contains finds the formatted string
        // wherever it sits.
        assertTrue(texts(find(R.id.st_space)).contains(app.getString(R.string.space, 0, 50)));
        main.pause().stop().destroy();

        // Three index entries, two of type img and one video. The expected results are space 3 of
        // 50, a photo count of 2, and a proportion of 3/50 = 6%.
        PhotoRetouchUserTabelDO user = login("indexed@example.com", 50);
        putIndex(user, entry(user, "a.png", "img"), entry(user, "b.png", "img"), entry(user, "c.mp4", "video"));
        // Cleared after putIndex so the screen reads the index just written instead of a bean left
        // in UserInstance.
        UserInstance.getInstance().setJsonBean(null);
        showCloud();
        assertTrue(texts(find(R.id.st_space)).contains(app.getString(R.string.space, 3, 50)));
        assertTrue(texts(find(R.id.st_photo)).contains("2"));
        assertEquals("6%", ((TextView) find(R.id.tv_proportion)).getText().toString());
        main.pause().stop().destroy();

        user = login("empty@example.com", 50);
        // The index exists but holds zero bytes. The screen must still stop loading and show 0 of
        // 50.
        indexFile(user).getParentFile().mkdirs();
        Files.write(indexFile(user).toPath(), new byte[0]); // a new user's empty index
        showCloud();
        assertEquals(View.GONE, find(R.id.loadProBarView).getVisibility());
        assertTrue(texts(find(R.id.st_space)).contains(app.getString(R.string.space, 0, 50)));
    }

    @Test
    public void backUpAnAlbum() throws Exception {
        // Album Trip holds a, b and c, and the server index already lists c. Only a and b are
        // expected on the server, with the index growing to three entries.
        PhotoRetouchUserTabelDO user = login("backup@example.com", 50);
        File album = album("Trip", "a.png", "b.png", "c.png");
        putIndex(user, entry(user, "c.png", "img"));
        showCloud();
        runUpload(R.id.st_start_backup, "Trip");
        waitFor(() -> has(1001), 20000);

        // Uploaded files land in a folder named by the MD5 of the user's mail, the same path that
        // entry and indexFile build.
        File folder = new File(server.dir(), "PhotoRetouch/" + OtherUtils.md5(user.getMail()));
        for (String name : new String[]{"a.png", "b.png"}) {
            assertArrayEquals(Files.readAllBytes(new File(album, name).toPath()),
                    Files.readAllBytes(new File(folder, name).toPath()));
        }
        assertEquals(3, index(user).getList().size());
        // One of the type-1000 events must carry a progress of exactly 90.
        assertTrue(events.stream().anyMatch(e -> e.getType() == 1000 && e.getCloudBean().getProgress() == 90f));
        // The success alert must be formatted with the arguments 2, 1 and 1.
        assertEquals(app.getString(R.string.alert_upload_success_t2, 2, 1, 1), alertMessage());
    }

    @Test
    public void restoreIntoAnAlbum() throws Exception {
        // Two PNGs of different colours sit on the server and are listed in the index. Album Home
        // starts empty, so restored bytes must match them exactly.
        PhotoRetouchUserTabelDO user = login("restore@example.com", 50);
        byte[] one = png(Color.RED), two = png(Color.GREEN);
        File folder = new File(server.dir(), "PhotoRetouch/" + OtherUtils.md5(user.getMail()));
        folder.mkdirs();
        Files.write(new File(folder, "one.png").toPath(), one);
        Files.write(new File(folder, "two.png").toPath(), two);
        putIndex(user, entry(user, "one.png", "img"), entry(user, "two.png", "img"));
        File album = album("Home");
        showCloud();
        // Drops the services recorded so far, so the DownloadService intent read after the click
        // comes from this click.
        started(Void.class);
        find(R.id.st_recovery).performClick();
        chooseAlbum("Home");
        Intent intent = started(DownloadService.class);
        // Robolectric only records startService. Building the service with the recorded intent and
        // calling startCommand is what runs the restore.
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        waitFor(() -> has(1004), 20000);

        assertArrayEquals(one, Files.readAllBytes(new File(album, "one.png").toPath()));
        assertArrayEquals(two, Files.readAllBytes(new File(album, "two.png").toPath()));
        // Among the type-1003 events, one must have index 2 and progress 100.
        assertTrue(events.stream().anyMatch(e -> e.getType() == 1003 && e.getCloudBean().getIndex() == 2
                && e.getCloudBean().getProgress() == 100f));
    }

    @Test
    public void switchesAreSavedAndReadBack() throws Exception {
        // The defaults are inferred from the checks: one click each turns the backup setting off
        // and only-wifi on.
        login("switch@example.com", 50);
        showCloud();
        switchOf(R.id.st_backup_cloud).performClick();
        switchOf(R.id.st_only_wifi).performClick();
        assertFalse(new PrefHelper().isBackupSetting());
        assertTrue(new PrefHelper().isOnlyWifi());
        main.pause().stop().destroy();

        // A new activity must read both switches back from PrefHelper, and the tag row must show
        // cloud_close while backup is off.
        showCloud();
        assertFalse(switchOf(R.id.st_backup_cloud).isChecked());
        assertTrue(switchOf(R.id.st_only_wifi).isChecked());
        assertTrue(texts(find(R.id.st_cloud_tag)).contains(app.getString(R.string.cloud_close)));
    }

    @Test
    public void unusedCallsReachTheServer() throws Exception {
        // Exercises RetrofitFactory calls directly, without the screen, checking what each one
        // writes on the server.
        PhotoRetouchUserTabelDO user = login("calls@example.com", 50);
        String hash = OtherUtils.md5(user.getMail());
        List<String> replies = new CopyOnWriteArrayList<>();
        // The error log goes to <hash>/<hash>_log.txt under PhotoRetouch, and the reply text must
        // contain that path.
        RetrofitFactory.uploadErr("crash log", p -> { }, replies::add, Throwable::printStackTrace);
        waitFor(() -> replies.size() == 1, 10000);
        assertEquals("crash log", new String(Files.readAllBytes(
                new File(server.dir(), "PhotoRetouch/" + hash + "/" + hash + "_log.txt").toPath()), "UTF-8"));
        assertTrue(replies.get(0).contains("PhotoRetouch/" + hash + "/" + hash + "_log.txt"));

        File photo = new File(app.getCacheDir(), "p.png");
        Files.write(photo.toPath(), png(Color.CYAN));
        // With an empty base, the folder argument "u1" and the root "PhotoRetouch", the file must
        // land at PhotoRetouch/u1/p.png.
        RetrofitFactory.uploadFile(p -> { }, replies::add, Throwable::printStackTrace,
                photo.getPath(), "", "photo-retouch/files/material/", "u1", "PhotoRetouch");
        waitFor(() -> replies.size() == 2, 10000);
        assertArrayEquals(png(Color.CYAN), Files.readAllBytes(new File(server.dir(), "PhotoRetouch/u1/p.png").toPath()));
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        RetrofitFactory.uploadFile(p -> { }, replies::add, errors::add, new File(app.getCacheDir(), "none.png").getPath(),
                "", "photo-retouch/files/material/", "u1", "PhotoRetouch");
        // Checked with no wait, so the error callback for a missing local file must already have
        // run when uploadFile returns.
        assertEquals(1, errors.size());
        List<Boolean> onMain = new CopyOnWriteArrayList<>();
        // The progress callback records whether it runs on the main looper. The success callback
        // turns the saved flag into a reply, here "saved true".
        RetrofitFactory.downFile(p -> onMain.add(Looper.myLooper() == Looper.getMainLooper()), ok -> replies.add("saved " + ok),
                Throwable::printStackTrace, "https://storage.example/", "PhotoRetouch/u1/p.png", app.getCacheDir().getPath(), "d.png");
        waitFor(() -> replies.size() == 3, 10000);
        assertEquals("saved true", replies.get(2));
        assertFalse(onMain.isEmpty() || onMain.contains(true)); // the file is written off the main thread

        // Config JSON that downJson fetches. It is cached under CATCH_JSON with the MD5 of
        // "AiDelObjectJson" as its name, and then read back through getBean.
        File config = new File(server.dir(), "android_config/aidelobject.json");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), ("{\"name\":\"tester\",\"password\":\"pw\","
                + "\"baseUri\":\"https://storage.example/ai/\",\"uri\":\"remove_object\"}").getBytes("UTF-8"));
        AiDelObjectUtils.downJson();
        File cached = new File(Constants.CATCH_JSON, OtherUtils.md5("AiDelObjectJson"));
        waitFor(cached::exists, 10000);
        assertEquals("tester", AiDelObjectUtils.getBean().getName());

        // A 40x30 red image with a blue 10x10 square at x 15-24 and y 10-19. The mask is white
        // over that same square and black elsewhere.
        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Bitmap mask = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        new Canvas(image).drawColor(Color.RED);
        new Canvas(mask).drawColor(Color.BLACK);
        for (int y = 10; y < 20; y++) {
            for (int x = 15; x < 25; x++) {
                image.setPixel(x, y, Color.BLUE);
                mask.setPixel(x, y, Color.WHITE);
            }
        }
        List<Bitmap> out = new CopyOnWriteArrayList<>();
        RetrofitFactory.aiDelObject(RetrofitFactory.getImageMultipartBody("origin", "mask", image, mask),
                map -> out.add(map.get(RetrofitFactory.RESPONSE_BITMAP)), Throwable::printStackTrace);
        waitFor(() -> out.size() == 1, 10000);
        // Pixel (20,15) lies inside the masked square. It must come back mostly red (red > 180,
        // blue < 80), so the blue patch has been replaced.
        int erased = out.get(0).getPixel(20, 15);
        assertTrue(Color.red(erased) > 180 && Color.blue(erased) < 80);
    }

    // ---- rules and error paths ----

    @Test
    public void backupRefusesWithoutBackupOrNetwork() throws Exception {
        // Three refusals in turn: backup switched off, mobile data with only-wifi on, and no
        // network at all.
        login("refuse@example.com", 50);
        album("Trip", "a.png");
        showCloud();
        // Turns backup off, so the start button must only show the err_close_cloud toast. The
        // switch is clicked again afterwards to restore it.
        switchOf(R.id.st_backup_cloud).performClick();
        find(R.id.st_start_backup).performClick();
        AppStart.idle(300);
        assertEquals(app.getString(R.string.err_close_cloud), ShadowToast.getTextOfLatestToast());
        switchOf(R.id.st_backup_cloud).performClick();

        // A connected mobile network, TYPE_MOBILE, so only-wifi turned on must stop the backup
        // with the alert_wifi_tag alert.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        switchOf(R.id.st_only_wifi).performClick();
        find(R.id.st_start_backup).performClick();
        AppStart.idle(300);
        assertEquals(app.getString(R.string.alert_wifi_tag), alertMessage());
        switchOf(R.id.st_only_wifi).performClick();

        // A null active network means no connection. The toast must show, no dialog may open, and
        // no UploadService may start.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The dialog count is taken before the click, so an equal count afterwards proves the
        // no-network path opened no dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        started(Void.class);
        find(R.id.st_start_backup).performClick();
        AppStart.idle(300);
        assertEquals(app.getString(R.string.err_no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // started returns null because the queue was drained just before the click and nothing
        // matched after it.
        assertNull(started(UploadService.class));
    }

    @Test
    public void fullSpaceLeadsToUpgradeAndFailedIndexUploadsGoOn() throws Exception {
        // A limit of 2 with one entry already indexed leaves room for one file. The comment below
        // says a.png went up, so b.png is expected to fail with an upload-failed count of 1.
        PhotoRetouchUserTabelDO user = login("full@example.com", 2);
        album("Trip", "a.png", "b.png");
        putIndex(user, entry(user, "old.png", "img"));
        showCloud();
        runUpload(R.id.st_start_backup, "Trip");
        waitFor(() -> has(1002), 20000);
        AlertDialog full = shownAlert();
        assertEquals(app.getString(R.string.alert_upload_failed_title),
                ((TextView) full.getDialog().findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(app.getString(R.string.alert_upload_failed_msg, 1), message(full)); // a.png went up before the space ran out
        // Confirming the failure alert must bring up a visible UpgradeMemFragment.
        full.getDialog().findViewById(R.id.dialog_confirm).performClick();
        AppStart.idle(500);
        assertTrue(main.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof UpgradeMemFragment && f.isVisible()));
        main.pause().stop().destroy();

        // Every index upload fails (the index's place on the server is a folder): the batch still ends.
        user = login("noindex@example.com", 50);
        album("Trip2", "d.png", "e.png");
        // A directory at the index path, so writing the index JSON fails for this user.
        new File(server.dir(), "PhotoRetouch/" + OtherUtils.md5(user.getMail()) + "/"
                + OtherUtils.md5(user.getMail()) + ".json").mkdirs();
        events.clear();
        showCloud();
        runUpload(R.id.st_start_backup, "Trip2");
        waitFor(() -> has(1002), 20000);
        CloudEvent end = events.stream().filter(e -> e.getType() == 1002).findFirst().get();
        // With every index write failing, both files count as failed and none as successful, even
        // though the batch reaches its type-1002 event.
        assertEquals(2, end.getFailedNum());
        assertEquals(0, end.getSuccessNum());
    }

    @Test
    public void aFailedIndexDownloadWithoutTheDiskCacheStartsFromTheDefaults() throws Exception {
        // Deletes the user disk cache and puts a plain file at its directory path. The screen then
        // has neither a server index nor a cache and must still load and back up.
        login("nocache@example.com", 50);
        new DiskLruCacheHelper(Constants.DIR_DISK_USER).delete();
        File cache = new File(app.getCacheDir(), Constants.DIR_DISK_USER);
        assertTrue(cache.delete() && cache.createNewFile()); // the cache cannot open
        album("Trip", "a.png");
        showCloud();
        // The progress bar must be hidden even though the index download failed and the cache
        // could not open.
        assertEquals(View.GONE, find(R.id.loadProBarView).getVisibility());
        runUpload(R.id.st_start_backup, "Trip");
        waitFor(() -> has(1001), 20000);
    }

    @Test
    public void restoreReportsAFailedFile() throws Exception {
        // No screen is used: the DownloadService intent is built by hand with the album path under
        // "PATH" and the index under FilesBean's class name.
        PhotoRetouchUserTabelDO user = login("gone@example.com", 50);
        FilesBean index = FilesBean.getDefault();
        index.setList(new ArrayList<>(Arrays.asList(entry(user, "gone.png", "img"))));
        File album = album("Lost");
        Intent intent = new Intent(app, DownloadService.class).putExtra("PATH", album.getAbsolutePath())
                .putExtra(FilesBean.class.getName(), index);
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        // The server has no gone.png, so a type-1005 event must come with no type-1004 event and
        // no file in the album.
        waitFor(() -> has(1005), 20000);
        assertFalse(has(1004));
        assertFalse(new File(album, "gone.png").exists());

        events.clear();
        File back = new File(server.dir(), "PhotoRetouch/" + OtherUtils.md5(user.getMail()) + "/gone.png");
        back.getParentFile().mkdirs();
        Files.write(back.toPath(), png(Color.RED));
        new File(album, "gone.png").mkdirs(); // the album holds a folder of that name: the file cannot be written
        // The same intent runs again now that the file exists on the server, but the local write
        // is blocked, so the result must again be type 1005 only.
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        waitFor(() -> has(1005), 20000);
        assertFalse(has(1004));
    }

    // ---- helpers ----

    PhotoRetouchUserTabelDO login(String mail, double limit) throws Exception {
        // Builds the user with the given space limit. Tests pass 50 for ample room and 2 for a
        // nearly full account.
        PhotoRetouchUserTabelDO user = new PhotoRetouchUserTabelDO();
        user.setMail(mail);
        user.setPassword("secret1");
        user.setLimit(limit);
        user.setVip(false);
        user.setUploadBaseUri("");
        // The save callbacks ignore success and only print errors. Nothing waits for the save
        // beyond the idle below.
        AWSProvider.getInstance(app).save(user, ok -> { }, Throwable::printStackTrace);
        UserInstance.getInstance().login(user);
        AppStart.idle(300);
        // Reset after the idle so any bean set while logging in does not carry over into the next
        // screen.
        UserInstance.getInstance().setJsonBean(null);
        return user;
    }

    /**
     * Builds and resumes a fresh MainActivity, then opens the cloud screen with btn_cloud. The
     * idles give the screen's first load time to settle before the checks.
     */
    void showCloud() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        AppStart.idle(500);
        main.get().findViewById(R.id.btn_cloud).performClick();
        AppStart.idle(1500);
    }

    View find(int id) {
        return main.get().findViewById(id);
    }

    Switch switchOf(int id) {
        return first((ViewGroup) find(id), Switch.class);
    }

    /**
     * Pre-order depth-first search that returns v itself if it matches, or else the first match
     * among its descendants, or null.
     */
    static <T> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = first(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Joins the text of every TextView under v in pre-order, each followed by '|'. Callers only
     * test contains, so the order does not matter.
     */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /**
     * Index entry whose path is /PhotoRetouch/<md5 of mail>/<name>, the same folder the tests
     * write server files into.
     */
    FileBean entry(PhotoRetouchUserTabelDO user, String name, String type) {
        return new FileBean("/PhotoRetouch/" + OtherUtils.md5(user.getMail()) + "/" + name, name, type);
    }

    File indexFile(PhotoRetouchUserTabelDO user) {
        String hash = OtherUtils.md5(user.getMail());
        return new File(server.dir(), "PhotoRetouch/" + hash + "/" + hash + ".json");
    }

    /**
     * Starts from FilesBean.getDefault and replaces only its list, so the other fields keep their
     * default values in the JSON written.
     */
    void putIndex(PhotoRetouchUserTabelDO user, FileBean... files) throws Exception {
        FilesBean index = FilesBean.getDefault();
        index.setList(new ArrayList<>(Arrays.asList(files)));
        indexFile(user).getParentFile().mkdirs();
        Files.write(indexFile(user).toPath(), new Gson().toJson(index).getBytes("UTF-8"));
    }

    FilesBean index(PhotoRetouchUserTabelDO user) throws Exception {
        return new Gson().fromJson(new String(Files.readAllBytes(indexFile(user).toPath()), "UTF-8"), FilesBean.class);
    }

    /**
     * A 16x12 solid PNG. The tests compare bytes, so the same colour must yield the same bytes
     * each time.
     */
    static byte[] png(int color) {
        Bitmap b = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(color);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Registers the album in the database and writes one PNG per name into Constants.ALBUM/<name>.
     * With no names it creates an empty album for restores.
     */
    File album(String name, String... files) throws Exception {
        assertTrue(new AlbumBean(name).save());
        File dir = new File(Constants.ALBUM, name);
        dir.mkdirs();
        // Raised by 0x100 before each file, so the first file is 0xFF0001FF and the second
        // 0xFF0002FF. Each file therefore has distinct bytes.
        int color = Color.BLUE;
        for (String f : files) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, f))) {
                out.write(png(color += 0x100));
            }
        }
        return dir;
    }

    /**
     * Picks an album in the latest dialog's RecyclerView. The first row whose text contains the
     * name wins, so a name that is part of another may match the wrong row.
     */
    void chooseAlbum(String name) throws Exception {
        AppStart.idle(300);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.albumRecycleView);
        // The dialog's list is not laid out on its own. It is measured at 800 wide and up to 2000
        // high so its rows exist as children before the search.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                list.getChildAt(i).performClick();
                AppStart.idle(300);
                return;
            }
        }
        throw new AssertionError("no album " + name + " in the chooser");
    }

    /**
     * Drains earlier starts, clicks the button and chooses the album. It then runs the
     * UploadService started by that choice, because Robolectric only records the start.
     */
    void runUpload(int button, String albumName) throws Exception {
        started(Void.class);
        find(button).performClick();
        chooseAlbum(albumName);
        Intent intent = started(UploadService.class);
        Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
    }

    /** The next service the app started of this class (Void: drops all), as the system would run it. */
    Intent started(Class<?> service) {
        // Each call takes one recorded intent off the queue, so intents for other classes before
        // the match are lost. Void never matches, so it drains everything and returns null.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && service.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    boolean has(int type) {
        return events.stream().anyMatch(e -> e.getType() == type);
    }

    /**
     * Polls done, calling AppStart.idle(200) between checks, until it holds or millis pass. One
     * last idle follows before the assert, so work queued with the final event runs before the
     * caller's checks.
     */
    static void waitFor(BooleanSupplier done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            AppStart.idle(200);
        }
        AppStart.idle(300);
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Scans the fragments and keeps the last AlertDialog whose dialog is showing, or null if none
     * is showing.
     */
    AlertDialog shownAlert() {
        AlertDialog shown = null;
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof AlertDialog && ((AlertDialog) f).getDialog() != null && ((AlertDialog) f).getDialog().isShowing()) {
                shown = (AlertDialog) f;
            }
        }
        return shown;
    }

    /**
     * Reads the dialog_message text, so the dialog must have been created and shown.
     */
    static String message(AlertDialog dialog) {
        return ((TextView) dialog.getDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    /**
     * Null when no alert is showing, so equality checks fail with a clear null instead of
     * throwing.
     */
    String alertMessage() {
        AlertDialog shown = shownAlert();
        return shown == null ? null : message(shown);
    }
}

package com.ralbenex.photoretouch.utils.constants;

import android.os.Environment;

import java.io.File;

/**
 * Folders, cache names and keys shared across the app, and the few switches that are set at run
 * time. All folders sit under one app folder in the external storage root; BaseApp creates them.
 */
public class Constants {

    /** The app's folder in the external storage root. */
    private static final File ROOT = new File(Environment.getExternalStorageDirectory(), "PhotoRetouch");

    /** One sub-folder per user album, named after the album. */
    public static final File ALBUM = new File(ROOT, "Album");

    /** Saved pictures and saved videos. */
    public static final File PICTURE_IMAGE = new File(ROOT, "Picture" + File.separator + "Image");
    public static final File PICTURE_VIDEO = new File(ROOT, "Picture" + File.separator + "Video");

    /** Working files of the editors, removed when an editor closes. */
    public static final String CATCH_IMAGE = new File(ROOT, "Catch" + File.separator + "Image").getAbsolutePath();
    public static final String CATCH_VIDEO = new File(ROOT, "Catch" + File.separator + "Video").getAbsolutePath();
    public static final String CATCH_VOICE = new File(ROOT, "Catch" + File.separator + "Voice").getAbsolutePath();
    public static final String CATCH_JSON = new File(ROOT, "Catch" + File.separator + "Json").getAbsolutePath();

    /** Disk cache folders (DiskLruCacheHelper). */
    public static final String DIR_DISK_CACHE = "save";
    public static final String DIR_DISK_USER = "user";
    public static final String DIR_DISK_EFFECT = "effect";
    public static final String DIR_DISK_FILTER = "filter";

    /** Disk cache keys. */
    public static final String DIR_SAVE_KEY = "save_bitmap";
    public static final String DISK_KEY_USER_INFO = "user_info";
    public static final String DISK_KEY_USER_CLOUD_INFO = "user_cloud_info";

    /** File name suffixes of saved files. */
    public static final String SUFFIX_SAVE_JPG = ".jpg";
    public static final String SUFFIX_SAVE_PNG = ".png";
    public static final String SUFFIX_SAVE_VIDEO = ".mp4";

    /** One locked save or tool use unlocked by a share or a rewarded ad, used up when taken. */
    public static boolean IS_LOCK_ONE_PHOTO = false;
    public static boolean IS_LOCK_ONE_VIDEO = false;
    public static boolean IS_LOCK_ONE_FILTER = false;
    public static boolean IS_LOCK_ONE_EFFECTS = false;

    /** Set when the billing history has been restored, with the VIP state found. */
    public static boolean isRestore = false;
    public static boolean isVip = false;
}

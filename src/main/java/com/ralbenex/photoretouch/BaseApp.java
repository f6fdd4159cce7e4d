package com.ralbenex.photoretouch;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralbenex.photoretouch.utils.AnalyticsHelper;
import com.ralbenex.photoretouch.utils.constants.Constants;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

import org.litepal.LitePal;

import java.io.File;
import java.util.Locale;

/**
 * The application: keeps the context for the code that has none, and does the start-up that
 * everything else relies on: the LitePal store, logging, the picture picker's image loader, the
 * cache folder and the app's folders.
 */
public class BaseApp extends Application {

    private static Context context;

    /** Writable cache folder, for files handed to other apps (such as the share icon). */
    public static File cacheFile;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        cacheFile = getExternalCacheDir();
        if (cacheFile == null) {
            cacheFile = getCacheDir();
        }
        cacheFile.mkdirs();

        LitePal.initialize(this);
        AnalyticsHelper.init(this);

        Album.initialize(AlbumConfig.newBuilder(this)
                .setAlbumLoader(new GlideAlbumLoader())
                .build());

        // Without the storage permission (first start) these fail; the code that writes into a
        // folder creates it again when it needs it.
        Constants.ALBUM.mkdirs();
        Constants.PICTURE_IMAGE.mkdirs();
        Constants.PICTURE_VIDEO.mkdirs();
        new File(Constants.CATCH_IMAGE).mkdirs();
        new File(Constants.CATCH_VIDEO).mkdirs();
        new File(Constants.CATCH_VOICE).mkdirs();
        new File(Constants.CATCH_JSON).mkdirs();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * True when the app runs in Chinese.
     */
    public static boolean isShowChinese() {
        Locale locale = context != null
                ? context.getResources().getConfiguration().locale
                : Locale.getDefault();
        return locale != null && "zh".equals(locale.getLanguage());
    }

    /**
     * True unless the device declares itself a low-memory device; only such devices skip the
     * live video filter previews.
     */
    public static boolean isHighConfig() {
        if (context == null) return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && !am.isLowRamDevice();
    }

    /**
     * Thumbnails and previews of the picture picker, through Glide.
     */
    private static class GlideAlbumLoader implements AlbumLoader {
        @Override
        public void load(ImageView imageView, AlbumFile albumFile) {
            load(imageView, albumFile.getPath());
        }

        @Override
        public void load(ImageView imageView, String url) {
            Glide.with(imageView.getContext()).load(url).into(imageView);
        }
    }
}

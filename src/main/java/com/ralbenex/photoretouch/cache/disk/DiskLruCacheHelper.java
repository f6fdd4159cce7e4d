package com.ralbenex.photoretouch.cache.disk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jakewharton.disklrucache.DiskLruCache;
import com.ralbenex.photoretouch.BaseApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * A key-value store on disk over DiskLruCache: strings and bitmaps under string keys, one folder
 * per cache name in the app's cache directory (an absolute path is used as it is).
 * <p>
 * Every helper made for the same folder works on one shared DiskLruCache, so a value put through
 * one helper is read through any other. delete() wipes the folder; the next use opens it afresh.
 */
public class DiskLruCacheHelper {

    private static final String DEFAULT_DIR = "default";
    private static final int APP_VERSION = 1;
    private static final int VALUE_COUNT = 1;
    private static final long MAX_SIZE = 100L * 1024 * 1024;

    private static final Map<String, DiskLruCache> CACHES = new HashMap<>();

    private final File directory;

    public DiskLruCacheHelper() throws IOException {
        this(DEFAULT_DIR);
    }

    public DiskLruCacheHelper(String dir) throws IOException {
        File file = new File(dir);
        if (!file.isAbsolute()) {
            file = new File(BaseApp.getContext().getCacheDir(), dir);
        }
        directory = file;
        cache();
    }

    private DiskLruCache cache() throws IOException {
        synchronized (CACHES) {
            String path = directory.getAbsolutePath();
            DiskLruCache cache = CACHES.get(path);
            if (cache == null || cache.isClosed() || !directory.exists()) {
                if (cache != null && !cache.isClosed()) {
                    cache.close();
                }
                cache = DiskLruCache.open(directory, APP_VERSION, VALUE_COUNT, MAX_SIZE);
                CACHES.put(path, cache);
            }
            return cache;
        }
    }

    /**
     * DiskLruCache takes only [a-z0-9_-] keys of up to 64 characters, so each key is stored under
     * its MD5.
     */
    private static String diskKey(String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(key.getBytes("UTF-8"));
            String hex = new BigInteger(1, digest).toString(16);
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (Exception e) {
            return String.valueOf(key.hashCode()).replace('-', '_');
        }
    }

    public void put(String key, String value) {
        if (key == null || value == null) return;
        DiskLruCache.Editor editor = null;
        try {
            DiskLruCache cache = cache();
            editor = cache.edit(diskKey(key));
            if (editor == null) return;
            editor.set(0, value);
            editor.commit();
            cache.flush();
        } catch (IOException e) {
            e.printStackTrace();
            abort(editor);
        }
    }

    public void put(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) return;
        DiskLruCache.Editor editor = null;
        try {
            DiskLruCache cache = cache();
            editor = cache.edit(diskKey(key));
            if (editor == null) return;
            OutputStream out = editor.newOutputStream(0);
            boolean ok;
            try {
                // PNG keeps the alpha channel of masks and is lossless.
                ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            if (ok) {
                editor.commit();
            } else {
                editor.abort();
            }
            cache.flush();
        } catch (IOException e) {
            e.printStackTrace();
            abort(editor);
        }
    }

    /**
     * The stored string, or null when the key is absent or cannot be read.
     */
    public String getAsString(String key) {
        if (key == null) return null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = cache().get(diskKey(key));
            return snapshot == null ? null : snapshot.getString(0);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (snapshot != null) snapshot.close();
        }
    }

    /**
     * The stored bitmap, or null when the key is absent or cannot be decoded.
     */
    public Bitmap getAsBitmap(String key) {
        if (key == null) return null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = cache().get(diskKey(key));
            if (snapshot == null) return null;
            InputStream in = snapshot.getInputStream(0);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (snapshot != null) snapshot.close();
        }
    }

    /**
     * Removes every entry and the folder itself.
     */
    public void delete() throws IOException {
        synchronized (CACHES) {
            DiskLruCache cache = cache();
            CACHES.remove(directory.getAbsolutePath());
            cache.delete();
        }
    }

    private static void abort(DiskLruCache.Editor editor) {
        if (editor != null) {
            try {
                editor.abort();
            } catch (Exception ignored) {
            }
        }
    }
}

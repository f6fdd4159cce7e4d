package com.ralbenex.photoretouch.progress.video.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the Uri a file picker returns into a file path that ffmpeg can read.
 */
public class UriUtils {

    /**
     * file: Uris give their path; content: Uris give the media store's DATA column when it names
     * a readable file, otherwise the content is copied into the app's cache folder and that copy's
     * path is returned. Returns null when nothing can be read.
     */
    public static String getPath(Activity activity, Uri uri) throws Exception {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        ContentResolver resolver = activity.getContentResolver();
        String name = uri.getLastPathSegment();
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (data >= 0) {
                    String path = cursor.getString(data);
                    if (path != null && new File(path).canRead()) {
                        return path;
                    }
                }
                int display = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                if (display >= 0 && cursor.getString(display) != null) {
                    name = cursor.getString(display);
                }
            }
        } catch (RuntimeException ignored) {
            // No provider column for this Uri: fall through to the copy.
        }
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            return null;
        }
        File out = new File(activity.getCacheDir(), new File(name == null ? "picked" : name).getName());
        try (InputStream input = in; OutputStream output = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
        }
        return out.getPath();
    }
}

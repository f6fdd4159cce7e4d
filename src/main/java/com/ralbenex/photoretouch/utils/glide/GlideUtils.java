package com.ralbenex.photoretouch.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Loads a picture or video file into an ImageView through Glide (a video shows a frame), cropped
 * to fill the view, as the thumbnail grids show it.
 */
public class GlideUtils {

    private static RequestOptions thumbOptions() {
        return new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static void loadImage(Context context, File file, ImageView imageView) {
        Glide.with(context).load(file).apply(thumbOptions()).into(imageView);
    }

    public static void loadImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).apply(thumbOptions()).into(imageView);
    }
}

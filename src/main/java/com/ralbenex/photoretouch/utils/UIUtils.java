/*
 * Static helpers for resource lookup, view inflation, bitmap creation, Glide image loading, guide
 * highlight outlines, media scanning and drawable tinting. Helpers without a Context parameter
 * read resources through BaseApp.getContext(), so that context must be available when they run.
 * Several lookups use the theme-aware overload on newer API levels and the older overload
 * otherwise. The helpers are independent, apart from most resource lookups going through
 * getResources.
 */
package com.ralbenex.photoretouch.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.model.HighlightOptions;
import com.ralbenex.photoretouch.BaseApp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class UIUtils {

    /**
     * type 0 returns the display width in pixels and any other value returns the height, so type 1
     * on a 1080x1920 display gives 1920.
     */
    public static int getWindowWidthAndHeight(Context context, int type) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if (type == 0) {
            return displayMetrics.widthPixels;
        } else {
            return displayMetrics.heightPixels;
        }
    }

    public static View inflate(Context context, int resid) {
        // With a null root, the layout params declared on the inflated root take no effect until
        // the view is added to a parent.
        return LayoutInflater.from(context).inflate(resid, null);
    }

    public static Resources getResources(Context context) {
        return context.getResources();
    }

    public static String getString(Context context, int resid) {
        return getResources(context).getString(resid);
    }

    public static String[] getStringArray(int resid) {
        return getResources(BaseApp.getContext()).getStringArray(resid);
    }

    public static int[] getIntegerArray(int resid) {
        return getResources(BaseApp.getContext()).getIntArray(resid);
    }

    public static int getDimens(Context context, int resid) {
        return getResources(context).getDimensionPixelSize(resid);
    }

    public static Drawable getDrawable(Context context, int resid) {
        // From Lollipop the overload taking a theme is used, with null meaning no theme; older
        // releases have only the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getResources(context).getDrawable(resid, null);
        }
        return getResources(context).getDrawable(resid);
    }

    public static Drawable getDrawable(int resid) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getResources(BaseApp.getContext()).getDrawable(resid, null);
        }
        return getResources(BaseApp.getContext()).getDrawable(resid);
    }

    public static int getColor(int resid) {
        // From Marshmallow the theme-aware getColor is called with no theme, and older releases
        // use the deprecated form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources(BaseApp.getContext()).getColor(resid, null);
        }
        return getResources(BaseApp.getContext()).getColor(resid);
    }

    public static int getColor(Context context, int resid) {
        // A null context falls back to the application context instead of failing.
        if (context == null) {
            context = BaseApp.getContext();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources(context).getColor(resid, null);
        }
        return getResources(context).getColor(resid);
    }

    public static ColorStateList getColorStateList(Context context, int resid) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        }
        return getResources(context).getColorStateList(resid);
    }

    public static Bitmap decodeResource(Resources resources, int resId, int tgWidth, int tgHeight) {
        Bitmap bitmap;
        // Returns null when no drawable comes back for resId.
        Drawable drawable = resources.getDrawable(resId);
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is returned at its own size, so tgWidth and tgHeight only
        // shape the result for other drawable types.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Other drawables are drawn into a new ARGB_8888 bitmap of the target size, using a
            // canvas taken from CanvasUtils and handed back with putCanvas once drawing ends.
            bitmap = Bitmap.createBitmap(tgWidth, tgHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = CanvasUtils.getCanvas();
            canvas.setBitmap(bitmap);
            drawable.setBounds(0, 0, tgWidth, tgHeight);
            drawable.draw(canvas);
            CanvasUtils.putCanvas(canvas);
        }
        return bitmap;
    }

    public static void setText(TextView textView, String content) {
        // A null view is ignored, so callers need not check whether it is bound.
        if (textView != null) {
            textView.setText(content);
        }
    }

    public static void setText(TextView textView, int stringId) {
        if (textView != null) {
            textView.setText(stringId);
        }
    }

    public static void glideLoadImg(ImageView imageView, Object object, boolean isShow) {
        // Nothing happens when imageView is null or isShow is false, so the view keeps what it
        // showed. DiskCacheStrategy.ALL keeps both source and transformed data on disk, and
        // Glide.with(imageView) ties the request to the view's lifecycle.
        if (imageView != null && isShow) {
            Glide.with(imageView)
                    .load(object)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .into(imageView);
        }
    }

    public static HighlightOptions getHighlightOptions(boolean isCircle) {
        HighlightOptions.Builder builder = new HighlightOptions.Builder()
                .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        // The outline is a white 10px stroke, dashed 20px on and 20px off.
                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(10f);
                        paint.setPathEffect(new DashPathEffect(new float[]{20, 20}, 0));
                        if (isCircle) {
                            int width = 10;
                            // The radius is half the highlight's width plus 10, so a 100px-wide
                            // highlight gets a 60px radius and the ring sits outside the target.
                            // The rectangle's height is not used.
                            canvas.drawCircle(rectF.centerX(), rectF.centerY(), rectF.width() / 2f + width, paint);
                        } else {
                            // Non-circular highlights are outlined exactly on the rectangle's
                            // bounds.
                            canvas.drawRect(rectF, paint);
                        }
                    }
                });
        return builder.build();
    }

    /**
     * [or运算符链接判断]
     */
    public static boolean multipleOrEquals(String compareText, String... composedWith) {
        // Once a match sets isPass, later items keep it true, so the result is true when any item
        // equals compareText. For "b" against {"a","b","c"} it goes false, true, then stays true.
        // An empty list returns false, and TextUtils.equals treats two nulls as equal.
        boolean isPass = false;
        for (String str : composedWith) {
            if (isPass || TextUtils.equals(compareText, str)) {
                isPass = true;
                continue;
            }
            isPass = false;
        }
        return isPass;
    }

    /**
     * [系统媒体库更新图片显示]
     */
    public static void mediaScanToUri(Context context, Uri uri) {
        // Broadcasts a media-scanner request for the single item at uri so gallery apps pick it
        // up.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(uri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * [系统媒体库更新图片显示]
     */
    public static void mediaScanToFile(Context context, String... path) {
        // Every given path is scanned. Null MIME types make the scanner infer them from file
        // extensions, and no completion callback is given.
        MediaScannerConnection.scanFile(context, path, null, null);
    }


    public static void setDrawableTint(Drawable drawable, int color) {
        // mutate() gives the drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        Drawable wrapDrawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrapDrawable, color);
    }

}

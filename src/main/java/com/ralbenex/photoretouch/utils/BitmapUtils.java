/*
 * Decodes images into bitmaps. Resources are decoded with fixed options. Files are decoded at a
 * reduced size that computeSize picks from the image's dimensions, retrying with a coarser sample
 * when memory runs out, and are then rotated upright from their EXIF orientation. bmpToByteArray
 * turns a bitmap back into PNG bytes.
 */
package com.ralbenex.photoretouch.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import com.ralbenex.photoretouch.BaseApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * 根据drawable资源获取bitmap对象
     */
    public static Bitmap bitmapByDrawableResId(int drawableId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return bitmapByDrawableResId(drawableId, options);
    }

    public static Bitmap bitmapByDrawableResId(int drawableId, BitmapFactory.Options opts) {
        return BitmapFactory.decodeStream(BaseApp.getContext().getResources().
                openRawResource(drawableId), null, opts);
    }

    public static Bitmap compressImageToBitmap(String imagePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This bounds-only pass reads the width and height without allocating pixels; a zero in
        // either means the file could not be decoded, and null is returned.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        if (opts.outWidth == 0 || opts.outHeight == 0) {
            AnalyticsHelper.logInfo("compressImageToBitmap","-----》获取bitmap 宽高为空 ");
            return null;
        }

        // 压缩裁切
        int sampleSize = computeSize(opts.outWidth, opts.outHeight);

        AnalyticsHelper.logInfo("compressImageToBitmap","------sampleSize: " + sampleSize);
        AnalyticsHelper.logInfo("compressImageToBitmap","------options.outWidth: " + opts.outWidth);
        AnalyticsHelper.logInfo("compressImageToBitmap","------options.outHeight: " + opts.outHeight);
        // Estimated full-size ARGB_8888 memory in MB: 4000 x 3000 x 4 bytes is about 45.8 MB.
        AnalyticsHelper.logInfo("compressImageToBitmap","------内存: " + (opts.outWidth * opts.outHeight*4 / 1024f / 1024f));

        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sampleSize;

        //解决显存溢出
        Bitmap bitmap = null;
        boolean isOOM;
        // Each OutOfMemoryError raises the sample size by one and decodes again, with no upper
        // limit; a null decode instead ends the method with null.
        do {
            try {
                bitmap = BitmapFactory.decodeFile(imagePath, opts);
                if (bitmap == null) {
                    AnalyticsHelper.logInfo("compressImageToBitmap","-----》获取bitmap 为空 ");
                    return null;
                }
                isOOM = false;
            } catch (OutOfMemoryError error) {
                // The loop decodes again with the larger sample size.
                isOOM = true;
                sampleSize += 1;
                opts.inSampleSize = sampleSize;
            }
        }
        while (isOOM);

        return rotatingImage(imagePath,bitmap);

    }

    /**
     * 纠正图片的角度
     */
    public static Bitmap rotatingImage(String imgPath, Bitmap bitmap) {
        // Only the 90, 180 and 270 orientations rotate the image. Flipped, normal or missing
        // values give an angle of 0, and the bitmap still goes through createBitmap. If the EXIF
        // data cannot be read, the input bitmap is returned unrotated.
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            Matrix matrix = new Matrix();
            int angle = 0;
            // 读取图片中相机方向信息
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: {
                    angle = 90;
                }
                break;
                case ExifInterface.ORIENTATION_ROTATE_270: {
                    angle = 270;
                }
                break;
                case ExifInterface.ORIENTATION_ROTATE_180: {
                    angle = 180;
                }
                break;
            }

            matrix.postRotate(angle);

            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            return bitmap;
        }
    }

    public static int computeSize(int srcWidth, int srcHeight) {
        // Odd sides are rounded up to even first, so 3001 x 2000 becomes 3002 x 2000.
        srcWidth = srcWidth % 2 == 1 ? srcWidth + 1 : srcWidth;
        srcHeight = srcHeight % 2 == 1 ? srcHeight + 1 : srcHeight;

        Log.i("test_"," ------- w: " + srcWidth + "     h: " + srcHeight);

        int longSide = Math.max(srcWidth, srcHeight);
        int shortSide = Math.min(srcWidth, srcHeight);

        Log.i("test_"," ------- longSide: " + longSide + "     shortSide: " + shortSide);

        float scale = ((float) shortSide / longSide);
        Log.i("test_"," ------- scale: " + scale);
        // Images with a ratio above 9:16 use fixed steps by the long side. For example, 3000 x
        // 4000 has a ratio of 0.75 and a long side of 4000, which gives 2. A long side of exactly
        // 4990 fails every inner test and reaches the last branch: 4990 / 1920 = 2.
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide >= 1664 && longSide < 4990) {
                return 2;
            } else if (longSide > 4990 && longSide < 10240) {
                return 4;
            } else {
                return longSide / 1920 == 0 ? 1 : longSide / 1920;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            return longSide / 1920 == 0 ? 1 : longSide / 1920;
        } else {
            // This equals the long side times scale over 1920, that is the short side over 1920
            // rounded up: 2000 x 12000 gives ceil(2000 / 1920) = 2.
            return (int) Math.ceil(longSide / (1920.0f / scale));
        }
    }

    /**
     * 将bitmap转成bytes数组
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect. The bitmap is recycled only after
        // compress has written its bytes, and it must not be used afterwards when needRecycle is
        // true.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}

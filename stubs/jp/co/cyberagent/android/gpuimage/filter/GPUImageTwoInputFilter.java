// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

/**
 * A filter with a second input image. The second image's pixels are copied when it is set, so a later recycle
 * of that bitmap does not matter. Without a subclass (or without a second image) it passes the first through.
 */
public class GPUImageTwoInputFilter extends GPUImageFilter {
    private volatile int[] second;
    private volatile int secondWidth;
    private volatile int secondHeight;

    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            second = null;
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        secondWidth = w;
        secondHeight = h;
        second = px;
    }

    /** The second image's pixels as set, or null. */
    int[] secondPixels() {
        return second;
    }

    int secondWidth() {
        return secondWidth;
    }

    int secondHeight() {
        return secondHeight;
    }

    /** The second image stretched (nearest pixel) to w x h, or null when none is set. */
    int[] secondScaledTo(int w, int h) {
        int[] src = second;
        if (src == null) {
            return null;
        }
        int sw = secondWidth;
        int sh = secondHeight;
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            int sy = (int) ((y + 0.5f) * sh / h);
            for (int x = 0; x < w; x++) {
                out[y * w + x] = src[sy * sw + (int) ((x + 0.5f) * sw / w)];
            }
        }
        return out;
    }
}

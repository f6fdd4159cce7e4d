// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage), which needs OpenGL ES and Android-only
// native code: filters are computed on the CPU, no GL, no shaders, no native code.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

/**
 * The pass-through filter and the base of every filter. A filter works on unpremultiplied ARGB pixels in an int
 * array (Bitmap.getPixels order); subclasses override {@link #apply}.
 */
public class GPUImageFilter {

    /** Stand-in entry point used by GPUImage: the filtered ARGB_8888 copy of source, same size. */
    public Bitmap render(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        int[] out = apply(px, w, h);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    /** Returns the filtered pixels; may change px in place. The identity here. */
    int[] apply(int[] px, int w, int h) {
        return px;
    }
}

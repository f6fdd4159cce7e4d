// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage), which needs OpenGL ES and Android-only
// native code: filters are computed on the CPU, no GL, no shaders, no native code.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Offscreen filtering of one image: the filtered result is computed on each read-back, on an ARGB_8888 copy of
 * the image of the same size; the image itself is never changed.
 */
public class GPUImage {
    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** The image with the current filter applied, or null while no image is set. */
    public Bitmap getBitmapWithFilterApplied() {
        Bitmap source = image;
        GPUImageFilter current = filter;
        if (source == null) {
            return null;
        }
        return (current != null ? current : new GPUImageFilter()).render(source);
    }
}

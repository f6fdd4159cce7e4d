// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Box blur: the mean over a square of radius round(2 * blurSize) pixels. */
public class GPUImageBoxBlurFilter extends GPUImageFilter {
    private final float blurSize;

    public GPUImageBoxBlurFilter(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    int[] apply(int[] px, int w, int h) {
        return Pixels.boxBlur(px, w, h, Math.round(2 * blurSize));
    }
}

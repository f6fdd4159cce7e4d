// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Gaussian blur; the standard deviation is 2 * blurSize pixels (three box blurs). */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    private final float blurSize;

    public GPUImageGaussianBlurFilter(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    int[] apply(int[] px, int w, int h) {
        return Pixels.gaussian(px, w, h, 2 * blurSize);
    }
}

// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Sharpens (positive) or softens (negative, -4..4): c + sharpness * (4c - the four neighbours). */
public class GPUImageSharpenFilter extends GPUImageFilter {
    private final float sharpness;

    public GPUImageSharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    int[] apply(int[] px, int w, int h) {
        float s = sharpness;
        return Pixels.convolve3(px, w, h, new float[]{0, -s, 0, -s, 1 + 4 * s, -s, 0, -s, 0}, false);
    }
}

// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Inverts the pixels whose luminance is above the threshold. */
public class GPUImageSolarizeFilter extends PointFilter {
    private final float threshold;

    public GPUImageSolarizeFilter(float threshold) {
        this.threshold = threshold;
    }

    @Override
    void map(float[] c, float u, float v) {
        if (Pixels.lum(c[0], c[1], c[2]) > threshold) {
            for (int i = 0; i < 3; i++) {
                c[i] = 1 - c[i];
            }
        }
    }
}

// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Hard sketch: black where the Sobel edge strength reaches the threshold, white elsewhere. */
public class GPUImageSobelThresholdFilter extends GPUImageFilter {
    private final float threshold;

    public GPUImageSobelThresholdFilter(float threshold) {
        this.threshold = threshold;
    }

    @Override
    int[] apply(int[] px, int w, int h) {
        float[] e = Pixels.edges(px, w, h, 1);
        for (int i = 0; i < px.length; i++) {
            px[i] = Pixels.grey(px[i], e[i] >= threshold ? 0f : 1f);
        }
        return px;
    }
}

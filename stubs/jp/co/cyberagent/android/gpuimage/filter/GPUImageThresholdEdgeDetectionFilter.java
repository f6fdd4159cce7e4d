// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Sobel edges thresholded: white where the edge strength reaches the threshold (default 0.8), black elsewhere. */
public class GPUImageThresholdEdgeDetectionFilter extends GPUImageSobelEdgeDetectionFilter {
    private float threshold = 0.8f;

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    @Override
    int[] apply(int[] px, int w, int h) {
        float[] e = Pixels.edges(px, w, h, step());
        for (int i = 0; i < px.length; i++) {
            px[i] = Pixels.grey(px[i], e[i] >= threshold ? 1f : 0f);
        }
        return px;
    }
}

// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Removes (positive) or adds (negative) a white haze whose strength is distance + slope * v, v running from 0 at
 * the top to 1 at the bottom: c = (c - d) / (1 - d).
 */
public class GPUImageHazeFilter extends PointFilter {
    private final float distance;
    private final float slope;

    public GPUImageHazeFilter(float distance, float slope) {
        this.distance = distance;
        this.slope = slope;
    }

    @Override
    void map(float[] c, float u, float v) {
        float d = Math.min(distance + slope * v, 0.95f);
        for (int i = 0; i < 3; i++) {
            c[i] = (c[i] - d) / (1 - d);
        }
    }
}

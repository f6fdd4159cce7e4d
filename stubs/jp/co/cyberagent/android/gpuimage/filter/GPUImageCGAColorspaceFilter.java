// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Maps each pixel to the nearest colour of the four-colour CGA palette (black, cyan, magenta, white). */
public class GPUImageCGAColorspaceFilter extends PointFilter {
    private static final float[][] PALETTE = {
            {0f, 0f, 0f}, {1f / 3, 1f, 1f}, {1f, 1f / 3, 1f}, {1f, 1f, 1f}};

    @Override
    void map(float[] c, float u, float v) {
        float[] best = PALETTE[0];
        float bestDist = Float.MAX_VALUE;
        for (float[] p : PALETTE) {
            float dr = c[0] - p[0], dg = c[1] - p[1], db = c[2] - p[2];
            float d = dr * dr + dg * dg + db * db;
            if (d < bestDist) {
                bestDist = d;
                best = p;
            }
        }
        System.arraycopy(best, 0, c, 0, 3);
    }
}

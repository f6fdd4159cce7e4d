// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Edge-keeping blur over a 7 x 7 window: each neighbour is weighted by a Gaussian of its distance (sigma 2 px) times
 * exp(-distanceNormalizationFactor * colour distance), colour distance being the summed |difference| of red,
 * green and blue (0..3). 0 is a plain Gaussian blur; larger factors keep more edges.
 */
public class GPUImageBilateralBlurFilter extends GPUImageFilter {
    private static final int R = 3;
    private final float distanceNormalizationFactor;

    public GPUImageBilateralBlurFilter(float distanceNormalizationFactor) {
        this.distanceNormalizationFactor = distanceNormalizationFactor;
    }

    @Override
    int[] apply(int[] px, int w, int h) {
        float[] colourWeight = new float[3 * 255 + 1];
        for (int d = 0; d < colourWeight.length; d++) {
            colourWeight[d] = (float) Math.exp(-distanceNormalizationFactor * d / 255f);
        }
        float[] spatial = new float[(2 * R + 1) * (2 * R + 1)];
        for (int j = -R; j <= R; j++) {
            for (int i = -R; i <= R; i++) {
                spatial[(j + R) * (2 * R + 1) + i + R] = (float) Math.exp(-(i * i + j * j) / 8.0);
            }
        }
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                int cr = (c >> 16) & 0xff, cg = (c >> 8) & 0xff, cb = c & 0xff;
                float sr = 0, sg = 0, sb = 0, sw = 0;
                for (int j = -R; j <= R; j++) {
                    int row = Pixels.clampIndex(y + j, h) * w;
                    for (int i = -R; i <= R; i++) {
                        int n = px[row + Pixels.clampIndex(x + i, w)];
                        int nr = (n >> 16) & 0xff, ng = (n >> 8) & 0xff, nb = n & 0xff;
                        float wt = spatial[(j + R) * (2 * R + 1) + i + R]
                                * colourWeight[Math.abs(nr - cr) + Math.abs(ng - cg) + Math.abs(nb - cb)];
                        sr += wt * nr;
                        sg += wt * ng;
                        sb += wt * nb;
                        sw += wt;
                    }
                }
                out[y * w + x] = (c & 0xff000000) | (Math.round(sr / sw) << 16) | (Math.round(sg / sw) << 8)
                        | Math.round(sb / sw);
            }
        }
        return out;
    }
}

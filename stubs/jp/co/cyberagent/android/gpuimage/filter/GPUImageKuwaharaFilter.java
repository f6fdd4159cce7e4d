// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Kuwahara smoothing: of the four (radius + 1)-square quadrants that meet at a pixel, the pixel takes the mean
 * colour of the one with the least colour variance (summed over red, green and blue). Uses summed-area tables.
 */
public class GPUImageKuwaharaFilter extends GPUImageFilter {
    private final int radius;

    public GPUImageKuwaharaFilter(int radius) {
        this.radius = radius;
    }

    @Override
    int[] apply(int[] px, int w, int h) {
        if (radius < 1) {
            return px;
        }
        int sw = w + 1;
        int[][] sum = new int[3][sw * (h + 1)];
        long[] sq = new long[sw * (h + 1)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                int at = (y + 1) * sw + x + 1;
                long q = 0;
                for (int ch = 0; ch < 3; ch++) {
                    int v = (c >> (16 - 8 * ch)) & 0xff;
                    sum[ch][at] = v + sum[ch][at - 1] + sum[ch][at - sw] - sum[ch][at - sw - 1];
                    q += v * v;
                }
                sq[at] = q + sq[at - 1] + sq[at - sw] - sq[at - sw - 1];
            }
        }
        int[] out = new int[px.length];
        int[][] corners = {{-radius, -radius}, {0, -radius}, {-radius, 0}, {0, 0}};
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double best = Double.MAX_VALUE;
                int bestColour = 0;
                for (int[] q : corners) {
                    int x0 = Math.max(0, x + q[0]), y0 = Math.max(0, y + q[1]);
                    int x1 = Math.min(w, x + q[0] + radius + 1), y1 = Math.min(h, y + q[1] + radius + 1);
                    int n = (x1 - x0) * (y1 - y0);
                    double var = rect(sq, sw, x0, y0, x1, y1) / (double) n;
                    int colour = 0;
                    for (int ch = 0; ch < 3; ch++) {
                        double mean = rect(sum[ch], sw, x0, y0, x1, y1) / (double) n;
                        var -= mean * mean;
                        colour |= (int) Math.round(mean) << (16 - 8 * ch);
                    }
                    if (var < best) {
                        best = var;
                        bestColour = colour;
                    }
                }
                out[y * w + x] = (px[y * w + x] & 0xff000000) | bestColour;
            }
        }
        return out;
    }

    /** Int arithmetic on purpose: a sum table may wrap on huge images, a rectangle's sum never does. */
    private static int rect(int[] s, int sw, int x0, int y0, int x1, int y1) {
        return s[y1 * sw + x1] - s[y0 * sw + x1] - s[y1 * sw + x0] + s[y0 * sw + x0];
    }

    private static long rect(long[] s, int sw, int x0, int y0, int x1, int y1) {
        return s[y1 * sw + x1] - s[y0 * sw + x1] - s[y1 * sw + x0] + s[y0 * sw + x0];
    }
}

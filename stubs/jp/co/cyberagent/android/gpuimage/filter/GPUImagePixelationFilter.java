// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Replaces each pixel-by-pixel block (pixel = block side in pixels, default 1) by its average colour. */
public class GPUImagePixelationFilter extends GPUImageFilter {
    /**
     * Averages each channel, alpha included, over every n-by-n block (n = rounded pixel, at least
     * 1) with rounding, and writes that average into every pixel of the block.
     */
    private float pixel = 1f;

    public void setPixel(float pixel) {
        this.pixel = pixel;
    }

    @Override
    int[] apply(int[] px, int w, int h) {
        int n = Math.max(1, Math.round(pixel));
        if (n == 1) {
            return px;
        }
        for (int by = 0; by < h; by += n) {
            for (int bx = 0; bx < w; bx += n) {
                int ye = Math.min(h, by + n), xe = Math.min(w, bx + n);
                long[] sum = new long[4];
                for (int y = by; y < ye; y++) {
                    for (int x = bx; x < xe; x++) {
                        int c = px[y * w + x];
                        for (int ch = 0; ch < 4; ch++) {
                            sum[ch] += (c >>> (ch * 8)) & 0xff;
                        }
                    }
                }
                int count = (ye - by) * (xe - bx);
                int avg = 0;
                for (int ch = 0; ch < 4; ch++) {
                    avg |= (int) ((sum[ch] + count / 2) / count) << (ch * 8);
                }
                for (int y = by; y < ye; y++) {
                    for (int x = bx; x < xe; x++) {
                        px[y * w + x] = avg;
                    }
                }
            }
        }
        return px;
    }
}

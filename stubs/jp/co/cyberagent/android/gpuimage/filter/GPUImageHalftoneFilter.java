// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Halftone: a grid of cells fractionalWidthOfAPixel of the image width wide (at least 2 px); each cell is white
 * with a black dot at its centre whose area is the cell's mean darkness (1 - luminance).
 */
public class GPUImageHalftoneFilter extends GPUImageFilter {
    private final float fractionalWidthOfAPixel;

    public GPUImageHalftoneFilter(float fractionalWidthOfAPixel) {
        this.fractionalWidthOfAPixel = fractionalWidthOfAPixel;
    }

    @Override
    int[] apply(int[] px, int w, int h) {
        int n = Math.max(2, Math.round(fractionalWidthOfAPixel * w));
        for (int by = 0; by < h; by += n) {
            for (int bx = 0; bx < w; bx += n) {
                int ye = Math.min(h, by + n), xe = Math.min(w, bx + n);
                float sum = 0;
                for (int y = by; y < ye; y++) {
                    for (int x = bx; x < xe; x++) {
                        sum += Pixels.lum(px[y * w + x]);
                    }
                }
                float dark = 1 - sum / ((ye - by) * (xe - bx));
                float r2 = dark * n * n / (float) Math.PI;
                float cx = bx + n / 2f, cy = by + n / 2f;
                for (int y = by; y < ye; y++) {
                    for (int x = bx; x < xe; x++) {
                        float dx = x + 0.5f - cx, dy = y + 0.5f - cy;
                        px[y * w + x] = Pixels.grey(px[y * w + x], dx * dx + dy * dy < r2 ? 0f : 1f);
                    }
                }
            }
        }
        return px;
    }
}

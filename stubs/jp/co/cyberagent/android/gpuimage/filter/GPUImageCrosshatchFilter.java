// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Crosshatch: black lines of width lineWidth every crossHatchSpacing (both in units of the image width) on white.
 * Darker pixels get more line families: diagonal below luminance 0.8, the other diagonal below 0.6, vertical below
 * 0.4, horizontal below 0.2.
 */
public class GPUImageCrosshatchFilter extends GPUImageFilter {
    private final float crossHatchSpacing;
    private final float lineWidth;

    public GPUImageCrosshatchFilter(float crossHatchSpacing, float lineWidth) {
        this.crossHatchSpacing = crossHatchSpacing;
        this.lineWidth = lineWidth;
    }

    @Override
    int[] apply(int[] px, int w, int h) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                float l = Pixels.lum(px[i]);
                float u = (x + 0.5f) / w, v = (y + 0.5f) / w;
                boolean ink = (l < 0.8f && on(u + v)) || (l < 0.6f && on(u - v)) || (l < 0.4f && on(u))
                        || (l < 0.2f && on(v));
                px[i] = Pixels.grey(px[i], ink ? 0f : 1f);
            }
        }
        return px;
    }

    private boolean on(float t) {
        if (crossHatchSpacing <= 0) {
            return false;
        }
        float m = t % crossHatchSpacing;
        return (m < 0 ? m + crossHatchSpacing : m) < lineWidth;
    }
}

// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Tone adjustment: shadows (0..1, 0 no change) lifts the dark tones, highlights (0..1, 1 no change) lowers the
 * bright tones. Each adds the same amount to all channels, weighted by how dark or bright the pixel is.
 */
public class GPUImageHighlightShadowFilter extends PointFilter {
    private final float shadows;
    private final float highlights;

    public GPUImageHighlightShadowFilter(float shadows, float highlights) {
        this.shadows = shadows;
        this.highlights = highlights;
    }

    @Override
    void map(float[] c, float u, float v) {
        float l = Pixels.lum(c[0], c[1], c[2]);
        float delta = 0.5f * shadows * (1 - l) * (1 - l) - 0.5f * (1 - highlights) * l * l;
        for (int i = 0; i < 3; i++) {
            c[i] += delta;
        }
    }
}

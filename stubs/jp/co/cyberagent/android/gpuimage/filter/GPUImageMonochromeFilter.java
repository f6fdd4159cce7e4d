// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** The luminance tinted with a brown tone (overlay blend of the grey with the tone colour). */
public class GPUImageMonochromeFilter extends PointFilter {
    private static final float[] TONE = {0.6f, 0.45f, 0.3f};

    @Override
    void map(float[] c, float u, float v) {
        float l = Pixels.lum(c[0], c[1], c[2]);
        for (int i = 0; i < 3; i++) {
            c[i] = l < 0.5f ? 2 * l * TONE[i] : 1 - 2 * (1 - l) * (1 - TONE[i]);
        }
    }
}

// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Cartoon: black where the Sobel edge strength exceeds threshold, elsewhere colours posterized to levels steps. */
public class GPUImageToonFilter extends GPUImageFilter {
    private final float threshold;
    private final float quantizationLevels;

    public GPUImageToonFilter(float threshold, float quantizationLevels) {
        this.threshold = threshold;
        this.quantizationLevels = quantizationLevels;
    }

    @Override
    int[] apply(int[] px, int w, int h) {
        return toon(px, w, h, threshold, quantizationLevels);
    }

    static int[] toon(int[] px, int w, int h, float threshold, float levels) {
        float[] e = Pixels.edges(px, w, h, 1);
        float n = Math.max(1f, levels);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            if (e[i] > threshold) {
                px[i] = c & 0xff000000;
            } else {
                px[i] = Pixels.pack(Math.round(Pixels.r(c) * n) / n, Math.round(Pixels.g(c) * n) / n,
                        Math.round(Pixels.b(c) * n) / n, Pixels.a(c));
            }
        }
        return px;
    }
}

// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Rounds each channel to colourLevels steps. */
public class GPUImagePosterizeFilter extends PointFilter {
    private final int colorLevels;

    public GPUImagePosterizeFilter(int colorLevels) {
        this.colorLevels = Math.max(1, colorLevels);
    }

    @Override
    void map(float[] c, float u, float v) {
        for (int i = 0; i < 3; i++) {
            c[i] = Math.round(c[i] * colorLevels) / (float) colorLevels;
        }
    }
}

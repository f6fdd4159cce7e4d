// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Multiplies alpha by opacity (0..1). */
public class GPUImageOpacityFilter extends PointFilter {
    private final float opacity;

    public GPUImageOpacityFilter(float opacity) {
        this.opacity = opacity;
    }

    @Override
    void map(float[] c, float u, float v) {
        c[3] *= opacity;
    }
}

// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Multiplies each channel by 2^exposure. */
public class GPUImageExposureFilter extends PointFilter {
    private final float exposure;

    public GPUImageExposureFilter(float exposure) {
        this.exposure = exposure;
    }

    @Override
    void map(float[] c, float u, float v) {
        float f = (float) Math.pow(2, exposure);
        for (int i = 0; i < 3; i++) {
            c[i] *= f;
        }
    }
}

// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Like saturation, but raises dull colours more than colourful ones: the gain is 1 + vibrance * (1 - chroma). */
public class GPUImageVibranceFilter extends PointFilter {
    private final float vibrance;

    public GPUImageVibranceFilter(float vibrance) {
        this.vibrance = vibrance;
    }

    @Override
    void map(float[] c, float u, float v) {
        float chroma = Math.max(c[0], Math.max(c[1], c[2])) - Math.min(c[0], Math.min(c[1], c[2]));
        float gain = 1 + vibrance * (1 - chroma);
        float l = Pixels.lum(c[0], c[1], c[2]);
        for (int i = 0; i < 3; i++) {
            c[i] = l + (c[i] - l) * gain;
        }
    }
}

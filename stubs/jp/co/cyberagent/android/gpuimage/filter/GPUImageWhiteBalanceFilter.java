// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Shifts the colour temperature (kelvin; 5000 neutral, higher warmer: more red, less blue) and the tint
 * (-200..200; positive toward magenta, i.e. less green, negative toward green).
 */
public class GPUImageWhiteBalanceFilter extends PointFilter {
    private final float temperature;
    private final float tint;

    public GPUImageWhiteBalanceFilter(float temperature, float tint) {
        this.temperature = temperature;
        this.tint = tint;
    }

    @Override
    void map(float[] c, float u, float v) {
        float warm = (temperature - 5000f) / 5000f;
        c[0] *= 1 + 0.25f * warm;
        c[2] *= 1 - 0.25f * warm;
        c[1] *= 1 - 0.15f * tint / 200f;
    }
}

// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Adds brightness (-1..1) to each channel. */
public class GPUImageBrightnessFilter extends PointFilter {
    private final float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    @Override
    void map(float[] c, float u, float v) {
        for (int i = 0; i < 3; i++) {
            c[i] += brightness;
        }
    }
}

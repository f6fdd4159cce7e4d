// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Rotates the hue by an angle in degrees: a rotation of the colour about the grey axis. */
public class GPUImageHueFilter extends PointFilter {
    private final float hue;
    private float[] m;

    public GPUImageHueFilter() {
        this(90f);
    }

    public GPUImageHueFilter(float hue) {
        this.hue = hue;
    }

    @Override
    void begin() {
        double t = Math.toRadians(hue);
        float cos = (float) Math.cos(t);
        float sin = (float) (Math.sin(t) / Math.sqrt(3));
        float k = (1 - cos) / 3;
        m = new float[]{cos + k, k - sin, k + sin,
                k + sin, cos + k, k - sin,
                k - sin, k + sin, cos + k};
    }

    @Override
    void map(float[] c, float u, float v) {
        float r = c[0], g = c[1], b = c[2];
        c[0] = m[0] * r + m[1] * g + m[2] * b;
        c[1] = m[3] * r + m[4] * g + m[5] * b;
        c[2] = m[6] * r + m[7] * g + m[8] * b;
    }
}

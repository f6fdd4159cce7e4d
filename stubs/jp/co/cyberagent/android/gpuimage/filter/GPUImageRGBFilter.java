// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Multiplies red, green and blue by their own factors. */
public class GPUImageRGBFilter extends PointFilter {
    private final float red;
    private final float green;
    private final float blue;

    public GPUImageRGBFilter(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    void map(float[] c, float u, float v) {
        c[0] *= red;
        c[1] *= green;
        c[2] *= blue;
    }
}

// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Mixes each pixel with its luminance: 0 is grey, 1 unchanged, above 1 more colourful. */
public class GPUImageSaturationFilter extends PointFilter {
    private final float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    @Override
    void map(float[] c, float u, float v) {
        float l = Pixels.lum(c[0], c[1], c[2]);
        for (int i = 0; i < 3; i++) {
            c[i] = l + (c[i] - l) * saturation;
        }
    }
}

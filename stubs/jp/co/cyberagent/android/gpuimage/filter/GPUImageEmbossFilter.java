// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Emboss: a 3x3 kernel lighting edges from the bottom right and shading them at the top left, scaled by intensity. */
public class GPUImageEmbossFilter extends GPUImageFilter {
    private final float intensity;

    public GPUImageEmbossFilter(float intensity) {
        this.intensity = intensity;
    }

    @Override
    int[] apply(int[] px, int w, int h) {
        float i = intensity;
        return Pixels.convolve3(px, w, h, new float[]{-2 * i, -i, 0, -i, 1, i, 0, i, 2 * i}, false);
    }
}

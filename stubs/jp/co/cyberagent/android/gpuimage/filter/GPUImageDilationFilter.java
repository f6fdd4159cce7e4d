// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Grey dilation: the brightest luminance within radius pixels (square window), as grey. */
public class GPUImageDilationFilter extends GPUImageFilter {
    private final int radius;

    public GPUImageDilationFilter(int radius) {
        this.radius = radius;
    }

    @Override
    int[] apply(int[] px, int w, int h) {
        for (int i = 0; i < px.length; i++) {
            px[i] = Pixels.grey(px[i], Pixels.lum(px[i]));
        }
        return Pixels.maxFilter(px, w, h, radius);
    }
}

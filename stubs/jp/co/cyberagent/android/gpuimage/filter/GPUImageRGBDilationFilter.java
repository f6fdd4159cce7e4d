// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Colour dilation: the largest red, green and blue (each on its own) within radius pixels (square window). */
public class GPUImageRGBDilationFilter extends GPUImageFilter {
    private final int radius;

    public GPUImageRGBDilationFilter(int radius) {
        this.radius = radius;
    }

    @Override
    int[] apply(int[] px, int w, int h) {
        return Pixels.maxFilter(px, w, h, radius);
    }
}

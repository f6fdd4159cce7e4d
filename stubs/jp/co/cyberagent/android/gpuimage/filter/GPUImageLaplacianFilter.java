// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** The absolute 3x3 Laplacian of each channel: edges light on black. */
public class GPUImageLaplacianFilter extends GPUImageFilter {

    @Override
    int[] apply(int[] px, int w, int h) {
        return Pixels.convolve3(px, w, h, new float[]{0, 1, 0, 1, -4, 1, 0, 1, 0}, true);
    }
}

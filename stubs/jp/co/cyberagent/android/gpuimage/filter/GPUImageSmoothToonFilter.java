// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Cartoon on a lightly blurred image (Gaussian, sigma 1 px), edge threshold 0.2, 10 colour levels. */
public class GPUImageSmoothToonFilter extends GPUImageFilter {

    @Override
    int[] apply(int[] px, int w, int h) {
        return GPUImageToonFilter.toon(Pixels.gaussian(px, w, h, 1f), w, h, 0.2f, 10f);
    }
}

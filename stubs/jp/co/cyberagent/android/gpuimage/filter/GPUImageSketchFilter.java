// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Pencil sketch: the inverted Sobel edge strength of the luminance (dark lines on white). */
public class GPUImageSketchFilter extends GPUImageFilter {

    @Override
    int[] apply(int[] px, int w, int h) {
        float[] e = Pixels.edges(px, w, h, 1);
        for (int i = 0; i < px.length; i++) {
            px[i] = Pixels.grey(px[i], 1 - e[i]);
        }
        return px;
    }
}

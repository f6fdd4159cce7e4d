// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Sobel edge strength of the luminance as grey (edges white on black); taps lineSize pixels apart. */
public class GPUImageSobelEdgeDetectionFilter extends GPUImageFilter {
    float lineSize = 1f;

    public void setLineSize(float lineSize) {
        this.lineSize = lineSize;
    }

    int step() {
        return Math.max(1, Math.round(lineSize));
    }

    @Override
    int[] apply(int[] px, int w, int h) {
        float[] e = Pixels.edges(px, w, h, step());
        for (int i = 0; i < px.length; i++) {
            px[i] = Pixels.grey(px[i], e[i]);
        }
        return px;
    }
}

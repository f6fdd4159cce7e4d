// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Sobel edges with their direction: red is the edge strength, green its horizontal and blue its vertical share;
 * flat areas are black.
 */
public class GPUImageDirectionalSobelEdgeDetectionFilter extends GPUImageFilter {

    @Override
    int[] apply(int[] px, int w, int h) {
        float[] lum = Pixels.lumPlane(px);
        float[] g = new float[2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                Pixels.sobel(lum, w, h, x, y, 1, g);
                float len = (float) Math.sqrt(g[0] * g[0] + g[1] * g[1]);
                float mag = Pixels.clamp(len);
                float gx = len > 0 ? Math.abs(g[0]) / len : 0f;
                float gy = len > 0 ? Math.abs(g[1]) / len : 0f;
                int i = y * w + x;
                px[i] = Pixels.pack(mag, mag * gx, mag * gy, Pixels.a(px[i]));
            }
        }
        return px;
    }
}

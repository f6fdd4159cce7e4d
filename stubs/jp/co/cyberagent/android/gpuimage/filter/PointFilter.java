// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage): base of the per-pixel CPU filters, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** A filter that maps each pixel alone: c is {r, g, b, a} in 0..1, (u, v) the pixel centre in 0..1. */
abstract class PointFilter extends GPUImageFilter {

    @Override
    int[] apply(int[] px, int w, int h) {
        begin();
        float[] c = new float[4];
        for (int y = 0; y < h; y++) {
            float v = (y + 0.5f) / h;
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int p = px[i];
                c[0] = Pixels.r(p);
                c[1] = Pixels.g(p);
                c[2] = Pixels.b(p);
                c[3] = Pixels.a(p);
                map(c, (x + 0.5f) / w, v);
                px[i] = Pixels.pack(c[0], c[1], c[2], c[3]);
            }
        }
        return px;
    }

    /** Called once before the pixels of each run. */
    void begin() {
    }

    abstract void map(float[] c, float u, float v);
}

// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Maps colours through a lookup table, the second input: an 8 x 8 grid of tiles (512 x 512 with 64 x 64 tiles).
 * Blue picks the tile (mixing the two nearest), red the column and green the row within it. Without a table the
 * image passes through.
 */
public class GPUImageLookupFilter extends GPUImageTwoInputFilter {

    @Override
    int[] apply(int[] px, int w, int h) {
        int[] lut = secondPixels();
        if (lut == null) {
            return px;
        }
        int lw = secondWidth();
        int tw = lw / 8;
        int th = secondHeight() / 8;
        int levels = Math.max(1, Math.min(tw, th) - 1);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            float blue = Pixels.b(c) * 63;
            int lo = (int) Math.floor(blue);
            int hi = Math.min(63, lo + 1);
            float f = blue - lo;
            int dx = Math.round(Pixels.r(c) * levels);
            int dy = Math.round(Pixels.g(c) * levels);
            int a = lut[((lo / 8) * th + dy) * lw + (lo % 8) * tw + dx];
            int b = lut[((hi / 8) * th + dy) * lw + (hi % 8) * tw + dx];
            px[i] = Pixels.pack(Pixels.r(a) + (Pixels.r(b) - Pixels.r(a)) * f,
                    Pixels.g(a) + (Pixels.g(b) - Pixels.g(a)) * f,
                    Pixels.b(a) + (Pixels.b(b) - Pixels.b(a)) * f, Pixels.a(c));
        }
        return px;
    }
}

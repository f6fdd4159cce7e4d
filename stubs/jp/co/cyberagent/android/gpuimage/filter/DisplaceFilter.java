// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage): base of the CPU distortion filters, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.PointF;

/**
 * A filter that moves pixels: each output pixel is sampled (bilinear) from a displaced position. Positions are in
 * units of the image width (x / w, y / w), so circles stay round; the centre is given in 0..1 of each side.
 */
abstract class DisplaceFilter extends GPUImageFilter {
    final PointF center;

    DisplaceFilter(PointF center) {
        this.center = center != null ? new PointF(center.x, center.y) : new PointF(0.5f, 0.5f);
    }

    @Override
    int[] apply(int[] px, int w, int h) {
        int[] out = new int[px.length];
        float cx = center.x;
        float cy = center.y * h / w;
        float[] p = new float[2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float ox = (x + 0.5f) / w;
                float oy = (y + 0.5f) / w;
                p[0] = ox;
                p[1] = oy;
                source(p, cx, cy);
                int c = Pixels.bilinear(px, w, h, p[0] * w - 0.5f, p[1] * w - 0.5f);
                out[y * w + x] = tone(c, ox - cx, oy - cy);
            }
        }
        return out;
    }

    /** Replaces p (the output position) by the position to sample from; (cx, cy) is the centre. */
    abstract void source(float[] p, float cx, float cy);

    /** Lets a filter change the sampled colour c; (dx, dy) is the output position relative to the centre. */
    int tone(int c, float dx, float dy) {
        return c;
    }
}

// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage): shared CPU pixel helpers, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Helpers on unpremultiplied ARGB ints; channel values as floats are 0..1. */
final class Pixels {
    private Pixels() {
    }

    static float clamp(float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }

    static int clampIndex(int i, int n) {
        return i < 0 ? 0 : (i >= n ? n - 1 : i);
    }

    static float a(int c) {
        return (c >>> 24) / 255f;
    }

    static float r(int c) {
        return ((c >> 16) & 0xff) / 255f;
    }

    static float g(int c) {
        return ((c >> 8) & 0xff) / 255f;
    }

    static float b(int c) {
        return (c & 0xff) / 255f;
    }

    static int pack(float r, float g, float b, float a) {
        return (Math.round(clamp(a) * 255f) << 24) | (Math.round(clamp(r) * 255f) << 16)
                | (Math.round(clamp(g) * 255f) << 8) | Math.round(clamp(b) * 255f);
    }

    /** Grey of level v (0..1) with the alpha of c. */
    static int grey(int c, float v) {
        int l = Math.round(clamp(v) * 255f);
        return (c & 0xff000000) | (l << 16) | (l << 8) | l;
    }

    /** Luminance with Rec. 709 weights. */
    static float lum(float r, float g, float b) {
        return 0.2125f * r + 0.7154f * g + 0.0721f * b;
    }

    static float lum(int c) {
        return lum(r(c), g(c), b(c));
    }

    static float[] lumPlane(int[] px) {
        float[] p = new float[px.length];
        for (int i = 0; i < px.length; i++) {
            p[i] = lum(px[i]);
        }
        return p;
    }

    static float at(float[] plane, int w, int h, int x, int y) {
        return plane[clampIndex(y, h) * w + clampIndex(x, w)];
    }

    /** 3x3 Sobel gradient of plane at (x, y), taps step pixels apart: g[0] = d/dx, g[1] = d/dy. */
    static void sobel(float[] p, int w, int h, int x, int y, int step, float[] g) {
        float tl = at(p, w, h, x - step, y - step), t = at(p, w, h, x, y - step), tr = at(p, w, h, x + step, y - step);
        float l = at(p, w, h, x - step, y), r = at(p, w, h, x + step, y);
        float bl = at(p, w, h, x - step, y + step), b = at(p, w, h, x, y + step), br = at(p, w, h, x + step, y + step);
        g[0] = (tr + 2 * r + br) - (tl + 2 * l + bl);
        g[1] = (bl + 2 * b + br) - (tl + 2 * t + tr);
    }

    /** Sobel gradient magnitude of the luminance, taps step pixels apart, clamped to 0..1. */
    static float[] edges(int[] px, int w, int h, int step) {
        float[] lum = lumPlane(px);
        float[] out = new float[px.length];
        float[] g = new float[2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                sobel(lum, w, h, x, y, step, g);
                out[y * w + x] = clamp((float) Math.sqrt(g[0] * g[0] + g[1] * g[1]));
            }
        }
        return out;
    }

    /** Bilinear sample at pixel coordinates (pixel centres on integers), edges clamped. */
    static int bilinear(int[] px, int w, int h, float x, float y) {
        int x0 = (int) Math.floor(x);
        int y0 = (int) Math.floor(y);
        float fx = x - x0;
        float fy = y - y0;
        int c00 = px[clampIndex(y0, h) * w + clampIndex(x0, w)];
        int c10 = px[clampIndex(y0, h) * w + clampIndex(x0 + 1, w)];
        int c01 = px[clampIndex(y0 + 1, h) * w + clampIndex(x0, w)];
        int c11 = px[clampIndex(y0 + 1, h) * w + clampIndex(x0 + 1, w)];
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            float top = ((c00 >>> shift) & 0xff) * (1 - fx) + ((c10 >>> shift) & 0xff) * fx;
            float bottom = ((c01 >>> shift) & 0xff) * (1 - fx) + ((c11 >>> shift) & 0xff) * fx;
            out |= Math.round(top * (1 - fy) + bottom * fy) << shift;
        }
        return out;
    }

    /** Mean over a (2r+1) x (2r+1) window, all four channels, edges clamped (running sums, rows then columns). */
    static int[] boxBlur(int[] px, int w, int h, int r) {
        if (r < 1) {
            return px;
        }
        int[] tmp = new int[px.length];
        int[] out = new int[px.length];
        boxPass(px, tmp, w, h, r, 1, w);
        boxPass(tmp, out, h, w, r, w, 1);
        return out;
    }

    private static void boxPass(int[] src, int[] dst, int len, int lines, int r, int step, int lineStep) {
        int n = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int k = -r; k <= r; k++) {
                int c = src[base + clampIndex(k, len) * step];
                sa += c >>> 24;
                sr += (c >> 16) & 0xff;
                sg += (c >> 8) & 0xff;
                sb += c & 0xff;
            }
            for (int i = 0; i < len; i++) {
                dst[base + i * step] = ((sa + n / 2) / n) << 24 | ((sr + n / 2) / n) << 16
                        | ((sg + n / 2) / n) << 8 | (sb + n / 2) / n;
                int out = src[base + clampIndex(i - r, len) * step];
                int in = src[base + clampIndex(i + r + 1, len) * step];
                sa += (in >>> 24) - (out >>> 24);
                sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                sb += (in & 0xff) - (out & 0xff);
            }
        }
    }

    /** Gaussian blur of standard deviation sigma (pixels), approximated by three box blurs. */
    static int[] gaussian(int[] px, int w, int h, float sigma) {
        int r = Math.round(((float) Math.sqrt(4 * sigma * sigma + 1) - 1) / 2);
        return boxBlur(boxBlur(boxBlur(px, w, h, r), w, h, r), w, h, r);
    }

    /** Per-channel maximum of red, green and blue over a (2r+1) x (2r+1) window; alpha stays. */
    static int[] maxFilter(int[] px, int w, int h, int r) {
        if (r < 1) {
            return px;
        }
        int[] tmp = new int[px.length];
        int[] out = new int[px.length];
        maxPass(px, tmp, w, h, r, 1, w);
        maxPass(tmp, out, h, w, r, w, 1);
        for (int i = 0; i < px.length; i++) {
            out[i] = (px[i] & 0xff000000) | (out[i] & 0xffffff);
        }
        return out;
    }

    private static void maxPass(int[] src, int[] dst, int len, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int mr = 0, mg = 0, mb = 0;
                for (int k = i - r; k <= i + r; k++) {
                    int c = src[base + clampIndex(k, len) * step];
                    mr = Math.max(mr, (c >> 16) & 0xff);
                    mg = Math.max(mg, (c >> 8) & 0xff);
                    mb = Math.max(mb, c & 0xff);
                }
                dst[base + i * step] = (mr << 16) | (mg << 8) | mb;
            }
        }
    }

    /** 3x3 convolution of red, green and blue with kernel k (row by row); alpha stays. abs takes |sum|. */
    static int[] convolve3(int[] px, int w, int h, float[] k, boolean abs) {
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float r = 0, g = 0, b = 0;
                for (int j = -1; j <= 1; j++) {
                    for (int i = -1; i <= 1; i++) {
                        int c = px[clampIndex(y + j, h) * w + clampIndex(x + i, w)];
                        float kv = k[(j + 1) * 3 + i + 1];
                        r += kv * r(c);
                        g += kv * g(c);
                        b += kv * b(c);
                    }
                }
                if (abs) {
                    r = Math.abs(r);
                    g = Math.abs(g);
                    b = Math.abs(b);
                }
                int c = px[y * w + x];
                out[y * w + x] = pack(r, g, b, a(c));
            }
        }
        return out;
    }
}

// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.PointF;

/**
 * Swirl inside radius (in units of the image width): a pixel at distance d from the centre is sampled from its
 * position turned about the centre by angle * (1 - d / radius)^2 radians.
 */
public class GPUImageSwirlFilter extends DisplaceFilter {
    private final float radius;
    private final float angle;

    public GPUImageSwirlFilter(float radius, float angle, PointF center) {
        super(center);
        this.radius = radius;
        this.angle = angle;
    }

    @Override
    void source(float[] p, float cx, float cy) {
        float dx = p[0] - cx, dy = p[1] - cy;
        float d = (float) Math.hypot(dx, dy);
        if (radius <= 0 || d >= radius) {
            return;
        }
        float t = 1 - d / radius;
        double a = angle * t * t;
        float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
        p[0] = cx + dx * cos - dy * sin;
        p[1] = cy + dx * sin + dy * cos;
    }
}

// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.PointF;

/**
 * Bulge (scale > 0) or pinch (scale < 0) inside radius (in units of the image width): a pixel at distance d from the
 * centre is sampled at the centre + its offset * (1 - scale * (1 - d / radius)^2).
 */
public class GPUImageBulgeDistortionFilter extends DisplaceFilter {
    private final float radius;
    private final float scale;

    public GPUImageBulgeDistortionFilter(float radius, float scale, PointF center) {
        super(center);
        this.radius = radius;
        this.scale = scale;
    }

    @Override
    void source(float[] p, float cx, float cy) {
        float dx = p[0] - cx, dy = p[1] - cy;
        float d = (float) Math.hypot(dx, dy);
        if (radius <= 0 || d >= radius) {
            return;
        }
        float t = 1 - d / radius;
        float f = 1 - scale * t * t;
        p[0] = cx + dx * f;
        p[1] = cy + dy * f;
    }
}

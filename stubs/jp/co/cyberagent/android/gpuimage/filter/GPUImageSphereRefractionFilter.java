// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.PointF;

/**
 * A glass ball of the given radius (in units of the image width) lying on the image: inside it each pixel shows the
 * point reached by a vertical ray refracted (Snell, ratio refractiveIndex) at the ball's surface and run down through
 * the ball. 1 shows the image unchanged, lower values pull the image toward the centre, 0 turns it upside down.
 * Outside the ball, and where the ray cannot enter, the image is unchanged.
 */
public class GPUImageSphereRefractionFilter extends DisplaceFilter {
    final float radius;
    private final float refractiveIndex;

    public GPUImageSphereRefractionFilter(PointF center, float radius, float refractiveIndex) {
        super(center);
        this.radius = radius;
        this.refractiveIndex = refractiveIndex;
    }

    @Override
    void source(float[] p, float cx, float cy) {
        float dx = p[0] - cx, dy = p[1] - cy;
        float d = (float) Math.hypot(dx, dy);
        if (radius <= 0 || d >= radius) {
            return;
        }
        float z = (float) Math.sqrt(1 - (d / radius) * (d / radius));
        float eta = refractiveIndex;
        float k = 1 - eta * eta * (1 - z * z);
        if (k < 0) {
            return;
        }
        float along = eta * z - (float) Math.sqrt(k);
        float tz = -eta + along * z;
        if (tz >= 0) {
            return;
        }
        float depth = 2 * z * radius;
        p[0] += along * (dx / radius) / -tz * depth;
        p[1] += along * (dy / radius) / -tz * depth;
    }
}

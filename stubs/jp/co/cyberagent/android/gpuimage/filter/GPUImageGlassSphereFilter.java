// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.PointF;

/** The refracting ball of GPUImageSphereRefractionFilter, shaded: darker toward its rim, with a highlight at top left. */
public class GPUImageGlassSphereFilter extends GPUImageSphereRefractionFilter {

    public GPUImageGlassSphereFilter(PointF center, float radius, float refractiveIndex) {
        super(center, radius, refractiveIndex);
    }

    @Override
    int tone(int c, float dx, float dy) {
        float d = (float) Math.hypot(dx, dy);
        if (radius <= 0 || d >= radius) {
            return c;
        }
        float nx = dx / radius, ny = dy / radius;
        float nz = (float) Math.sqrt(Math.max(0f, 1 - nx * nx - ny * ny));
        float light = Math.max(0f, -0.4f * nx - 0.4f * ny + 0.825f * nz);
        float highlight = 0.6f * (float) Math.pow(light, 16);
        float shade = 1 - 0.3f * (1 - nz);
        return Pixels.pack(Pixels.r(c) * shade + highlight, Pixels.g(c) * shade + highlight,
                Pixels.b(c) * shade + highlight, Pixels.a(c));
    }
}

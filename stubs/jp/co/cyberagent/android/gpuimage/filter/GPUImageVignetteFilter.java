// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.PointF;

/**
 * Darkens toward the edges: each pixel is mixed with the vignette colour by smoothstep(start, end, d), d being its
 * distance from the centre in 0..1 image coordinates.
 */
public class GPUImageVignetteFilter extends PointFilter {
    private final PointF center;
    private final float[] color;
    private final float start;
    private final float end;

    public GPUImageVignetteFilter(PointF vignetteCenter, float[] vignetteColor, float vignetteStart, float vignetteEnd) {
        center = new PointF(vignetteCenter.x, vignetteCenter.y);
        color = vignetteColor.clone();
        start = vignetteStart;
        end = vignetteEnd;
    }

    @Override
    void map(float[] c, float u, float v) {
        float d = (float) Math.hypot(u - center.x, v - center.y);
        float t = end > start ? Pixels.clamp((d - start) / (end - start)) : (d >= end ? 1f : 0f);
        t = t * t * (3 - 2 * t);
        for (int i = 0; i < 3; i++) {
            c[i] += (color[i] - c[i]) * t;
        }
    }
}

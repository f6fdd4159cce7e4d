// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Replaces each pixel by its luminance (black and white). */
public class GPUImageLuminanceFilter extends PointFilter {

    @Override
    void map(float[] c, float u, float v) {
        float l = Pixels.lum(c[0], c[1], c[2]);
        c[0] = l;
        c[1] = l;
        c[2] = l;
    }
}

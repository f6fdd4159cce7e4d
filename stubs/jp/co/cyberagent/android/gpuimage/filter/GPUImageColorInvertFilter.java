// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Inverts red, green and blue. */
public class GPUImageColorInvertFilter extends PointFilter {

    @Override
    void map(float[] c, float u, float v) {
        for (int i = 0; i < 3; i++) {
            c[i] = 1 - c[i];
        }
    }
}

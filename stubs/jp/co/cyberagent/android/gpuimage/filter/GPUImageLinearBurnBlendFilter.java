// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Linear burn of the image with the second input (stretched to the image's size): max(0, a + b - 1) per channel,
 * the image's alpha kept. Without a second input the image passes through.
 */
public class GPUImageLinearBurnBlendFilter extends GPUImageTwoInputFilter {

    @Override
    int[] apply(int[] px, int w, int h) {
        int[] second = secondScaledTo(w, h);
        if (second == null) {
            return px;
        }
        for (int i = 0; i < px.length; i++) {
            int a = px[i];
            int b = second[i];
            px[i] = Pixels.pack(Pixels.r(a) + Pixels.r(b) - 1, Pixels.g(a) + Pixels.g(b) - 1,
                    Pixels.b(a) + Pixels.b(b) - 1, Pixels.a(a));
        }
        return px;
    }
}

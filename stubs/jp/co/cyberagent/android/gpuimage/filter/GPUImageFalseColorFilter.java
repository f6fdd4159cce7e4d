// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage); computes on the CPU, no GL.
package jp.co.cyberagent.android.gpuimage.filter;

/** Maps luminance onto a ramp from the first colour (black) to the second colour (white). */
public class GPUImageFalseColorFilter extends PointFilter {
    private final float[] first;
    private final float[] second;

    public GPUImageFalseColorFilter(float firstRed, float firstGreen, float firstBlue,
                                    float secondRed, float secondGreen, float secondBlue) {
        first = new float[]{firstRed, firstGreen, firstBlue};
        second = new float[]{secondRed, secondGreen, secondBlue};
    }

    @Override
    void map(float[] c, float u, float v) {
        float l = Pixels.lum(c[0], c[1], c[2]);
        for (int i = 0; i < 3; i++) {
            c[i] = first[i] + (second[i] - first[i]) * l;
        }
    }
}

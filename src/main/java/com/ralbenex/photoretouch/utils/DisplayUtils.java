package com.ralbenex.photoretouch.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Size conversions for the screen.
 */
public class DisplayUtils {

    /**
     * dp to whole pixels for the context's screen density.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Radius of the magnifier: the asked radius, but no more than a quarter of the screen width,
     * so that the circle (twice the radius across) fits on a narrow screen.
     */
    public static int getMagnifierRadius(int radius) {
        int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
        if (widthPixels > 0 && radius > widthPixels / 4) {
            return widthPixels / 4;
        }
        return radius;
    }

    /**
     * Brush stroke width for a finger radius: the diameter, but no wider than the mask of size
     * w x h it is drawn into.
     */
    public static float getBrushSize(int w, int h, int radius) {
        float size = radius * 2f;
        int side = Math.min(w, h);
        if (side > 0 && size > side) {
            return side;
        }
        return size;
    }
}

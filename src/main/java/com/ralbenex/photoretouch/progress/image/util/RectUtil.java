package com.ralbenex.photoretouch.progress.image.util;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class RectUtil {
    /**
     * Grows fitRect by half its size on each side, capped at 50, then fits the result inside
     * bitmap. For (10, 10, 110, 60): w = 50, h = 25, which gives x = -40 and width 200, then (0,
     * 0, 159, 84).
     */
    public static RectF getPaddedRect(RectF fitRect, Bitmap bitmap) {

        int w = (int) (fitRect.width() / 2);
        int h = (int) (fitRect.height() / 2);

        w = w > 50 ? 50 : w;
        h = h > 50 ? 50 : h;

        int x = (int) (fitRect.left - w);
        int y = (int) (fitRect.top - h);
        int width = (int) ((w * 2 + fitRect.width()));
        int height = (int) ((h * 2 + fitRect.height()));

        if (x < 0) {
            // Clamping an edge to 0 also removes one extra pixel, so 200 - 40 - 1 = 159 here.
            width = width - Math.abs(x) - 1;
            x = 0;
        }

        if (y < 0) {
            height = height - Math.abs(y) - 1;
            y = 0;
        }

        // Trims the width so the right edge lands exactly on the bitmap width.
        if ((x + width) > bitmap.getWidth()) {
            width = width - ((x + width) - bitmap.getWidth());
        }

        if ((y + height) > bitmap.getHeight()) {
            height = height - ((y + height) - bitmap.getHeight());
        }

        return new RectF(x, y, x + width, y + height);
    }
}

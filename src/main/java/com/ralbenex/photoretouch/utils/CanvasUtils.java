/*
 * Keeps a pool of reusable Canvas objects, and offers display-metric helpers read from the system
 * resources plus a rectangle mapping helper. Callers take a canvas with getCanvas and hand it back
 * with putCanvas, which first detaches its bitmap and resets its state.
 */
package com.ralbenex.photoretouch.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class CanvasUtils {
    /**
     * The pool grows without limit; 5 is only the starting capacity.
     */
    private static final List<Canvas> sCanvasList = new ArrayList<>(5);

    public static Canvas getCanvas() {
        // check and take under one lock so another thread cannot empty the pool in between
        synchronized (sCanvasList) {
            if (sCanvasList.isEmpty()) {
                return new Canvas();
            }
            return sCanvasList.remove(sCanvasList.size() - 1);
        }
    }

    public static void putCanvas(Canvas canvas) {
        // Reset before pooling, so the next taker does not draw into this caller's bitmap or
        // inherit its matrix or draw filter.
        canvas.setBitmap(null);
        canvas.setMatrix(null);
        canvas.setDrawFilter(null);

        synchronized (sCanvasList) {
            sCanvasList.add(canvas);
        }
    }

    public static int getWidthPixels() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getHeightPixels() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static float dpToPx(float dp) {
        // For example, 16 dp at a density of 2.0 is 32 px.
        return dp * getDensity();
    }

    public static float pxToDp(int px) {
        return px / getDensity();
    }

    public static Rect matrixMapRect(Rect r, Matrix m) {
        // Maps r through the inverse of m, writes the result back into r, and returns the same
        // object, with edges truncated toward zero. With m scaling by 2, (10, 10, 20, 20) becomes
        // (5, 5, 10, 10). If m cannot be inverted, matrix stays the identity.
        Matrix matrix = new Matrix();
        RectF mapper = new RectF(r.left, r.top, r.right, r.bottom);
        m.invert(matrix);
        matrix.mapRect(mapper);
        r.set((int) mapper.left, (int) mapper.top, (int) mapper.right, (int) mapper.bottom);
        return r;
    }

    private static final Paint alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        alphaPaint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY));
    }

    private static final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

}

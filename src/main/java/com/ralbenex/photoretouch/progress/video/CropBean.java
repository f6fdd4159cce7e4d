package com.ralbenex.photoretouch.progress.video;

import android.animation.TypeEvaluator;
import android.graphics.RectF;

/**
 * Holder of the crop rectangle value and the evaluator that animates it.
 */
public class CropBean {

    /** A crop rectangle as four edges; getRectF gives a new RectF each time. */
    public static class RectFBean {
        private final float left, top, right, bottom;

        public RectFBean(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public float getLeft() {
            return left;
        }

        public float getTop() {
            return top;
        }

        public float getRight() {
            return right;
        }

        public float getBottom() {
            return bottom;
        }

        public RectF getRectF() {
            return new RectF(left, top, right, bottom);
        }
    }

    /** Moves each edge in a straight line from the start value to the end value. */
    public static class RectFEvaluator implements TypeEvaluator<RectFBean> {
        @Override
        public RectFBean evaluate(float fraction, RectFBean start, RectFBean end) {
            return new RectFBean(
                    start.left + (end.left - start.left) * fraction,
                    start.top + (end.top - start.top) * fraction,
                    start.right + (end.right - start.right) * fraction,
                    start.bottom + (end.bottom - start.bottom) * fraction);
        }
    }
}

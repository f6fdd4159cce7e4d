/*
 * Tracks the angle of the line from the first pointer to the second, and on each move during a
 * two-pointer gesture reports the change since the previous event to the listener. A gesture
 * starts when a second pointer goes down and ends when fewer than two remain, or on up or cancel.
 * The change is kept in a field that the listener reads back through getRotationDegreesDelta
 * during the callback.
 */
package com.ralbenex.photoretouch.utils.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger rotation. While two pointers are down, each move reports the change of the angle of
 * the line between them since the previous event (degrees, positive when the fingers turn
 * anticlockwise on screen).
 */
public class RotateGestureDetector {

    public interface OnRotateGestureListener {
        boolean onRotate(RotateGestureDetector detector);
    }

    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }

    private final OnRotateGestureListener listener;
    private boolean inProgress;
    private float prevAngle;
    private float delta;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the arrival of the second pointer sets the baseline; a third pointer leaves
                // it unchanged.
                if (event.getPointerCount() == 2) {
                    prevAngle = angle(event);
                    inProgress = true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!inProgress || event.getPointerCount() < 2) {
                    return false;
                }
                float current = angle(event);
                // Previous minus current, wrapped into about ±180 so crossing the atan2 seam stays
                // small, e.g. 170 to -170 gives 340, then -20.
                delta = prevAngle - current;
                if (delta > 180f) delta -= 360f;
                if (delta < -180f) delta += 360f;
                prevAngle = current;
                return listener != null && listener.onRotate(this);
            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the pointer going up, so two or fewer means at most one
                // remains.
                if (event.getPointerCount() <= 2) {
                    inProgress = false;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                inProgress = false;
                return false;
            default:
                return false;
        }
    }

    public float getRotationDegreesDelta() {
        return delta;
    }

    private static float angle(MotionEvent event) {
        double dx = event.getX(1) - event.getX(0);
        double dy = event.getY(1) - event.getY(0);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }
}

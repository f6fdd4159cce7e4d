/*
 * Slides one or two thumbs along a horizontal track and maps each thumb's x position to a float
 * between min and max. Touch picks a thumb on down, and each move converts x to a value through
 * valueOf and reports it with onRangeChanged. setRange and setProgress change the values from
 * code. In range mode the left value is kept at or below the right one. In single mode only the
 * left value is drawn and dragged.
 */
package com.ralbenex.photoretouch.weight.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

/**
 * A horizontal slider over a float range with one thumb (mode 1) or two (mode 2, the default).
 * The value of the dragged thumb is shown above it in the indicator's decimal format.
 */
public class RangeSeekBar extends View {

    /**
     * Only the single-mode value is checked by name, so any other mode value behaves as range
     * mode.
     */
    public static final int SEEKBAR_MODE_SINGLE = 1;
    public static final int SEEKBAR_MODE_RANGE = 2;

    private int seekBarMode = SEEKBAR_MODE_RANGE;
    private float min = 0f, max = 100f;
    private float leftValue = 0f, rightValue = 100f;
    private OnRangeChangedListener listener;
    /**
     * The pattern "0" shows whole numbers, so 42.6 is shown as "43".
     */
    private DecimalFormat indicatorFormat = new DecimalFormat("0");

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The track is inset by this radius at both ends, so a thumb at min or max still lies fully
     * inside the view.
     */
    private final float thumbRadius;
    private final float trackHeight;
    /** 0 none, 1 left thumb, 2 right thumb. */
    private int dragging;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbRadius = dp(10);
        trackHeight = dp(3);
        trackPaint.setColor(Color.parseColor("#55FFFFFF"));
        trackPaint.setStrokeWidth(trackHeight);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF4081"));
        progressPaint.setStrokeWidth(trackHeight);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(dp(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setSeekBarMode(int mode) {
        seekBarMode = mode;
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setIndicatorTextDecimalFormat(String format) {
        indicatorFormat = new DecimalFormat(format);
        invalidate();
    }

    /** Sets the limits and pulls the thumbs inside them. */
    public void setRange(float min, float max) {
        // Limits given in either order are accepted: setRange(10, 0) gives min 0 and max 10.
        this.min = Math.min(min, max);
        this.max = Math.max(min, max);
        leftValue = clamp(leftValue);
        // In single mode the right value is pinned to max; it is not drawn, but the listener still
        // receives it as the right value.
        rightValue = seekBarMode == SEEKBAR_MODE_SINGLE ? this.max : clamp(rightValue);
        if (leftValue > rightValue) {
            leftValue = rightValue;
        }
        invalidate();
    }

    /** Moves the (left) thumb; the listener hears it as not from the user. */
    public void setProgress(float value) {
        leftValue = clamp(value);
        // In single mode the left value is not capped by the right one, because there is only one
        // thumb.
        if (seekBarMode != SEEKBAR_MODE_SINGLE && leftValue > rightValue) {
            leftValue = rightValue;
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, false);
        }
    }

    private float clamp(float v) {
        return Math.max(min, Math.min(max, v));
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float xOf(float value) {
        // The value maps linearly onto the track. With min 0, max 100 and a track from 20 to 220,
        // the value 25 lands at x 70. When min equals max, every value sits at the track start.
        float f = max > min ? (value - min) / (max - min) : 0f;
        return trackStart() + f * (trackEnd() - trackStart());
    }

    private float valueOf(float x) {
        float len = trackEnd() - trackStart();
        // This is the inverse of xOf, and the fraction is clamped to 0..1, so a touch left of the
        // track gives min and one right of it gives max.
        float f = len > 0 ? (x - trackStart()) / len : 0f;
        return clamp(min + Math.max(0f, Math.min(1f, f)) * (max - min));
    }

    private float centerY() {
        // The thumb sits near the bottom edge, which leaves room above it for the indicator text.
        return getHeight() - getPaddingBottom() - thumbRadius - dp(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is the thumb diameter plus the text size, the gaps and the padding.
        // resolveSize lets an exact or at-most height spec override it.
        int wanted = (int) (thumbRadius * 2 + dp(4) + textPaint.getTextSize() + dp(6)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = centerY();
        float lx = xOf(leftValue);
        float rx = seekBarMode == SEEKBAR_MODE_SINGLE ? lx : xOf(rightValue);
        float start = seekBarMode == SEEKBAR_MODE_SINGLE ? trackStart() : lx;
        canvas.drawLine(trackStart(), cy, trackEnd(), cy, trackPaint);
        canvas.drawLine(start, cy, rx, cy, progressPaint);
        canvas.drawCircle(lx, cy, thumbRadius, thumbPaint);
        if (seekBarMode != SEEKBAR_MODE_SINGLE) {
            canvas.drawCircle(rx, cy, thumbRadius, thumbPaint);
        }
        float ty = cy - thumbRadius - dp(4);
        if (dragging == 2) {
            canvas.drawText(indicatorFormat.format(rightValue), rx, ty, textPaint);
        } else {
            canvas.drawText(indicatorFormat.format(leftValue), lx, ty, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (seekBarMode == SEEKBAR_MODE_SINGLE) {
                    dragging = 1;
                } else {
                    // The thumb nearer the touch is chosen, and a tie goes to the left thumb.
                    dragging = Math.abs(x - xOf(leftValue)) <= Math.abs(x - xOf(rightValue)) ? 1 : 2;
                    // When both thumbs share one value, distance cannot decide, so the side of the
                    // touch does. With both at 50, a touch on the left takes the left thumb, which
                    // can then move below 50; otherwise the thumbs could never part.
                    if (leftValue == rightValue) {
                        dragging = x < xOf(leftValue) ? 1 : 2;
                    }
                }
                if (getParent() != null) {
                    // This keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, dragging == 1);
                }
                // On down the chosen thumb jumps to the finger at once and reports the new value.
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging != 0) {
                    moveThumb(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != 0) {
                    // The thumb's final position is applied before dragging is cleared, so the
                    // last onRangeChanged arrives before onStopTrackingTouch.
                    moveThumb(x);
                    boolean isLeft = dragging == 1;
                    dragging = 0;
                    // With dragging cleared, the redraw moves the indicator text back to the left
                    // thumb.
                    invalidate();
                    if (listener != null) {
                        listener.onStopTrackingTouch(this, isLeft);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void moveThumb(float x) {
        float v = valueOf(x);
        if (dragging == 1) {
            // Taking the min and max of the two values stops the thumbs from crossing: the left
            // thumb halts at the right one, and the right thumb halts at the left one.
            leftValue = seekBarMode == SEEKBAR_MODE_SINGLE ? v : Math.min(v, rightValue);
        } else {
            rightValue = Math.max(v, leftValue);
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, true);
        }
    }
}

/*
 * Draws a ring inside the view's padded square: a grey full-circle track and, when the share is
 * above zero, a cyan arc over it. setProgress stores the share and asks for a redraw, and onDraw
 * turns that share into the arc's sweep.
 */
package com.ralbenex.photoretouch.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress ring: a grey track and, from the top clockwise, an arc for the share set by
 * setProgress (0 to 1; the cloud screen's used space).
 */
public class CircleView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke is 8 dp in pixels, so 16 px at density 2; both paints share it, so the arc
        // lies exactly on the track.
        float stroke = 8 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(0x00, 0xBC, 0xD4));
    }

    /**
     * A share of the full circle, kept within 0 to 1.
     */
    public void setProgress(float progress) {
        // NaN is checked by itself because it fails both comparisons and would otherwise reach the
        // sweep angle.
        if (Float.isNaN(progress) || progress < 0) progress = 0;
        if (progress > 1) progress = 1;
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) return;
        // This centres the square along the longer side, so a 300 by 200 content area puts it 50
        // px in from the left.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        // The oval is inset by half a stroke so the stroke stays inside the square: a 200 px
        // square with a 16 px stroke gives an oval from 8 to 192.
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        if (progress > 0) {
            // The sweep starts at -90 degrees, which is the top, so 0.25 gives 90 degrees and ends
            // at three o'clock; at zero no arc is drawn, so the round cap leaves no dot.
            canvas.drawArc(oval, -90, 360 * progress, false, progressPaint);
        }
    }
}

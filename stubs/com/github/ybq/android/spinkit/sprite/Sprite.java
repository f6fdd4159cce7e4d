// Stand-in for com.github.ybq.android.spinkit.sprite.Sprite (SpinKit, not served by any registry): an
// animated drawable. It draws itself (drawSelf) inside its draw bounds, scaled about their centre, and runs
// the ValueAnimator that onCreateAnimation makes, after its animation delay, redrawing on every frame.
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class Sprite extends Drawable implements ValueAnimator.AnimatorUpdateListener, Animatable, Drawable.Callback {
    private float scale = 1f;
    private int alpha = 255;
    private int color = 0xFFFFFFFF;
    private int animationDelay;
    private ValueAnimator animator;
    private final Rect drawBounds = new Rect();

    /** The animation of this sprite, or null for none. */
    public abstract ValueAnimator onCreateAnimation();

    /** Draws the sprite in its draw bounds; scale is already applied. */
    protected abstract void drawSelf(Canvas canvas);

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getAnimationDelay() {
        return animationDelay;
    }

    public Sprite setAnimationDelay(int animationDelay) {
        this.animationDelay = animationDelay;
        return this;
    }

    public Rect getDrawBounds() {
        return drawBounds;
    }

    public void setDrawBounds(int left, int top, int right, int bottom) {
        drawBounds.set(left, top, right, bottom);
    }

    public void setDrawBounds(Rect rect) {
        setDrawBounds(rect.left, rect.top, rect.right, rect.bottom);
    }

    /** The largest square centred in the rectangle. */
    public Rect clipSquare(Rect rect) {
        int side = Math.min(rect.width(), rect.height());
        int cx = rect.centerX();
        int cy = rect.centerY();
        return new Rect(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        setDrawBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = drawBounds.isEmpty() ? getBounds() : drawBounds;
        int save = canvas.save();
        // This stub applies only the scale, about the centre of the draw bounds; SpinKit's Sprite
        // also translates and rotates the canvas here, and has scale X and Y values.
        canvas.scale(scale, scale, b.exactCenterX(), b.exactCenterY());
        drawSelf(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (animator == null) {
            animator = onCreateAnimation();
            if (animator == null) {
                return;
            }
            animator.addUpdateListener(this);
            animator.setStartDelay(Math.max(0, animationDelay));
        }
        if (!animator.isStarted()) {
            animator.start();
            if (animationDelay < 0) {
                // A negative delay starts the cycle part way through.
                animator.setCurrentPlayTime(-animationDelay);
            }
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.end();
            animator = null;
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidateSelf();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}

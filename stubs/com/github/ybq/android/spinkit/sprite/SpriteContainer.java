// Stand-in for com.github.ybq.android.spinkit.sprite.SpriteContainer (SpinKit, not served by any
// registry): a sprite made of the child sprites onCreateChild returns; it draws them all, passes its colour
// and bounds on to them and starts each one's own animation.
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class SpriteContainer extends Sprite {
    private final Sprite[] children;

    public SpriteContainer() {
        Sprite[] made = onCreateChild();
        children = made == null ? new Sprite[0] : made;
        // Unlike SpinKit, which calls onChildCreated after making the children so subclasses can
        // set per-child delays, this stub has no such hook.
        for (Sprite child : children) {
            child.setCallback(this);
        }
    }

    public abstract Sprite[] onCreateChild();

    public int getChildCount() {
        return children.length;
    }

    public Sprite getChildAt(int index) {
        return children[index];
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        for (Sprite child : children) {
            child.setColor(color);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        for (Sprite child : children) {
            child.setAlpha(alpha);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        for (Sprite child : children) {
            child.setBounds(bounds);
        }
    }

    @Override
    protected void drawSelf(Canvas canvas) {
        for (Sprite child : children) {
            child.draw(canvas);
        }
    }

    @Override
    public ValueAnimator onCreateAnimation() {
        return null;
    }

    @Override
    public void start() {
        super.start();
        for (Sprite child : children) {
            child.start();
        }
    }

    @Override
    public void stop() {
        super.stop();
        for (Sprite child : children) {
            child.stop();
        }
    }

    @Override
    public boolean isRunning() {
        for (Sprite child : children) {
            if (child.isRunning()) {
                return true;
            }
        }
        return super.isRunning();
    }
}

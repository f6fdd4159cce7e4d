// Stand-in for com.github.ybq.android.spinkit.sprite.CircleSprite (SpinKit, not served by any registry): a
// filled circle, as large as fits its draw bounds, in the sprite's colour and alpha.
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class CircleSprite extends Sprite {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public ValueAnimator onCreateAnimation() {
        return null;
    }

    @Override
    protected void drawSelf(Canvas canvas) {
        Rect b = getDrawBounds().isEmpty() ? getBounds() : getDrawBounds();
        paint.setColor(getColor());
        paint.setAlpha(getColor() >>> 24 == 0xFF ? getAlpha() : (getColor() >>> 24) * getAlpha() / 255);
        float radius = Math.min(b.width(), b.height()) / 2f;
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, paint);
    }
}

/*
 * A loading indicator of three circles in a row, each pulsing in scale 100 ms after the previous
 * one on a 1400 ms cycle. onCreateChild builds the circles, and onBoundsChange lays them out
 * across a square clipped from the bounds.
 */
package com.ralbenex.photoretouch.utils;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Build;

import com.github.ybq.android.spinkit.animation.SpriteAnimatorBuilder;
import com.github.ybq.android.spinkit.sprite.CircleSprite;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.sprite.SpriteContainer;

public class CircleWaveBounce extends SpriteContainer {


    @Override
    public Sprite[] onCreateChild() {
        Bounce[] bounces = new Bounce[3];
        for (int i = 0; i < bounces.length; i++) {
            bounces[i] = new Bounce();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The delays are 600, 700 and 800 ms from Android N, and -1200, -1100 and -1000
                // before it; both sets stagger by 100 ms.
                bounces[i].setAnimationDelay(600 + i * 100);
            } else {
                bounces[i].setAnimationDelay(-1200 + i * 100);
            }
        }
        return bounces;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        Rect rect = clipSquare(bounds);

        int itemWidth = rect.width() / getChildCount();
        // For a 300 px square, the slots are 100 px and the circles are 300 / 5 * 3 / 5 = 36 px
        // wide, each starting a fifth of a slot in, at 20, 120 and 220.
        int drawW = rect.width() / 5 * 3 / 5;

        for (int i = 0; i < getChildCount(); i++) {
            Sprite child = getChildAt(i);
            int left = rect.left + i * itemWidth + itemWidth / 5;
            (child).setDrawBounds(left, rect.top, left + drawW, rect.bottom);
        }
    }

    private class Bounce extends CircleSprite {

        Bounce() {
            setScale(0.4f);
        }

        @Override
        public ValueAnimator onCreateAnimation() {
            // The keyframes pair each fraction with a scale: 0.5 at 40% of the cycle, 1 at 50%,
            // and back to 0.5 by the end.
            float fractions[] = new float[]{0.4f, 0.5f, 1f, 1f};
            return new SpriteAnimatorBuilder(this).scale(fractions, 0.5f, 1f, 0.5f, 0.5f)
                    .duration(1400)
                    .easeInOut(fractions)
                    .build();
        }
    }
}

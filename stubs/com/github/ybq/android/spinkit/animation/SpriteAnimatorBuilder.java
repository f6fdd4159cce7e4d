// Stand-in for com.github.ybq.android.spinkit.animation.SpriteAnimatorBuilder (SpinKit, not served by any
// registry): builds a repeating ValueAnimator that moves a sprite's scale through key values at key
// fractions of each cycle, easing in and out between the keys when asked.
package com.github.ybq.android.spinkit.animation;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class SpriteAnimatorBuilder {
    private final Sprite sprite;
    private float[] scaleFractions;
    private Float[] scaleValues;
    private long duration = 2000;
    private float[] easeFractions;

    public SpriteAnimatorBuilder(Sprite sprite) {
        this.sprite = sprite;
    }

    public SpriteAnimatorBuilder scale(float[] fractions, Float... values) {
        if (fractions.length != values.length) {
            throw new IllegalArgumentException("fractions and values differ in length");
        }
        this.scaleFractions = fractions;
        this.scaleValues = values;
        return this;
    }

    public SpriteAnimatorBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    /** Eases in and out within each span between these fractions of the cycle. */
    public SpriteAnimatorBuilder easeInOut(float... fractions) {
        this.easeFractions = fractions;
        return this;
    }

    public ValueAnimator build() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        final float[] fr = scaleFractions;
        final Float[] vals = scaleValues;
        final float[] ease = easeFractions;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (fr == null || fr.length == 0) {
                    return;
                }
                float t = eased(ease, animation.getAnimatedFraction());
                sprite.setScale(valueAt(fr, vals, t));
            }
        });
        return animator;
    }

    /** Within the span of the ease fractions that holds t, an ease-in-out curve (cosine). */
    static float eased(float[] ease, float t) {
        if (ease == null || ease.length == 0) {
            return t;
        }
        float start = 0f;
        for (int i = 0; i <= ease.length; i++) {
            float end = i < ease.length ? ease[i] : 1f;
            if (t <= end && end > start) {
                float u = (t - start) / (end - start);
                float e = (float) (Math.cos((u + 1) * Math.PI) / 2.0) + 0.5f;
                return start + e * (end - start);
            }
            start = Math.max(start, end);
        }
        return t;
    }

    /** Linear between the keys; before the first key its value, after the last key its value. */
    static float valueAt(float[] fr, Float[] vals, float t) {
        if (t <= fr[0]) {
            return vals[0];
        }
        for (int i = 1; i < fr.length; i++) {
            if (t <= fr[i]) {
                float span = fr[i] - fr[i - 1];
                if (span <= 0f) {
                    return vals[i];
                }
                float u = (t - fr[i - 1]) / span;
                return vals[i - 1] + u * (vals[i] - vals[i - 1]);
            }
        }
        return vals[vals.length - 1];
    }
}

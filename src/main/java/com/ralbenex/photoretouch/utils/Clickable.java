/*
 * Colours a clickable text span with one fixed colour, without underline, and forwards its clicks
 * to an optional listener; it can also be set directly as a View's click listener.
 */
package com.ralbenex.photoretouch.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class Clickable extends ClickableSpan implements View.OnClickListener {
    private final View.OnClickListener mListener;
    private int color;

    /**
     * Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
     */
    public Clickable(String color, View.OnClickListener l) {
        mListener = l;
        this.color = Color.parseColor(color);
    }

    public Clickable(int color, View.OnClickListener l) {
        mListener = l;
        this.color = color;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null)
            mListener.onClick(v);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}

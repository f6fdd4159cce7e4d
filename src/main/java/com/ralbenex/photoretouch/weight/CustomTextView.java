package com.ralbenex.photoretouch.weight;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose compound drawables are drawn at a set size: setDrawableWidth/Height fix the
 * size (one of them alone keeps the drawable's aspect ratio), otherwise the drawable's own size
 * is used. A drawable handed to setCompoundDrawables without bounds is sized the same way, so it
 * shows.
 */
public class CustomTextView extends TextView {

    private int drawableWidth;
    private int drawableHeight;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableWidth(int drawableWidth) {
        this.drawableWidth = drawableWidth;
    }

    public void setDrawableHeight(int drawableHeight) {
        this.drawableHeight = drawableHeight;
    }

    /**
     * Sets the drawable's bounds to the size described above and returns it.
     */
    public Drawable setDrawableSize(Drawable drawable) {
        if (drawable == null) return null;
        int iw = drawable.getIntrinsicWidth();
        int ih = drawable.getIntrinsicHeight();
        int w = drawableWidth;
        int h = drawableHeight;
        if (w <= 0 && h <= 0) {
            w = iw;
            h = ih;
        } else if (w <= 0) {
            w = ih > 0 ? Math.round(h * (float) iw / ih) : h;
        } else if (h <= 0) {
            h = iw > 0 ? Math.round(w * (float) ih / iw) : w;
        }
        drawable.setBounds(0, 0, Math.max(w, 0), Math.max(h, 0));
        return drawable;
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(sized(left), sized(top), sized(right), sized(bottom));
    }

    private Drawable sized(Drawable drawable) {
        if (drawable != null) {
            Rect bounds = drawable.getBounds();
            if (bounds.isEmpty()) {
                setDrawableSize(drawable);
            }
        }
        return drawable;
    }
}

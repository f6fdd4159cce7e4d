// Stand-in for the shape builder of com.allen.library (SuperTextView library, not served by any registry):
// paints its view's background as a rounded rectangle in the colour set for the normal state.
package com.allen.library;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeBuilder {
    private final View target;
    private final GradientDrawable drawable = new GradientDrawable();

    ShapeBuilder(View target) {
        this.target = target;
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(4 * target.getResources().getDisplayMetrics().density);
    }

    /** Fills the view's background with this colour. */
    public ShapeBuilder setShapeSelectorNormalColor(int color) {
        drawable.setColor(color);
        target.setBackground(drawable);
        target.invalidate();
        return this;
    }
}

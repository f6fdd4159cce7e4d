// Stand-in for com.app.hubert.guide.listener.OnHighlightDrewListener (NewbieGuide, not served by any
// registry): told each time a highlight has been drawn, with its rectangle in the overlay.
package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {
    void onHighlightDrew(Canvas canvas, RectF rectF);
}

// Stand-in for com.github.ybq.android.spinkit.SpinKitView (SpinKit, not served by any registry): an
// indeterminate ProgressBar that shows a Sprite in its colour; the ProgressBar starts the sprite's
// animation while the view is shown.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class SpinKitView extends ProgressBar {
    private static final int COLOR = 0xFFFFFFFF;

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }

    public void setIndeterminateDrawable(Sprite d) {
        if (d != null) {
            d.setColor(COLOR);
        }
        super.setIndeterminateDrawable(d);
    }
}

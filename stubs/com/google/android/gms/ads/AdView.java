// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads, not served here): a view that can sit
// in a layout. This machine has no ad network, so it never shows an ad; the app keeps it GONE and only an
// ad that loaded would make it visible.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

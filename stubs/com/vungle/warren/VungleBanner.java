// Stand-in for com.vungle.warren.VungleBanner (Vungle ads SDK, not served here). No banner ad is ever
// available here, so none is ever made; the class exists for the app's references.
package com.vungle.warren;

import android.content.Context;
import android.widget.RelativeLayout;

public class VungleBanner extends RelativeLayout {
    VungleBanner(Context context) {
        super(context);
    }

    public void destroyAd() {
        removeAllViews();
    }
}

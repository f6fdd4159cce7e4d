// Stand-in for com.vungle.warren.LoadAdCallback (Vungle ads SDK, not served here).
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {
    void onAdLoad(String id);

    void onError(String id, VungleException exception);
}

// Stand-in for io.fabric.sdk.android.Fabric (Fabric, not served here): starting the kits only notes them in
// android.util.Log; the kits themselves (Crashlytics) write to the log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {
    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Object... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        for (Object kit : kits) {
            Log.i("Fabric", "kit started: " + kit.getClass().getName());
        }
        return singleton;
    }
}

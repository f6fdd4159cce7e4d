// Stand-in for com.bigkoo.alertview.AlertUtils, a helper the app uses beside the AlertView library (no
// registry serves it): null-safe show, dismiss (after a button was handled) and toggle (on the back key).
package com.bigkoo.alertview;

public class AlertUtils {
    private AlertUtils() {
    }

    /** Shows the alert unless it is null or already shown. */
    public static void show(AlertView alertView) {
        if (alertView != null && !alertView.isShowing()) {
            alertView.show();
        }
    }

    /** Dismisses the alert if it is shown. */
    public static void backListener(AlertView alertView) {
        if (alertView != null && alertView.isShowing()) {
            alertView.dismiss();
        }
    }

    /** Dismisses the alert when shown, shows it when not. */
    public static void backToggle(AlertView alertView) {
        if (alertView == null) {
            return;
        }
        if (alertView.isShowing()) {
            alertView.dismiss();
        } else {
            alertView.show();
        }
    }
}

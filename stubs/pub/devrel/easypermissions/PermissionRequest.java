// Stand-in for pub.devrel.easypermissions.PermissionRequest (EasyPermissions; the served releases are for
// AndroidX, which this app does not use): one request for permissions from an Activity or a support
// Fragment, with its request code and the rationale shown when the system says one is due.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public final class PermissionRequest {
    final Object host;
    final int requestCode;
    final String[] perms;
    final String rationale;
    final int positiveButtonText;
    final int negativeButtonText;

    private PermissionRequest(Builder b) {
        this.host = b.host;
        this.requestCode = b.requestCode;
        this.perms = b.perms.clone();
        this.rationale = b.rationale;
        this.positiveButtonText = b.positiveButtonText;
        this.negativeButtonText = b.negativeButtonText;
    }

    Context context() {
        return host instanceof Activity ? (Activity) host : ((Fragment) host).getActivity();
    }

    public static final class Builder {
        private final Object host;
        private final int requestCode;
        private final String[] perms;
        private String rationale;
        private int positiveButtonText = android.R.string.ok;
        private int negativeButtonText = android.R.string.cancel;

        public Builder(Activity activity, int requestCode, String... perms) {
            this.host = activity;
            this.requestCode = requestCode;
            this.perms = perms;
        }

        public Builder(Fragment fragment, int requestCode, String... perms) {
            this.host = fragment;
            this.requestCode = requestCode;
            this.perms = perms;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButtonText(int resId) {
            this.positiveButtonText = resId;
            return this;
        }

        public Builder setNegativeButtonText(int resId) {
            this.negativeButtonText = resId;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}

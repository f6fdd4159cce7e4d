// Stand-in for pub.devrel.easypermissions.AppSettingsDialog (EasyPermissions; the served releases are for
// AndroidX, which this app does not use): a dialog that sends the user to this app's system settings. The
// positive button starts the settings screen for a result with DEFAULT_SETTINGS_REQ_CODE; the negative button
// hands the host that same request code at once, with RESULT_CANCELED, so the host goes on either way.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import java.lang.reflect.Method;

public class AppSettingsDialog {
    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Object host;
    private final int title;
    private final int rationale;
    private final int positiveButton;
    private final int negativeButton;

    private AppSettingsDialog(Builder b) {
        this.host = b.host;
        this.title = b.title;
        this.rationale = b.rationale;
        this.positiveButton = b.positiveButton;
        this.negativeButton = b.negativeButton;
    }

    private Context context() {
        return host instanceof Activity ? (Activity) host : ((Fragment) host).getActivity();
    }

    public void show() {
        Context context = context();
        AlertDialog.Builder b = new AlertDialog.Builder(context).setCancelable(false);
        // With no title or rationale set, this stub shows none, where EasyPermissions falls back
        // to its own default title and message strings.
        if (title != 0) {
            b.setTitle(title);
        }
        if (rationale != 0) {
            b.setMessage(rationale);
        }
        b.setPositiveButton(positiveButton != 0 ? positiveButton : android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openSettings();
            }
        });
        b.setNegativeButton(negativeButton != 0 ? negativeButton : android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deliverCancelled();
            }
        });
        b.show();
    }

    private void openSettings() {
        Context context = context();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", context.getPackageName(), null));
        // The host starts the settings screen directly here; EasyPermissions shows this dialog
        // from its own holder activity, started for a result, and the host gets this request code
        // back when that activity finishes.
        if (host instanceof Activity) {
            ((Activity) host).startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
        } else {
            ((Fragment) host).startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
        }
    }

    private void deliverCancelled() {
        if (host instanceof Fragment) {
            ((Fragment) host).onActivityResult(DEFAULT_SETTINGS_REQ_CODE, Activity.RESULT_CANCELED, null);
            return;
        }
        try {
            // Activity.onActivityResult is protected; the host's own override receives the call.
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(host, DEFAULT_SETTINGS_REQ_CODE, Activity.RESULT_CANCELED, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot hand the result to " + host, e);
        }
    }

    public static class Builder {
        private final Object host;
        private int title;
        private int rationale;
        private int positiveButton;
        private int negativeButton;

        public Builder(Activity activity) {
            this.host = activity;
        }

        public Builder(Fragment fragment) {
            this.host = fragment;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(int rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButton(int text) {
            this.positiveButton = text;
            return this;
        }

        public Builder setNegativeButton(int text) {
            this.negativeButton = text;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}

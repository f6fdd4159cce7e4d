// Stand-in for pub.devrel.easypermissions.EasyPermissions (EasyPermissions; the served releases are for
// AndroidX, which this app does not use): checks permissions, asks for them through ActivityCompat or the
// support Fragment (after a rationale dialog when the system says one is due), and sorts the system's answer
// into granted and denied lists for PermissionCallbacks.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EasyPermissions {
    private EasyPermissions() {
    }

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
    }

    public interface RationaleCallbacks {
        void onRationaleAccepted(int requestCode);

        void onRationaleDenied(int requestCode);
    }

    /** True when every one of the permissions is granted. */
    public static boolean hasPermissions(Context context, @NonNull String... perms) {
        if (context == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the request's permissions. Already granted: the host's callbacks hear so at once. A rationale
     * is due for one of them: it is shown first, and its buttons go to the host's RationaleCallbacks.
     */
    public static void requestPermissions(final PermissionRequest request) {
        Context context = request.context();
        if (hasPermissions(context, request.perms)) {
            int[] results = new int[request.perms.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            onRequestPermissionsResult(request.requestCode, request.perms, results, request.host);
            return;
        }
        boolean rationaleDue = false;
        for (String perm : request.perms) {
            if (shouldShowRationale(request.host, perm)) {
                rationaleDue = true;
                break;
            }
        }
        if (!rationaleDue || request.rationale == null || request.rationale.isEmpty()) {
            ask(request);
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(request.rationale)
                .setCancelable(false)
                .setPositiveButton(request.positiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (request.host instanceof RationaleCallbacks) {
                            ((RationaleCallbacks) request.host).onRationaleAccepted(request.requestCode);
                        }
                        ask(request);
                    }
                })
                .setNegativeButton(request.negativeButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (request.host instanceof RationaleCallbacks) {
                            ((RationaleCallbacks) request.host).onRationaleDenied(request.requestCode);
                        }
                        if (request.host instanceof PermissionCallbacks) {
                            ((PermissionCallbacks) request.host).onPermissionsDenied(request.requestCode,
                                    new ArrayList<>(Arrays.asList(request.perms)));
                        }
                    }
                })
                .show();
    }

    private static void ask(PermissionRequest request) {
        if (request.host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) request.host, request.perms, request.requestCode);
        } else {
            ((Fragment) request.host).requestPermissions(request.perms, request.requestCode);
        }
    }

    private static boolean shouldShowRationale(Object host, String perm) {
        if (host instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, perm);
        }
        return ((Fragment) host).shouldShowRequestPermissionRationale(perm);
    }

    /** Sorts the system's answer into granted and denied and tells each receiver that has callbacks. */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, @NonNull Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
                if (!granted.isEmpty()) {
                    callbacks.onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    callbacks.onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }

    /** True when one of the denied permissions may not be asked for again (the system shows no rationale). */
    public static boolean somePermissionPermanentlyDenied(@NonNull Activity host, @NonNull List<String> deniedPermissions) {
        return somePermanentlyDenied(host, deniedPermissions);
    }

    public static boolean somePermissionPermanentlyDenied(@NonNull Fragment host, @NonNull List<String> deniedPermissions) {
        return somePermanentlyDenied(host, deniedPermissions);
    }

    private static boolean somePermanentlyDenied(Object host, List<String> deniedPermissions) {
        for (String perm : deniedPermissions) {
            if (!shouldShowRationale(host, perm)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Wraps EasyPermissions to request one of two permission sets from an Activity or support
 * Fragment, and reports the outcome through a single OnAfterPermissionGranted listener. A public
 * request method records the request code and which set was asked for. If the whole set is already
 * held it reports success at once; otherwise it launches an EasyPermissions request with a
 * rationale built from the permissions still missing. The host must forward its
 * onRequestPermissionsResult to setRequestPermissionsResult, which routes into the
 * PermissionCallbacks methods here, and those recheck the whole set before reporting. After the
 * user returns from the settings screen, the host can call setAfterGet() to re-evaluate with the
 * last request code.
 */
package com.ralbenex.photoretouch.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.ralbenex.photoretouch.R;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class PermissionUtils implements EasyPermissions.PermissionCallbacks {
    /**
     * Row 0 is the full set and row 1 the storage-only set; REQUEST_ALL and REQUEST_FILE index
     * these rows, so reordering the rows changes which set each public method asks for.
     */
    public String[][] permissions = {
            {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE,Manifest.permission.INTERNET},
            {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
    };
    private static final int REQUEST_ALL = 0;
    private static final int REQUEST_FILE = 1;
    private Host host;
    /**
     * Set by each public request method and read by the grant callbacks and setAfterGet() to
     * decide which row must be fully held; a later request overwrites it, so only the most recent
     * request is judged.
     */
    private boolean requestAll;
    private OnAfterPermissionGranted mOnAfterPermissionGranted;
    /**
     * Remembered so setAfterGet() can report without being given a code, for example after the
     * user returns from the app settings screen.
     */
    private int lastRequestCode;

    public PermissionUtils(Activity activity) {
        this.host = new Host(activity);
    }

    public PermissionUtils(Fragment fragment) {
        this.host = new Host(fragment);
    }

    /**
     * Requests row 1; if both storage permissions are already held no dialog is shown and the
     * listener, if set, receives (requestCode, true) synchronously.
     */
    public void requestFilePermissions(int requestCode) {
        lastRequestCode=requestCode;
        requestAll = false;
        if (!hasPermissionsFile()) {
            if (host.getHost() instanceof Activity) {
                requestAllPermissions((Activity) host.getHost(), requestCode, REQUEST_FILE);
            } else {
                requestAllPermissions((Fragment) host.getHost(), requestCode, REQUEST_FILE);
            }
        } else {
            if (mOnAfterPermissionGranted != null)
                mOnAfterPermissionGranted.afterGet(lastRequestCode, true);
        }
    }

    /**
     * Same flow as requestFilePermissions but for row 0; with six permissions in the row, a single
     * missing one triggers a request for the whole row.
     */
    public void requestAllPermissions(int requestCode) {
        Log.e("test_Permissions--->","requestAllPermissions");
        lastRequestCode=requestCode;
        requestAll = true;
        if (!hasPermissionsAll()) {
            if (host.getHost() instanceof Activity) {
                requestAllPermissions((Activity) host.getHost(), requestCode, REQUEST_ALL);
            } else {
                requestAllPermissions((Fragment) host.getHost(), requestCode, REQUEST_ALL);
            }
        } else {
            if (mOnAfterPermissionGranted != null)
                mOnAfterPermissionGranted.afterGet(lastRequestCode, true);
        }

    }

    /**
     * The rationale lists only the permissions in the row that are not yet held, computed at the
     * moment of the request.
     */
    private void requestAllPermissions(Fragment fragment, int requestCode, int permissionsType) {
        EasyPermissions.requestPermissions(new PermissionRequest.Builder(fragment, requestCode, permissions[permissionsType])
                .setRationale(getRationale(permissions[permissionsType]))
                .setPositiveButtonText(R.string.label_permission_positive)
                .setNegativeButtonText(R.string.label_permission_negative)
                .build());
    }

    /**
     * Activity variant; the builder needs the concrete host type, hence the two overloads chosen
     * by instanceof in the public methods.
     */
    private void requestAllPermissions(Activity activity, int requestCode, int permissionsType) {
        EasyPermissions.requestPermissions(new PermissionRequest.Builder(activity, requestCode, permissions[permissionsType])
                .setRationale(getRationale(permissions[permissionsType]))
                .setPositiveButtonText(R.string.label_permission_positive)
                .setNegativeButtonText(R.string.label_permission_negative)
                .build());

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.e("test_Permissions--->","onPermissionsGranted");
        if (requestAll) {
            if (hasPermissionsAll()) {
                setAfterGet(requestCode,true);
            }
        } else {
            if (hasPermissionsFile()) {
               setAfterGet(requestCode,true);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.e("test_Permissions--->","onPermissionsDenied");
        if (host.getHost() instanceof Activity) {
            Activity activity = (Activity) host.getHost();
            if (EasyPermissions.somePermissionPermanentlyDenied(activity, perms)) {
                new AppSettingsDialog.Builder(activity)
                        .setTitle(R.string.label_app_permission)
                        .setRationale(R.string.label_openApp_setting)
                        .setPositiveButton(R.string.label_go_setting)
                        .setNegativeButton(R.string.label_cancel)
                        .build()
                        .show();
            }else {
                setAfterGet(requestCode,false);
            }
        } else {
            Fragment fragment = (Fragment) host.getHost();
            if (EasyPermissions.somePermissionPermanentlyDenied(fragment, perms)) {
                new AppSettingsDialog.Builder(fragment)
                        .setTitle(R.string.label_app_permission)
                        .setRationale(R.string.label_openApp_setting)
                        .setPositiveButton(R.string.label_go_setting)
                        .setNegativeButton(R.string.label_cancel)
                        .build()
                        .show();
            }else {
                setAfterGet(requestCode,false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e("test_Permissions--->","onRequestPermissionsResult");
    }

    /**
     * The host must call this from its own onRequestPermissionsResult; EasyPermissions then splits
     * the results and invokes onPermissionsGranted and/or onPermissionsDenied on this object.
     */
    public void setRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private boolean hasPermissions(Context context,@NonNull String... perms) {
        return EasyPermissions.hasPermissions(context, perms);
    }

    private boolean hasPermissionsAll() {
        return hasPermissions(host.getContext(), permissions[0]);
    }

    private boolean hasPermissionsFile() {
        return hasPermissions(host.getContext(), permissions[1]);
    }


    public void setAfterPermissionGranted(OnAfterPermissionGranted onAfterPermissionGranted) {
        if (mOnAfterPermissionGranted != null) mOnAfterPermissionGranted = null;
        mOnAfterPermissionGranted = onAfterPermissionGranted;
    }

    /**
     * Null-safe dispatch used by the callbacks, which pass the code from the system result rather
     * than lastRequestCode.
     */
    private void setAfterGet(int requestCode,boolean isGranted) {
        if (mOnAfterPermissionGranted != null)
            mOnAfterPermissionGranted.afterGet(requestCode, isGranted);
    }

    /**
     * Re-evaluates the row chosen by the last request (row 0 if requestAll, else row 1) and
     * reports it with lastRequestCode; for example, after requestFilePermissions(7) and the user
     * enabling storage in settings, the listener receives (7, true).
     */
    public void setAfterGet() {
        boolean isGranted = (requestAll ? hasPermissions(host.getContext(), permissions[0]) : hasPermissions(host.getContext(), permissions[1]));
        if (mOnAfterPermissionGranted != null)
            mOnAfterPermissionGranted.afterGet(lastRequestCode, isGranted);
    }

    public interface OnAfterPermissionGranted {
        void afterGet(int requestCode, boolean isTrue);
    }


    /**
     * Holds either an Activity or a support Fragment; callers pick the cast for getHost() by an
     * instanceof check.
     */
    class Host<T> {
        private T mhost;

        Host(T t) {
            this.mhost = t;
        }

        T getHost() {
            return mhost;
        }

        /**
         * An Activity is its own Context; a Fragment's context is null while it is not attached,
         * and any other host type yields null, which the permission checks would then receive.
         */
        public Context getContext() {

            if (mhost instanceof Activity) {
                return (Activity) mhost;
            } else if (mhost instanceof Fragment) {
                return ((Fragment) mhost).getContext();
            }

            return null;
        }
    }


    /**
     * Builds a numbered list of messages for the permissions in perms that are not yet held,
     * skipping those whose message is empty. For example, if only CAMERA and READ_EXTERNAL_STORAGE
     * are missing from row 0, the result is "1.<camera message>\n2.<read message>\n"; numbering
     * counts only appended lines, so skipped permissions leave no gaps.
     */
    private  String getRationale(String... perms) {
        StringBuilder builder = new StringBuilder();
        int i = 1;
        for (int j = 0; j < perms.length; j++) {
            if (!hasPermissions(host.getContext(), perms[j])) {
                String s = getString(perms[j]);
                if (!"".equals(s)) {
                    builder.append(i);
                    builder.append(".");
                    builder.append(s);
                    builder.append("\n");
                    i++;
                }
            }
        }
        return builder.toString();
    }


    /**
     * Maps a permission to a message through an index: CAMERA and RECORD_AUDIO use message
     * resources 0 and 1, and READ_EXTERNAL_STORAGE uses message 2. WRITE_EXTERNAL_STORAGE (index
     * 2) and every unlisted permission, such as INTERNET, return "" and so are left out of the
     * rationale.
     */
    private  String getString(String perm) {
        String message = "";
        int i = -1;
        switch (perm) {
            case Manifest.permission.CAMERA:
                i=0;
                break;
            case Manifest.permission.RECORD_AUDIO:
                i = 1;
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                i = 2;
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                i = 3;
                break;
        }
        switch (i) {
            case 0:
                message = host.getContext().getString(R.string.label_permission_message_0);
                break;
            case 1:
                message = host.getContext().getString(R.string.label_permission_message_1);
                break;
            case 2:
                break;
            case 3:
                message = host.getContext().getString(R.string.label_permission_message_2);
                break;
        }
        return message;
    }





}

package com.jyx.permissionutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions for an Activity or a Fragment that implements PermissionCallback:
 * EasyPermission.with(host).addRequestCode(code).permissions(...).request(), and the host passes
 * its onRequestPermissionsResult on to EasyPermission.onRequestPermissionsResult.
 */
public class EasyPermission {

    public interface PermissionCallback {
        void onPermissionGranted(int requestCode, List<String> perms);

        void onPermissionDenied(int requestCode, List<String> perms);
    }

    private final Object host;
    private int requestCode;
    private String[] permissions = new String[0];

    private EasyPermission(Object host) {
        this.host = host;
    }

    public static EasyPermission with(Activity activity) {
        return new EasyPermission(activity);
    }

    public static EasyPermission with(Fragment fragment) {
        return new EasyPermission(fragment);
    }

    public EasyPermission addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public EasyPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Asks for the permissions not yet granted; when all are granted, reports that at once. */
    public void request() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(host), permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            if (host instanceof PermissionCallback) {
                ((PermissionCallback) host).onPermissionGranted(requestCode, Arrays.asList(permissions));
            }
            return;
        }
        String[] ask = denied.toArray(new String[0]);
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(ask, requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) host, ask, requestCode);
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Reports the answer to the host: denied with the refused ones if any, else granted. */
    public static void onRequestPermissionsResult(Object host, int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!(host instanceof PermissionCallback)) {
            return;
        }
        if (denied.isEmpty()) {
            ((PermissionCallback) host).onPermissionGranted(requestCode, granted);
        } else {
            ((PermissionCallback) host).onPermissionDenied(requestCode, denied);
        }
    }

    /**
     * When one of the denied permissions may no longer be asked for ("don't ask again"), shows a
     * dialog whose positive button opens the app's settings page. Returns whether it showed.
     */
    public static boolean checkDeniedPermissionsNeverAskAgain(final Object host, String rationale,
                                                              int positiveButton, int negativeButton,
                                                              List<String> deniedPerms) {
        boolean neverAskAgain = false;
        for (String permission : deniedPerms) {
            boolean rationaleShown = host instanceof Fragment
                    ? ((Fragment) host).shouldShowRequestPermissionRationale(permission)
                    : ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, permission);
            if (!rationaleShown) {
                neverAskAgain = true;
                break;
            }
        }
        if (!neverAskAgain) {
            return false;
        }
        final Activity activity = host instanceof Fragment ? ((Fragment) host).getActivity() : (Activity) host;
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(negativeButton, null)
                .create()
                .show();
        return true;
    }

    private static Context getContext(Object host) {
        return host instanceof Fragment ? ((Fragment) host).getContext() : (Activity) host;
    }
}

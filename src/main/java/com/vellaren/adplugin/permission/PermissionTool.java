/*
 * Runs one runtime-permission request at a time for the permissions in currentNeedPermissions.
 * Request stores the callback in a static field, then either finishes at once when nothing is
 * missing or asks the system. The host activity must forward its onRequestPermissionsResult and
 * onActivityResult here. finish clears the callback before calling it, so each request reports
 * once, and answers that arrive with no callback pending are ignored.
 */
package com.vellaren.adplugin.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions. The answer reaches the activity, which hands it on to
 * onRequestPermissionsResult; it ends in Success or Failure, then Completed.
 */
public class PermissionTool {
    /**
     * The codes tell this tool's answers apart from other results the activity receives; any other
     * code is dropped.
     */
    private static final int REQUEST_CODE = 1024;
    private static final int SETTINGS_CODE = 1025;
    /**
     * The permissions that the next Request asks for.
     */
    public static String[] currentNeedPermissions = new String[0];
    /**
     * Only the latest Request's callback is kept, so a second Request before an answer replaces
     * the first.
     */
    private static PermissionCallBack callBack;

    public interface PermissionCallBack {
        void Success();

        void Failure();

        void Completed();
    }

    public static boolean hasNecessaryPMSGranted(Activity activity, String[] permissions) {
        return missing(activity, permissions).isEmpty();
    }

    private static List<String> missing(Activity activity, String[] permissions) {
        List<String> list = new ArrayList<>();
        // Below Android M, permissions are granted at install, so nothing counts as missing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return list;
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) list.add(permission);
        }
        return list;
    }

    public static void Request(Activity activity, PermissionCallBack back) {
        callBack = back;
        List<String> list = missing(activity, currentNeedPermissions);
        if (list.isEmpty()) {
            finish(true);
        } else {
            activity.requestPermissions(list.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * With toSettings, a refusal opens the app's settings page, and the answer comes once the
     * user returns from it through onActivityResult.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, boolean toSettings) {
        if (requestCode != REQUEST_CODE || callBack == null) return;
        // An empty result array, as with a cancelled request, counts as refusal. Otherwise every
        // entry must be granted, so one denial among five fails the whole request.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted && toSettings) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, SETTINGS_CODE);
        } else {
            finish(granted);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != SETTINGS_CODE || callBack == null) return;
        // Re-checks every needed permission, not only the refused ones, because the user may have
        // changed any of them in settings.
        finish(hasNecessaryPMSGranted(activity, currentNeedPermissions));
    }

    private static void finish(boolean granted) {
        // Cleared before the calls, so a callback that starts a new Request keeps that new
        // request's callback.
        PermissionCallBack back = callBack;
        callBack = null;
        if (granted) {
            back.Success();
        } else {
            back.Failure();
        }
        back.Completed();
    }
}

/*
 * Static helpers for Android runtime permissions: two checks that treat devices below Android M as
 * already granted, and a request wrapper that skips a null activity.
 */
package com.lanberio.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionsUtils {

    /**
     * API低于Marshmallow 默认拥有权限
     */
    public static boolean checkSelfPermission(Context context, String permission) {
        // A null context or empty name returns false on every API level, before the version test.
        if (context == null || TextUtils.isEmpty(permission)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, permission) ==
                    PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }

    }

    /**
     * API低于Marshmallow 默认拥有权限
     */
    public static boolean checkSelfPermissions(Context context, String[] permissions) {
        // A null array passes; empty entries are skipped, so {"", CAMERA} depends only on CAMERA.
        // A null context also passes.
        if (permissions == null) return true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            for (String item : permissions) {
                if (!TextUtils.isEmpty(item) && ContextCompat.checkSelfPermission(context, item) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * The outcome arrives in the activity's onRequestPermissionsResult with this requestCode.
     */
    public static void reqeustPermission(Activity activity, String[] permissions, int requestCode) {
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}

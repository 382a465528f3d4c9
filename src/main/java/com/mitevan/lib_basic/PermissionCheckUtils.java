/*
 * Checks runtime permissions for an Activity and reports the outcome through two static listeners,
 * one for single-permission checks and one for multi-permission checks. Permissions already
 * granted are reported at once. Otherwise the system request is started, and when the system shows
 * a request, the caller's Activity must forward its result to onRequestPermissionsResult. That
 * method notifies whichever listeners are set. Listeners and the hint dialog are static, so they
 * are shared by every caller until replaced.
 */
package com.mitevan.lib_basic;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 权限检测工具类
 */
public class PermissionCheckUtils {
    // 单个权限请求定义的回调接口
    private static GetPermisssionListener listener;
    // 多个权限请求定义的回调接口
    private static GetPermisssionListener1 listener1;

    /**
     * 检测单个权限
     *
     * @param requestCode：请求码，只需要和onRequestPermissionsResult中的requestCode一致即可。
     * @param permission：请求的权限。
     */
    public static void checkPermission(Activity context, @NonNull String permission, int requestCode) {
        // An empty hint means the single-permission check never builds the explanation dialog.
        checkPermission(context, permission, "", requestCode);
    }

    /**
     * Kept static so the button handlers can dismiss the dialog. Each hinted check replaces it.
     */
    static AlertDialog alertDialog;

    /**
     * 检测单个权限，若没有权限则直接调取系统权限申请窗口
     *
     * @param requestCode：请求码，只需要和onRequestPermissionsResult中的requestCode一致即可。
     * @param permission：请求的权限。
     * @param hintMessage：要展示的提示消息。
     */
    public static void checkPermission(Activity context, @NonNull String permission, String hintMessage, int requestCode) {
        // 检测权限是否已经被允许
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            // 若权限之前被禁止，但并没有禁止再提醒我
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                // The rationale flag is true after an earlier denial that did not also turn off
                // future prompts. Only then is the hint shown first, when one was given.
                if (TextUtils.isEmpty(hintMessage))
                    ActivityCompat.requestPermissions(context, new String[]{permission}, requestCode);
                else {
                    alertDialog = new AlertDialog.Builder(context).setMessage(hintMessage).setTitle("权限申请提示")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialog.dismiss();
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The request starts only after the user confirms. Cancel just
                                    // closes the dialog and sends no callback.
                                    ActivityCompat.requestPermissions(context, new String[]{permission}, requestCode);
                                    alertDialog.dismiss();
                                }
                            })
                            .create();
                    alertDialog.show();
                }
            } else {
                // 若权限没有被禁止，则能直接提出申请
                ActivityCompat.requestPermissions(context, new String[]{permission}, requestCode);
            }
        } else {
            // An already granted permission succeeds at once with no system round trip. Only the
            // single-permission listener is told.
            if (listener != null)
                listener.onPermisssionSuccess(requestCode);
        }
    }


    /**
     * 当系统请求权限结果返回后，会将将返回的数据传回此处处理
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Success only if every result is granted. An empty array, as when the request is
        // interrupted, counts as failure.
        boolean allGranted = grantResults.length > 0;
        // Any result that is not granted fails the whole batch. For example, results {GRANTED,
        // DENIED} make allGranted false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                allGranted = false;
        }
        if (allGranted) {
            // 权限申请成功
            if (listener != null)
                listener.onPermisssionSuccess(requestCode);
            // Both listeners are notified no matter which check method started the request, so
            // callers tell their results apart by requestCode.
            if (listener1 != null)
                listener1.onPermisssionSuccess(requestCode, permissions);
        } else {
            // 权限申请失败
            if (listener != null)
                listener.onPermisssionFaile(requestCode);
            if (listener1 != null)
                listener1.onPermisssionFaile(requestCode, permissions);
        }
    }


    /**
     * 设置check单个权限请求的回调
     */
    public static void setGetPermisssionListener(GetPermisssionListener l) {
        // Only one listener is held, and a new one replaces the old.
        listener = l;
    }

    /**
     * 用于单个权限请求结果的回调接口
     */
    public interface GetPermisssionListener {
        void onPermisssionSuccess(int requestCode);

        void onPermisssionFaile(int requestCode);
    }

    /**
     * 检测多个权限，若没有权限则直接调取系统权限申请窗口
     *
     * @param requestCode：请求码，只需要和onRequestPermissionsResult中的requestCode一致即可。
     * @param permissions：请求的权限。
     */
    public static void checkPermission(Activity context, @NonNull String[] permissions, int requestCode) {
        // The list is copied into an ArrayList because the list from Arrays.asList has a fixed
        // size and would reject iterator.remove.
        List<String> permissionList = new ArrayList<>(Arrays.asList(permissions));
        for (Iterator<String> iterator = permissionList.iterator(); iterator.hasNext(); ) { // 筛检已被允许了的权限
            if (ContextCompat.checkSelfPermission(context, iterator.next()) == PackageManager.PERMISSION_GRANTED)
                iterator.remove();
        }
        String[] rightPermission = permissionList.toArray(new String[0]);
        // Only the permissions not yet granted are requested. Its results therefore cover that
        // subset.
        if (rightPermission.length != 0) // 若仍有未被允许的权限，则申请这些权限
            ActivityCompat.requestPermissions(context, rightPermission, requestCode);
        else {
            // When everything is already granted, the full original array is reported, and only to
            // the multi-permission listener.
            if (listener1 != null)
                listener1.onPermisssionSuccess(requestCode, permissions);
        }
    }

    /**
     * 设置check多个权限请求的回调
     */
    public static void setGetPermisssionListener1(GetPermisssionListener1 l) {
        listener1 = l;
    }

    /**
     * 用于多个权限的请求的回调
     */
    public interface GetPermisssionListener1 {
        void onPermisssionSuccess(int requestCode, String[] permissions);

        void onPermisssionFaile(int requestCode, String[] permissions);
    }

}

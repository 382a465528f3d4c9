/*
 * Keeps at most one ProgressDialog at a time in a static field. Each show method first closes the
 * current dialog and then opens a new one, but only on an Activity that is not finishing.
 * closeProgressDialog dismisses the dialog only when it is showing.
 */
package com.mitevan.lib_basic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressDialogManager {
    /**
     * Shared by all callers. Null after a close or when a show was skipped.
     */
    private static ProgressDialog progressDialog;

    /**
     * 关闭正在显示的progressDialog
     */
    public static void closeProgressDialog() {
        // The reference is cleared only when a showing dialog is dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 显示默认提示语的progressDialog
     *
     * @param context Activity的引用
     */
    public static void showProgressDialog(Context context) {
        closeProgressDialog();
        // The context must be an Activity, because the cast fails for any other Context. A
        // finishing Activity is skipped, so no dialog is shown.
        if (context != null && !((Activity) context).isFinishing()) {
            progressDialog = ProgressDialog.show(context, null, "加载中，请稍候......");
        }
    }

    /**
     * 显示传入提示语的progressDialog
     *
     * @param context Activity的引用
     * @param content 要显示的内容
     */
    public static void showProgressDialog(Context context, String content) {
        closeProgressDialog();
        if (context != null && !((Activity) context).isFinishing()) {
            progressDialog = ProgressDialog.show(context, null, content);
        }
    }

    public static void showProgressDialog(Context context, boolean CancelOnTouchOutside) {
        closeProgressDialog();
        if (context != null && !((Activity) context).isFinishing()) {
            progressDialog = ProgressDialog.show(context, null, "加载中，请稍候......");
            // When true, the back key can cancel the dialog but touches outside it cannot.
            // Cancelling dismisses the dialog and finishes the calling Activity.
            if (CancelOnTouchOutside) {
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        progressDialog.dismiss();
                        ((Activity) context).finish();
                    }
                });
            }
        }
    }
}

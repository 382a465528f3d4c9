/*
 * Runtime-permission request screen: reqeustPermission starts this activity with a list of
 * permission names. onCreate makes the status bar transparent and checks each permission. It then
 * either asks the system for the whole list at once or finishes immediately. The result callback
 * finishes the activity in every case. The list and the request code are read from the launching
 * intent once and kept in fields.
 */
package com.lanberio.def.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class PermissionActivity extends Activity {
    /**
     * Intent extra key for the request code; reqeustPermission never sets it, so onCreate falls
     * back to 0 and results are matched against 0.
     */
    public static final String PERMISSION_LIST_REQUEST_CODE = "request_permission_code";

    public static final String PERMISSION_LIST_KEY = "request_permission_list";
    private ArrayList<String> permissions;
    private int requestCode;
    private ArrayList<String> needExplainPermissions;

    /**
     * On API 21 and later the layout flags are OR-ed onto the current visibility so flags already
     * set survive, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be added for setStatusBarColor to
     * take effect.
     */
    private static void invasionStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            int option = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            //设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public PermissionActivity() {
    }

    /**
     * Does nothing when the context or the list is null; otherwise it starts this activity with
     * the list under PERMISSION_LIST_KEY and no request code extra.
     */
    public static void reqeustPermission(Context context, ArrayList<String> permissionList) {
        if (context != null && permissionList != null) {
            Intent intent = new Intent();
            intent.putExtra(PERMISSION_LIST_KEY, permissionList);
            intent.setClass(context, PermissionActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * True when the user has denied the permission before but has not chosen never to be asked
     * again; onCreate uses it to skip the system dialog.
     */
    private boolean shouldRequest(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        invasionStatusBar(this);
        Intent intent = this.getIntent();
        this.needExplainPermissions = new ArrayList<>();
        this.permissions = intent.getStringArrayListExtra(PERMISSION_LIST_KEY);
        this.requestCode = intent.getIntExtra(PERMISSION_LIST_REQUEST_CODE, 0);
        if (this.permissions.size() > 0) {
            String[] per = new String[this.permissions.size()];
            int index = 0;

            for (String permission : this.permissions) {
                per[index] = permission;
                ++index;
                // Every name is copied into per, but only permissions that are both missing and
                // would need a rationale are collected. For example, with CAMERA and RECORD_AUDIO
                // where CAMERA was denied once, CAMERA lands in needExplainPermissions and the
                // activity finishes without requesting anything.
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED && this.shouldRequest(permission)) {
                    this.needExplainPermissions.add(permission);
                }
            }

            if (this.needExplainPermissions.size() > 0) {
                this.finish();
            } else {
                // Requests the whole list, already granted ones included, with the request code
                // read from the intent.
                ActivityCompat.requestPermissions(this, per, this.requestCode);
            }
        } else {
            // An empty list ends the activity at once.
            this.finish();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with another request code, or on API levels below 23, skip the grant scan; the
        // activity finishes either way.
        if (requestCode == this.requestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> errors = new ArrayList<>();
            ArrayList<String> r = new ArrayList<>();

            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    errors.add(permissions[i]);
                    r.add("" + grantResults[i]);
                }
            }
        }

        this.finish();

    }
}

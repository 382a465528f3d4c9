/*
 * Checks and requests Android runtime permissions in fixed groups: location, camera with storage,
 * storage alone, contacts, phone and audio. It works through one lazily created shared instance.
 * Each request method first stores dialog text in instance fields, then findDeniedPermissions
 * sorts every ungranted permission. When isShow is true, those the system marks for a rationale
 * are held back and instead raise one dialog linking to the app settings page. The rest go to
 * ActivityCompat.requestPermissions with a request code for that group. The checking methods
 * return true below API 23; from 23 on they require every permission in the group to be granted.
 */
package com.mitevan.lib_basic;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YGCheckPermissionManager {
    /**
     * Log tag for the NLoger calls.
     */
    private String TAG = YGCheckPermissionManager.class
            .getSimpleName();

    /**
     * Created on the first getInstance call and then kept, so the dialog text fields below carry
     * over from one request to the next.
     */
    private static YGCheckPermissionManager mInstance;
    /**
     * Each request method passes its own code so the activity's onRequestPermissionsResult can
     * tell which group a result belongs to.
     */
    public static final int PERMISSION_FIRST_REQUEST_CODE = 1001;  // 第一次请求权限标识
    public static final int PERMISSION_LOCATION_REQUEST_CODE = 1002;
    public static final int PERMISSION_CAMERA_STORAGE_REQUEST_CODE = 1003;
    public static final int PERMISSION_PHONE_REQUEST_CODE = 1004;
    public static final int PERMISSION_CONTACTS_REQUEST_CODE = 1005;
    public static final int PERMISSION_RECORD_AUDIO_CODE = 1006;
    public static final int PERMISSION_STORAGE_REQUEST_CODE = 1007;
    /**
     * Set by the request methods before findDeniedPermissions may show the dialog. The location,
     * contacts, phone and global requests set only message, so they reuse the title and button
     * text left by an earlier call, or get the defaults in showPermissionWaringDialog while these
     * are still null.
     */
    private String title, message,positiveButtonStr,negativeButtonStr;
    private String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private String[] cameraStoragePermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private String[] contactsPermissions = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_SMS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.GET_ACCOUNTS,
    };

    private String[] phonePermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALL_LOG,
    };

    /**
     * Also holds external storage write, so isRecordAudioPermissions is false while that is
     * missing, even when RECORD_AUDIO is granted.
     */
    private String[] recordAudioPermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private YGCheckPermissionManager() {

    }

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static YGCheckPermissionManager getInstance() {
        if (mInstance == null) {
            mInstance = new YGCheckPermissionManager();
        }

        return mInstance;
    }

    /**
     * 判断是否全局权限已成功允许
     */
    public boolean isGlobalPermissionsOK(Activity activity) {

        // Below API 23 permissions are granted at install time, so the check passes without
        // querying.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }

        // Both groups must be fully granted; the storage-only, contacts, phone and audio groups
        // are not part of this check.
        boolean isLocationPermissionsOK = getInstance().isLocationPermissionsOK(activity);
        boolean isCameraStroageOK = getInstance().isCameraStoragePermissions(activity);

        return isLocationPermissionsOK && isCameraStroageOK;
    }

    /**
     * 请求通用动态权限
     */
    public void requestGlobalPermissions(@NonNull Activity activity,boolean isShow) {
        message = "请点击设置，进入权限管理，开启定位及相机存储权限";
        // 只会弹出一次权限弹框
        List<String> needRequestPermissionList = new ArrayList<>();

        // All five permissions go into one request under PERMISSION_FIRST_REQUEST_CODE instead of
        // one request per group.
        List<String> locationPermissionList = Arrays.asList(locationPermissions);
        List<String> cameraStoragePermissionList = Arrays.asList(cameraStoragePermissions);

        //需要的所有权限
        needRequestPermissionList.addAll(locationPermissionList);
        needRequestPermissionList.addAll(cameraStoragePermissionList);


        // Leaves only the permissions that still need a system prompt; this call may also show the
        // settings dialog.
        needRequestPermissionList = findDeniedPermissions(activity, needRequestPermissionList,isShow);

        NLoger.i(TAG, "requestGlobalPermissions list = " + (needRequestPermissionList == null ? "" : needRequestPermissionList.toString()));
        if (needRequestPermissionList != null && needRequestPermissionList.size() > 0) {
            // Skipped when nothing is left, for example when all are granted or all are held back
            // for the settings dialog.
            ActivityCompat.requestPermissions(activity, needRequestPermissionList.toArray(new String[needRequestPermissionList.size()]), PERMISSION_FIRST_REQUEST_CODE);
        }
    }

    /**
     * Builds a new list of ungranted permissions to request. Android asks for a rationale for a
     * permission the user has already denied. When isShow is true, such a permission is left out
     * and sets flag; when isShow is false it is requested again. Example: both location
     * permissions denied before, with isShow true, give an empty list and one settings dialog.
     */
    private List<String> findDeniedPermissions(Activity activity, List<String> needRequestPermissions,boolean isShow) {
        NLoger.i(TAG, "findDeniedPermissions permissions = " + needRequestPermissions.toString());
        List<String> needRequestPermissionList = new ArrayList<>();
        boolean flag = false;
        for (String permission : needRequestPermissions) {

            NLoger.i(TAG, "findDeniedPermissions permission = " + permission.toString());

            // A permission whose check throws is logged and left out of the result.
            try {
                int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    NLoger.i(TAG, "findDeniedPermissions 未授权 ");

                    //曾被拒绝且需要提示时弹框引导去设置，不再直接请求
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) && isShow) {
                        flag=true;
                    } else {
                        needRequestPermissionList.add(permission);
                    }
                } else {
                    NLoger.i(TAG, "findDeniedPermissions 已授权");
                }
            } catch (Exception e) {
                NLoger.e(TAG, "findDeniedPermissions() e = " + e.getMessage());
            }
        }

        // The dialog appears at most once per call, however many permissions were held back, using
        // the text fields the caller set.
        if (flag){
            showPermissionWaringDialog(activity, title, message, positiveButtonStr, negativeButtonStr);
        }

        NLoger.i(TAG, "findDeniedPermissions needRequestPermissionList = " + needRequestPermissionList.toString());

        return needRequestPermissionList;
    }

    /**
     * 是否有权限获取定位
     */
    public boolean isLocationPermissionsOK(Activity activity) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }

        // Returns false at the first ungranted permission. If a check throws, the loop stops, the
        // error is logged and the method returns true.
        try {
            for (String permission : locationPermissions) {
                NLoger.i(TAG, "isLocationPermissionsOK permission = " + permission.toString());

                int result = ContextCompat.checkSelfPermission(activity, permission);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } catch (Exception e) {
            NLoger.e(TAG, "isLocationPermissionsOK() e = " + e.getMessage());
        }

        return true;
    }

    /**
     * 判断是否有权限获取拍照存储权限
     */
    public boolean isCameraStoragePermissions(Activity activity) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }

        try {
            // Camera and both storage permissions must all be granted; the first one missing gives
            // false.
            for (String permission : cameraStoragePermissions) {
                NLoger.i(TAG, "isCameraStoragePermissions permission = " + permission.toString());

                int result = ContextCompat.checkSelfPermission(activity, permission);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } catch (Exception e) {
            NLoger.e(TAG, "isCameraStoragePermissions() e = " + e.getMessage());
        }

        return true;
    }

    /**
     * 判断是否有权限获取存储权限
     */
    public boolean isStoragePermissions(Activity activity) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }

        try {
            // Checks read and write storage only; its log lines reuse the camera-storage label.
            for (String permission : storagePermissions) {
                NLoger.i(TAG, "isCameraStoragePermissions permission = " + permission.toString());

                int result = ContextCompat.checkSelfPermission(activity, permission);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } catch (Exception e) {
            NLoger.e(TAG, "isCameraStoragePermissions() e = " + e.getMessage());
        }

        return true;
    }

    /**
     * 是否有录音权限
     */
    public boolean isRecordAudioPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }

        try {
            for (String permission : recordAudioPermissions) {
                NLoger.i(TAG, "isCameraStoragePermissions permission = " + permission.toString());

                int result = ContextCompat.checkSelfPermission(activity, permission);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } catch (Exception e) {
            NLoger.e(TAG, "isCameraStoragePermissions() e = " + e.getMessage());
        }

        return true;
    }

    /**
     * 是否有通讯录权限
     */
    public boolean isContactsPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }

        try {
            // All four entries, including SMS reading and account listing, must be granted for
            // true.
            for (String permission : contactsPermissions) {
                NLoger.i(TAG, "isContactsPermissions permission = " + permission.toString());

                int result = ContextCompat.checkSelfPermission(activity, permission);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } catch (Exception e) {
            NLoger.e(TAG, "isContactsPermissions() e = " + e.getMessage());
        }

        return true;
    }

    /**
     * 是否有读取手机状态权限
     */
    public boolean isPhonePermissions(Activity activity) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }

        try {
            // Both the phone-state and call-log permissions must be granted.
            for (String permission : phonePermissions) {
                NLoger.i(TAG, "isPhonePermissions permission = " + permission.toString());

                int result = ContextCompat.checkSelfPermission(activity, permission);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } catch (Exception e) {
            NLoger.e(TAG, "isPhonePermissions() e = " + e.getMessage());
        }

        return true;
    }

    /**
     * 请求定位动态权限
     */
    public void requestLocationPermissions(@NonNull Activity activity, boolean isShow) {
        message = "请点击设置，进入权限管理，开启定位权限";
        // Arrays.asList gives a fixed-size view of the field array; findDeniedPermissions only
        // reads it and returns a new list.
        List<String> needRequestPermissionList = Arrays.asList(locationPermissions);
        needRequestPermissionList = findDeniedPermissions(activity, needRequestPermissionList,isShow);
        if (needRequestPermissionList != null && needRequestPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(activity,
                    needRequestPermissionList.toArray(new String[needRequestPermissionList.size()]),
                    PERMISSION_LOCATION_REQUEST_CODE);
        }
    }

    /**
     * 请求拍照、存储动态权限
     */
    public void requestCameraStoragePermissions(@NonNull Activity activity, boolean isShow) {
        // Sets all four dialog fields, so the dialog for held-back permissions uses this title and
        // these buttons whatever earlier calls left.
        title = "温馨提示";
        message = "请点击设置，进入权限管理，开启相机权限，即可添加图片";
        positiveButtonStr = "设置";
        negativeButtonStr = "取消";

        List<String> cameraStoragePermissionList = Arrays.asList(cameraStoragePermissions);
        cameraStoragePermissionList = findDeniedPermissions(activity, cameraStoragePermissionList,isShow);

        NLoger.i(TAG, "requestCameraStoragePermissions cameraStoragePermissionList = " + (cameraStoragePermissionList == null ? "" : cameraStoragePermissionList.toString()));
        if (cameraStoragePermissionList != null && cameraStoragePermissionList.size() > 0) {
            ActivityCompat.requestPermissions(activity,
                    cameraStoragePermissionList.toArray(new String[cameraStoragePermissionList.size()]),
                    PERMISSION_CAMERA_STORAGE_REQUEST_CODE);
        }
    }

    /**
     * 请求存储动态权限
     */
    public void requestStoragePermissions(@NonNull Activity activity,boolean isShow) {
        title = "温馨提示";
        message = "请点击设置，进入权限管理，开启读写存储权限";
        positiveButtonStr = "设置";
        negativeButtonStr = "取消";
        // The local name is carried over from the camera method; this list holds only the storage
        // group, and the request uses PERMISSION_STORAGE_REQUEST_CODE.
        List<String> cameraStoragePermissionList = Arrays.asList(storagePermissions);
        cameraStoragePermissionList = findDeniedPermissions(activity, cameraStoragePermissionList,isShow);

        NLoger.i(TAG, "requestCameraStoragePermissions cameraStoragePermissionList = " + (cameraStoragePermissionList == null ? "" : cameraStoragePermissionList.toString()));
        if (cameraStoragePermissionList != null && cameraStoragePermissionList.size() > 0) {
            ActivityCompat.requestPermissions(activity,
                    cameraStoragePermissionList.toArray(new String[cameraStoragePermissionList.size()]),
                    PERMISSION_STORAGE_REQUEST_CODE);
        }
    }

    /**
     * 请求通讯录动态权限
     */
    public void requestContactsPermissions(@NonNull Activity activity,boolean isShow) {
        // Sets only message; the dialog title and buttons come from earlier calls or the defaults.
        message = "请点击设置，进入权限管理，开启通讯录权限";
        List<String> contactsPermissionList = Arrays.asList(contactsPermissions);
        contactsPermissionList = findDeniedPermissions(activity, contactsPermissionList,isShow);

        NLoger.i(TAG, "requestContactsPermissions contactsPermissionList = " + (contactsPermissionList == null ? "" : contactsPermissionList.toString()));
        if (contactsPermissionList != null && contactsPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(activity,
                    contactsPermissionList.toArray(new String[contactsPermissionList.size()]),
                    PERMISSION_CONTACTS_REQUEST_CODE);
        }
    }

    /**
     * 请求录音权限
     */
    public void requestRecordAudioPermissions(@NonNull Activity activity, boolean isShow) {
        title = "温馨提示";
        message = "请点击设置，进入权限管理，开启录音权限，即可体验语音识别";
        positiveButtonStr = "设置";
        negativeButtonStr = "取消";

        // Requests RECORD_AUDIO together with storage write under PERMISSION_RECORD_AUDIO_CODE.
        List<String> cameraStoragePermissionList = Arrays.asList(recordAudioPermissions);
        cameraStoragePermissionList = findDeniedPermissions(activity, cameraStoragePermissionList,isShow);

        NLoger.i(TAG, "requestCameraStoragePermissions cameraStoragePermissionList = " + (cameraStoragePermissionList == null ? "" : cameraStoragePermissionList.toString()));
        if (cameraStoragePermissionList != null && cameraStoragePermissionList.size() > 0) {
            ActivityCompat.requestPermissions(activity,
                    cameraStoragePermissionList.toArray(new String[cameraStoragePermissionList.size()]),
                    PERMISSION_RECORD_AUDIO_CODE);
        }
    }

    /**
     * 请求读取手机状态动态权限
     */
    public void requestPhonePermissions(@NonNull Activity activity, boolean isShow) {
        // Sets only message, like the location and contacts requests.
        message = "请点击设置，进入权限管理，开启读取手机状态权限";
        List<String> phonePermissionList = Arrays.asList(phonePermissions);
        phonePermissionList = findDeniedPermissions(activity, phonePermissionList,isShow);

        NLoger.i(TAG, "requestPhonePermissions phonePermissionList = " + (phonePermissionList == null ? "" : phonePermissionList.toString()));
        if (phonePermissionList != null && phonePermissionList.size() > 0) {
            ActivityCompat.requestPermissions(activity,
                    phonePermissionList.toArray(new String[phonePermissionList.size()]),
                    PERMISSION_PHONE_REQUEST_CODE);
        }
    }

    /**
     * 显示权限警告提示框
     */
    private void showPermissionWaringDialog(final Activity activity, String title, String message, String positiveButtonStr, String negativeButtonStr) {
        // These parameters shadow the fields. A null or empty title or button label falls back to
        // a default, and a null or empty message becomes empty text. The positive button dismisses
        // and opens this app's settings page; the negative one only dismisses.
        NLoger.i(TAG, "showPermissionWaringDialog() ");
        title = TextUtils.isEmpty(title) ? "温馨提示" : title;
        message = TextUtils.isEmpty(message) ? "" : message;
        positiveButtonStr = TextUtils.isEmpty(positiveButtonStr) ? "设置" : positiveButtonStr;
        negativeButtonStr = TextUtils.isEmpty(negativeButtonStr) ? "取消" : negativeButtonStr;

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startAppSettings(activity);
                    }
                }).setNegativeButton(negativeButtonStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

        // Avoids showing a window on an activity that is already finishing.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 打开应用的权限设置页
     */
    private void startAppSettings(Context context) {
        // Opens the system app-details page for this package, addressed by a package: URI, where
        // the user can grant permissions they denied.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * 是否开启了定位权限
     */
    public boolean isEnableLocationPermission(Context context) {
        // True only when the GPS provider is on and fine location is granted; coarse location
        // alone, GPS switched off or any exception gives false. The initial -1 equals
        // PackageManager.PERMISSION_DENIED.
        int permission = -1;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean isGpsOn = false;
        boolean isHavePermission = false;
        try {
            // Without a location service, isGpsOn stays false and so does the result.
            if (manager != null) {
                isGpsOn = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
            permission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            isHavePermission = permission == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            isGpsOn = false;
            isHavePermission = false;
        }

        if (isHavePermission && isGpsOn) {
            return true;
        } else {
            return false;
        }
    }

}

/*
 * Checks runtime permissions for the upgrade flow and asks the system for any that are missing.
 * Below Android 6.0, both public methods return true at once. Otherwise they gather ungranted
 * permissions through addIfNotGranted, call requestPermissions with all of them and return false.
 * The grant result arrives later in the activity's onRequestPermissionsResult, carrying the
 * request code that was used.
 */
package com.brivitro.framework.upgrade.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限检查工具类
 */

public class UpgradeChecker {

    public static final int DEFAULT_REQUEST_CODE = 0;
    /**
     * Bound to the main Looper, so posted toasts run on the UI thread even when a check is called
     * from a worker thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The API-level lint is suppressed because both callers return early below Android 6.0.
     * Returns true when the permission is granted. Otherwise it appends the permission to
     * listAddTo and returns whether the system would show a rationale, which is false on a first
     * request or after the user chose not to be asked again.
     */
    @SuppressLint("NewApi")
    private static boolean addIfNotGranted(List<String> listAddTo, String permission, Activity activity) {
        // Returns 0 if has, -1 if not has
        int hasPermission = activity.checkSelfPermission(permission);
        // 如果有权限了，返回true
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            listAddTo.add(permission);
            return activity.shouldShowRequestPermissionRationale(permission);
        }
    }

    /**
     * 根据传入的权限判断是否需要申请权限
     */
    public static boolean checkAndRequestPermissions(int code, Activity activity, String... permission) {
        // 安卓6.0以下没有权限申请；都用判断ok
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> permissionList = Arrays.asList(permission);
        List<String> permissionsNeeded = new ArrayList<>();
        List<String> permissionsToRequest = new ArrayList<>();
        // 筛选还缺少的权限
        for (String perm : permissionList) {
            UpgradeChecker.addIfNotGranted(permissionsToRequest, perm, activity);
        }

        Log.d("permissionsNeeded", "permissionsNeeded size = " + permissionsNeeded.size());

        // Any missing permission triggers one system request for all of them, using the caller's
        // code. Returning false tells the caller to wait for the result.
        if (permissionsToRequest.size() > 0) {
            String message = "";
            if (permissionsNeeded.size() > 0) {
                message = "您需要开启相关权限： " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);
                // 弹出提示，并继续申请获取
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                activity.requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                        code);

            } else {
                activity.requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                        code);
            }
            return false;
        }
        return true;
    }

    /**
     * 用于检查权限, 如果权限没开启则申请相关权限，已全部授权时返回true
     */
    public static boolean checkStorageAndPhonePermissions(Activity activity) {
        // 安卓6.0以下没有权限申请；都用判断ok
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> permissionsNeeded = new ArrayList<>();
        List<String> permissionsToRequest = new ArrayList<>();
        // 筛选还缺少的权限
        if (!addIfNotGranted(permissionsToRequest, Manifest.permission.WRITE_EXTERNAL_STORAGE, activity)) {
            permissionsNeeded.add("内存空间读取权限");
        }

        if (!addIfNotGranted(permissionsToRequest, Manifest.permission.READ_PHONE_STATE, activity)) {
            permissionsNeeded.add("状态信息读取权限");
        }

        // Example: storage is granted and phone state is denied with no rationale. Only
        // READ_PHONE_STATE is requested, the toast lists one label, and the method returns false.
        if (permissionsToRequest.size() > 0) {
            String message = "";
            if (permissionsNeeded.size() > 0) {
                message = "您需要开启相关权限： " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);
                // 弹出提示，并继续申请获取
                final String text = message;
                // The toast is posted to the main handler, while requestPermissions runs right
                // away on the calling thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        UpgradeUtils.showToast(activity, text);
                    }
                });

                activity.requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                        DEFAULT_REQUEST_CODE);

            } else {
                activity.requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                        DEFAULT_REQUEST_CODE);
            }
            return false;
        }
        return true;
    }

}

/*
 * Drives Android runtime permission requests for an Activity. Each requestXxx helper passes a
 * fixed permission set to requestPermissions, which returns true at once below Android 6.0 or when
 * everything is already granted, and otherwise asks the system for only the denied ones and
 * returns false. The answer arrives in the Activity's onRequestPermissionsResult, which must
 * forward it to this class's onRequestPermissionsResult with the same requestCode. That method
 * either shows the settings dialog or reports granted and denied lists through PermissionCallback.
 * Overlay access is handled separately, through a settings screen whose result comes back in
 * onActivityResult.
 */
package com.brivitro.utils.common;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态授权相关
 */
public class PermissionUtils {

    /**
     * 是否需要弹出"权限请求"提示框
     *
     * @param activity    Context实例
     * @param permissions 请求的权限
     */
    public static boolean shouldShowRationale(@NonNull Activity activity,
                                              @NonNull String... permissions) {
        //大于android 6.0
        if (!isMarshmallowOrAbove()) return false;
        // Re-reads the current grant state rather than trusting the caller's list, so permissions
        // granted in the meantime are left out.
        List<String> denies = getDeniedPermissions(activity, permissions);

        // getDeniedPermissions returns null when nothing is denied, hence the null check; that
        // case yields true.
        if (denies == null || denies.size() == 0) return true;

        // ActivityCompat.shouldShowRequestPermissionRationale is false after a refusal when the
        // system will no longer show the prompt, as with the do-not-ask-again choice. So after a
        // fresh denial this loop returns true only when every denied permission is in that state,
        // and false as soon as one could still be asked again.
        for (String deny : denies) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, deny))
                return false;
        }
        return true;
    }

    /**
     * 检查并请求基本权限
     *
     * @param activity
     * @param requestCode 自定义请求码
     * @return true 不需要动态授权或已经全部授权，否则false
     */
    public static boolean requestBasicPermissions(@NonNull Activity activity, final int requestCode) {

        // Five permissions in one call; the system prompt covers only the ones still missing, and
        // the result is true only on pre-6.0 devices or when all five are already held.
        return requestPermissions(activity, requestCode,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 检查并请求录音、存储及位置权限
     *
     * @param activity
     * @param requestCode 自定义请求码
     * @return true 不需要动态授权或已经全部授权，否则false
     */
    public static boolean requestAudioPermissions(@NonNull Activity activity, final int requestCode) {

        return requestPermissions(activity, requestCode,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 打电话
     *
     * @param activity    activity
     * @param requestCode code
     * @return true or false
     */
    public static boolean requestCallPhonePermission(@NonNull Activity activity, final int requestCode) {

        return requestPermissions(activity, requestCode,
                Manifest.permission.CALL_PHONE);
    }

    /**
     * 检查并请求相机及存储权限
     *
     * @param activity
     * @param requestCode 自定义请求码
     * @return true 不需要动态授权或已经全部授权，否则false
     */
    public static boolean requestCameraStoragePermissions(@NonNull Activity activity, final int requestCode) {

        return requestPermissions(activity, requestCode,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 检查并请求相机权限
     *
     * @param activity
     * @param requestCode 自定义请求码
     * @return true 不需要动态授权或已经全部授权，否则false
     */
    public static boolean requestCameraPermission(@NonNull Activity activity, final int requestCode) {

        return requestPermissions(activity, requestCode,
                Manifest.permission.CAMERA);
    }

    /**
     * 检查并请求联系人权限
     *
     * @param activity
     * @param requestCode 自定义请求码
     * @return true 不需要动态授权或已经全部授权，否则false
     */
    public static boolean requestContactsPermission(@NonNull Activity activity, final int requestCode) {

        return requestPermissions(activity, requestCode, Manifest.permission.READ_CONTACTS);
    }

    /**
     * 获取被拒绝的权限组
     *
     * @param activity Context实例
     * @param perms    权限
     * @return 如果Android系统版本低于{@link Build.VERSION_CODES#M}，
     * 此方法只会返回null，否则返回被拒绝的权限，全部已授权时返回null
     */
    public static List<String> getDeniedPermissions(@NonNull Activity activity,
                                                    @NonNull String... perms) {
        // Returns null in two cases, below Android 6.0 and when everything is granted, so callers
        // must null-check rather than test for an empty list.
        if (!isMarshmallowOrAbove()) return null;

        List<String> denys = new ArrayList<>();
        for (String perm : perms) {
            // Example: with CAMERA and READ_CONTACTS requested and only CAMERA held, the result is
            // [READ_CONTACTS].
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED)
                denys.add(perm);
        }

        if (!denys.isEmpty()) return denys;

        return null;
    }

    /**
     * 检查并请求存储权限
     *
     * @param activity
     * @param requestCode 自定义请求码
     * @return true 不需要动态授权或已经全部授权，否则false
     */
    public static boolean requestStoragePermissions(@NonNull Activity activity, final int requestCode) {

        return requestPermissions(activity, requestCode,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 检查并请求位置权限
     *
     * @param activity
     * @param requestCode 自定义请求码
     * @return true 不需要动态授权或已经全部授权，否则false
     */
    public static boolean requestLocationPermissions(@NonNull Activity activity, final int requestCode) {

        return requestPermissions(activity, requestCode,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 检查并请求设备信息权限
     *
     * @param activity
     * @param requestCode 自定义请求码
     * @return true 不需要动态授权或已经全部授权，否则false
     */
    public static boolean requestPhoneStatePermission(@NonNull Activity activity, final int requestCode) {

        return requestPermissions(activity, requestCode, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 检查并请求短信权限
     *
     * @param activity
     * @param requestCode 自定义请求码
     * @return true 不需要动态授权或已经全部授权，否则false
     */
    public static boolean requestSmsPermission(@NonNull Activity activity, final int requestCode) {

        return requestPermissions(activity, requestCode, Manifest.permission.SEND_SMS);
    }

    /**
     * 检查并请求弹窗权限
     *
     * @param activity
     * @param requestCode 自定义请求码
     * @return true 不需要动态授权或已经全部授权，否则false
     */
    public static boolean requestOverlayPermission(@NonNull Activity activity, final int requestCode) {

        // Overlay access is not requested through requestPermissions; below 6.0, or when drawing
        // over other apps is already allowed, there is nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        if (Settings.canDrawOverlays(activity)) return true;

        // Opens the overlay settings page for this package. The outcome arrives in
        // onActivityResult with requestCode, where Settings.canDrawOverlays has to be checked
        // again because no grant result is delivered.
        final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
        // false means the settings page was opened, not that access was refused.
        return false;
    }

    /**
     * {@link android.app.Activity#onRequestPermissionsResult(int, String[], int[])}
     * 的第二种写法
     * <p>
     * 结合{@link #requestPermissions(Activity, int, String...)}一起使用 <br>
     * </p>
     *
     * @param requestCode  自定义请求码
     * @param permissions  请求的权限组
     * @param grantResults 请求结果
     * @param activity
     * @param callback     自定义回调接口
     */
    public static void onRequestPermissionsResult(int requestCode,
                                                  Activity activity,
                                                  @NonNull String[] permissions,
                                                  @NonNull int[] grantResults,
                                                  @NonNull PermissionCallback callback) {

        // permissions and grantResults are parallel arrays: grantResults[i] is the outcome for
        // permissions[i].
        List<String> granteds = new ArrayList<>();
        List<String> denieds = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granteds.add(permission);
            } else {
                denieds.add(permission);
            }
        }

        // On any denial, the settings dialog replaces the callback when shouldShowRationale
        // reports that none of the still-denied permissions can be prompted again. In that case
        // neither onGranted nor onDenied runs, and the outcome has to be picked up in
        // onActivityResult.
        if (denieds.size() != 0) {
            if (shouldShowRationale(activity, permissions)) {
                showSettingsDialog(activity, requestCode);
                return;
            }
        }

        // Example: CAMERA and READ_EXTERNAL_STORAGE are requested and only CAMERA is granted,
        // while storage can still be prompted. The calls are onGranted(code, [CAMERA], false) and
        // then onDenied(code, [READ_EXTERNAL_STORAGE], false). Each call is skipped when its list
        // is empty, and its boolean says whether the other list is empty.
        if (callback != null) {
            if (!granteds.isEmpty()) {
                callback.onGranted(requestCode, granteds, denieds.isEmpty());
            }

            if (!denieds.isEmpty()) {
                callback.onDenied(requestCode, denieds, granteds.isEmpty());
            }
        }
    }

    /**
     * 检查并请求权限
     * <p>
     * ⚠️务必配合{@link #onRequestPermissionsResult(int, Activity, String[], int[], PermissionCallback) } 一起使用
     * </p>
     *
     * @param activity
     * @param requestCode 自定义请求码
     * @param permissions 权限
     * @return true 不需要动态授权或已经全部授权，否则false
     */
    public static boolean requestPermissions(Activity activity, final int requestCode, String... permissions) {
        // Pre-6.0 devices grant permissions at install time, so true is returned without asking
        // the system.
        if (!isMarshmallowOrAbove()) return true;

        final boolean allGranted = hasPermissions(activity, permissions);
        if (!allGranted) {
            // Only the missing permissions are requested, so the system prompt does not re-ask for
            // ones already held.
            final List<String> deniedPermissions = getDeniedPermissions(activity, permissions);
            //请求未授权的权限
            if (deniedPermissions != null) {
                ActivityCompat.requestPermissions(activity,
                        deniedPermissions.toArray(new String[deniedPermissions.size()]),
                        requestCode);
            }
        }
        // false does not mean refused: the request is asynchronous, and the real answer comes
        // through onRequestPermissionsResult.
        return allGranted;
    }

    /**
     * 展示设置Dialog
     */
    public static void showSettingsDialog(@NonNull final Activity activity, final int requestCode) {
        // The dialog is not cancelable and has only a positive button, so the user can leave it
        // only by opening this app's details settings. That screen returns through
        // onActivityResult with requestCode.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("本应用需要获取相机，存储等权限，否则无法使用，点击确认进入权限管理")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));

                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * 判断是否已经拥有某些权限组
     *
     * @param activity Context实例
     * @param perms    权限
     * @return 如果Android系统版本低于{@link Build.VERSION_CODES#M}，此方法只会返回true，
     * 表现为已经拥有该权限，否则检查相应权限
     */
    public static boolean hasPermissions(@NonNull Activity activity,
                                         @NonNull String... perms) {
        // Stops at the first missing permission; an empty perms array yields true.
        if (!isMarshmallowOrAbove()) return true;

        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    private static boolean isMarshmallowOrAbove() {
        // 大于=android 6.0
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    // 权限申请接口回调
    public interface PermissionCallback {
        /**
         * allPermissions is true when no permission in this round was denied.
         */
        void onGranted(int requestCode, List<String> grantPermissions, boolean allPermissions);

        /**
         * allPermissions is true when no permission in this round was granted.
         */
        void onDenied(int requestCode, List<String> deniedPermissions, boolean allPermissions);
    }
}

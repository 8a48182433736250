/*
 * Requests a set of Android runtime permissions through RxPermissions and reports the outcome to a
 * callback as one boolean. The shared instance holds no state, so each call builds its own
 * RxPermissions bound to the given activity.
 */
package com.brivitro.framework;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 权限申请辅助类
 */
public class PermissionHelper {

    private static PermissionHelper instance = new PermissionHelper();

    private PermissionHelper() {

    }

    public static PermissionHelper getInstance() {
        return instance;
    }

    /**
     * 请求权限
     *
     * @param activity 活动
     * @param callback 回调
     * @param rights   权限数组
     */
    public void requestPermissions(Activity activity, PermissionCallback callback, String... rights) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        // requestEachCombined merges all requested permissions into one Permission, whose granted
        // flag is true only when every permission was granted.
        rxPermissions.requestEachCombined(rights).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                callback.onResult(permission.granted);
            }
        });
    }

    public interface PermissionCallback {
        void onResult(boolean result);
    }

}

/*
 * Holds one shared output path and result callback for taking a picture, and starts the capture
 * screen. Its setters return the instance so calls can chain. takePicture first asks
 * PermissionHelper for camera and external-storage write permissions, and opens
 * TackPictureActivity only when they are granted.
 */
package com.brivitro.framework.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.brivitro.framework.PermissionHelper;
import com.brivitro.framework.photo.ui.TackPictureActivity;

/**
 * 相机入口相关参数配置类
 **/

public class CameraManager {


    private String imagePath;
    private PathCallback callback;
    private static CameraManager instance = new CameraManager();

    private CameraManager() {
        // Built once, when the class loads, as <storage root>/<millis>.jpg. The same file name is
        // reused for every capture until setImagePath replaces it.
        String defaultPath = Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg";
        this.imagePath = defaultPath;
    }

    public static CameraManager getInstance() {
        return instance;
    }

    /**
     * 获取图片拍摄路径
     */
    public String getImagePath() {
        return this.imagePath;
    }


    /**
     * 获取回调
     */
    public PathCallback getCallback() {
        return callback;
    }

    /**
     * 清除回调
     */
    public void clearCallback() {
        // Drops the callback reference, so getCallback returns null until setCallback runs again.
        this.callback = null;
    }

    /**
     * 自定义拍摄路径
     */
    public CameraManager setImagePath(String filePath) {
        this.imagePath = filePath;
        return this;
    }


    public CameraManager setCallback(PathCallback callback) {
        this.callback = callback;
        return this;
    }

    public void takePicture(Activity activity) {

        PermissionHelper.getInstance().requestPermissions(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean isGranted) {
                if (isGranted) {
                    activity.startActivity(new Intent(activity, TackPictureActivity.class));
                } else {
                    // On denial nothing is opened and the callback is not called; only an error is
                    // logged.
                    Log.e("PhotoError", "no Permission");
                }
            }
        }, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
    }


    public interface PathCallback {
        void onResult(String path);
    }
}

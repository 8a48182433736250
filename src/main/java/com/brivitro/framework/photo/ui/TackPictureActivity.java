/*
 * Launches the system camera to CameraManager's image path and, when the shot succeeds, reports
 * that path through CameraManager's callback, then finishes.
 */
package com.brivitro.framework.photo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivitro.framework.photo.CameraManager;
import com.brivitro.framework.zrn.utils.CameraUtils;

/**
 * 拍照页: 由系统相机拍到 CameraManager 给出的路径，拍好后把路径交给它的回调
 */
public class TackPictureActivity extends Activity {

    private static final int REQUEST_TAKE_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first creation launches the camera, so a recreated activity keeps waiting for
        // the earlier result.
        if (savedInstanceState == null) {
            CameraUtils.takePhoto(this, CameraManager.getInstance().getImagePath(), REQUEST_TAKE_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CameraManager.PathCallback callback = CameraManager.getInstance().getCallback();
        if (requestCode == REQUEST_TAKE_PICTURE && resultCode == RESULT_OK && callback != null) {
            callback.onResult(CameraManager.getInstance().getImagePath());
        }
        // The callback, read above, is cleared and the activity finished on every result,
        // including cancel.
        CameraManager.getInstance().clearCallback();
        finish();
    }
}

/*
 * Finishes a camera request once the permission answer arrives. On a granted answer it stores the
 * caller's callback and a new output path on the RNCamera module, then starts a photo or video
 * capture with a request code that RNCamera's activity-result listener switches on. A denied
 * answer does nothing, so the JS callback is never invoked.
 */
package com.brivitro.framework.zrn.modules;

import android.text.TextUtils;
import android.widget.Toast;

import com.brivitro.framework.PermissionHelper;
import com.brivitro.framework.zrn.utils.CameraUtils;

class PermissionResultCallback implements PermissionHelper.PermissionCallback {

    final CameraPermissionTask task ;

    PermissionResultCallback(CameraPermissionTask task) {
        this.task = task ;
    }

    @Override
    public void onResult(boolean correct) {
        if (correct) {
            task.camera.mShowCameraCallback = task.callback;
            // Types are compared exactly and case-sensitively; a null or unknown type matches no
            // branch, so no capture starts, but mShowCameraCallback has already been replaced
            // above.
            if (TextUtils.equals("photo", task.type)) {
                task.camera.mOutputPath = CameraUtils.createPhotoPath();
                CameraUtils.takePhoto(task.camera.getContext().getCurrentActivity(), task.camera.mOutputPath, RNCamera.TAKE_PHOTO);
            } else if (TextUtils.equals("video", task.type)) {
                task.camera.mOutputPath = CameraUtils.createVideoPath();
                CameraUtils.takeVideo(task.camera.getContext().getCurrentActivity(), task.camera.mOutputPath, RNCamera.TAKE_VIDEO);
            } else if (TextUtils.equals("camera", task.type)) {
                // The "camera" type only shows a short toast with a fixed message; no capture
                // starts and the callback is not invoked.
                Toast.makeText(task.camera.getContext().getCurrentActivity(), "\u6682\u4e0d\u652f\u6301camera\u7c7b\u578b\u62cd\u7167\u548c\u89c6\u9891\u5f55\u5236\u4e8c\u5408\u4e00", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

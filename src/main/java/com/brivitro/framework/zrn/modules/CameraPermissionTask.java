/*
 * Carries an RNCamera module, a JS callback and a capture type into a camera permission request,
 * then hands itself to PermissionResultCallback, which reads these three fields once the request
 * is answered.
 */
package com.brivitro.framework.zrn.modules;

import android.Manifest;

import com.facebook.react.bridge.Callback;
import com.brivitro.framework.PermissionHelper;

class CameraPermissionTask implements Runnable {
    final RNCamera camera;
    final Callback callback;
    final String type ;

    CameraPermissionTask(RNCamera camera, Callback callback, String type) {
        this.camera = camera ;
        this.callback = callback ;
        this.type = type ;
    }

    @Override
    public void run() {
        // The activity is looked up when the task runs on the main thread, not when it was
        // created.
        PermissionHelper.getInstance().requestPermissions(camera.getContext().getCurrentActivity(),
                new PermissionResultCallback(this), Manifest.permission.CAMERA);
    }
}

/*
 * Exposes camera capture to JavaScript under the name ZRNCamera. showCamera schedules a
 * CameraPermissionTask on the main thread. Once permission is granted, PermissionResultCallback
 * writes mShowCameraCallback and mOutputPath on this module and launches capture with TAKE_PHOTO
 * or TAKE_VIDEO. The activity-result listener registered in the constructor matches those request
 * codes and builds the result map from mOutputPath. Both fields are therefore shared by whichever
 * capture is in flight, and a second granted request before the first returns replaces them.
 */
package com.brivitro.framework.zrn.modules;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.brivitro.framework.tools.AppUtils;
import com.brivitro.framework.zrn.Logger;
import com.brivitro.framework.zrn.thread.ZrnWorkThread;
import com.brivitro.framework.zrn.utils.CameraUtils;
import com.brivitro.framework.zrn.utils.RnUtil;

/**
 * React Native module that takes photos and records videos with the camera.
 */
public class RNCamera extends LegoRNJavaModule {
    /**
     * Request codes sent with the capture intent and matched in onActivityResult. They must differ
     * from other request codes this listener can receive, since it sees every activity result the
     * React context forwards.
     */
    public static final int TAKE_PHOTO = 1001;
    public static final int TAKE_VIDEO = 1002;
    /**
     * Package-private so PermissionResultCallback can set it. It holds the capture target path
     * and, after a photo, the path returned by correctImageRotation.
     */
    String mOutputPath;
    @Nullable
    Callback mShowCameraCallback;

    public RNCamera(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(new ActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
                // Results other than RESULT_OK are ignored, so a cancelled capture never invokes
                // the JS callback.
                if (resultCode == Activity.RESULT_OK) {
                    Logger.debug("RNCamera, onActivityResult intent=" + (intent != null ? intent.toString() : ""));
                    switch (requestCode) {
                        case TAKE_PHOTO:
                            onTakePhoto();
                            break;
                        case TAKE_VIDEO:
                            onTakeVideo();
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onNewIntent(Intent intent) {
            }
        });
    }

    /**
     * correctImageRotation may return a different path. The stored path is replaced first, so the
     * reported imagePath and size describe the same file.
     */
    private void onTakePhoto() {
        mOutputPath = CameraUtils.correctImageRotation(mOutputPath);
        WritableMap ret = Arguments.createMap();
        // type 1 marks a photo; onTakeVideo uses 0 for a video.
        ret.putInt("type", 1);
        ret.putString("imagePath", mOutputPath);
        ret.putDouble("size", RnUtil.getFileSize(mOutputPath));
        if (mShowCameraCallback != null) {
            mShowCameraCallback.invoke(ret);
        }
    }

    /**
     * Duration, size and a thumbnail frame are computed on ZrnWorkThread, and the callback is then
     * invoked on the main thread through runOnUiThread. mOutputPath is read when the work runs,
     * not when it is posted.
     */
    private void onTakeVideo() {
        ZrnWorkThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                final WritableMap ret = Arguments.createMap();
                ret.putInt("type", 0);
                ret.putString("videoPath", mOutputPath);
                ret.putDouble("duration", RnUtil.getVideoDuration(mOutputPath));
                ret.putDouble("size", RnUtil.getFileSize(mOutputPath));
                Bitmap frameBitmap = RnUtil.getVideoFrame(mOutputPath);
                // Without a frame the result has no imagePath key. With one, the frame is saved to
                // a new thumbnail path and that path is reported.
                if (frameBitmap != null) {
                    String imagePath = CameraUtils.saveBitmap(frameBitmap, CameraUtils.createVideoThumbPath(AppUtils.getApplication()));
                    ret.putString("imagePath", imagePath);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mShowCameraCallback != null) {
                            mShowCameraCallback.invoke(ret);
                        }
                    }
                });
            }
        });
    }

    /**
     * Requests the camera permission, then takes a photo or records a video.
     *
     * @param type "photo" or "video"; "camera" is not supported and only shows a toast
     * @param callback receives "type" (1 photo, 0 video), "imagePath", "size",
     *                 and for videos "videoPath" and "duration"
     */
    @ReactMethod
    public void showCamera(String type, Callback callback) {
        Logger.debug("RNPhotos, showCamera type=" + type);
        // Without a current activity the call returns with no capture and no callback invocation.
        if (getCurrentActivity() == null) return;
        // The permission request and the capture launch happen on the main thread, whatever thread
        // the bridge calls this method on.
        runOnUiThread(new CameraPermissionTask(this, callback, type));
    }

    @NonNull
    @Override
    public String getName() {
        return "ZRNCamera";
    }
}

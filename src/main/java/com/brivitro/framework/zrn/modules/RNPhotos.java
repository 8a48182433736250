/*
 * Bridges photo features to JavaScript: picking media with PhotoPicker, editing an image through
 * EditImageTask, and saving a file, network image or base64 image into public media storage.
 * Picking stores the JS callback in mShowPhotoCallback. The picker's result goes to a work thread,
 * which builds one map per path and then returns to the UI thread to invoke that callback. Saving
 * runs SaveToCameraRollTask on the AsyncTask thread pool. That task chooses a download, decode or
 * direct path by the source prefix, funnels every case through copyToAlbum, and settles the
 * promise once the media scanner reports back.
 */
package com.brivitro.framework.zrn.modules;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.GuardedAsyncTask;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.brivitro.framework.photo.PhotoPicker;
import com.brivitro.framework.photo.type.ErrorType;
import com.brivitro.framework.photo.type.ImageSwitchType;
import com.brivitro.framework.photo.type.MediaSelectType;
import com.brivitro.framework.tools.AppUtils;
import com.brivitro.framework.tools.Base64Utils;
import com.brivitro.framework.tools.FileUtil;
import com.brivitro.framework.net.DownloadManager;
import com.brivitro.framework.zrn.Logger;
import com.brivitro.framework.zrn.thread.ZrnWorkThread;
import com.brivitro.framework.zrn.utils.CameraUtils;
import com.brivitro.framework.zrn.utils.ReactJsonUtil;
import com.brivitro.framework.zrn.utils.RnUtil;
import callback.PhotoErrorListener;
import callback.PhotoPickCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

/**
 * 相册选择，保存到相册，编辑图片
 */
@ReactModule(name = "")
public class RNPhotos extends LegoRNJavaModule {

    /**
     * Reject code used when the target directory lies outside its base, cannot be created or is
     * not a directory.
     */
    private static final String ERROR_UNABLE_TO_LOAD = "E_UNABLE_TO_LOAD";
    /**
     * Reject code used when the media scanner returns no URI for the copied file.
     */
    private static final String ERROR_UNABLE_TO_SAVE = "E_UNABLE_TO_SAVE";

    public RNPhotos(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Callback from the most recent showPhotos call; picker results go to whichever callback is
     * stored at the moment they are delivered.
     */
    @Nullable
    private Callback mShowPhotoCallback;

    /**
     * Builds the JS result off the UI thread because each existing file is read for its size and
     * pixel dimensions; a null list returns at once, and the stored callback is then never
     * invoked.
     */
    private void onShowPhotos(@Nullable List<String> pathList) {
        if (pathList == null) return;
        final List<String> paths = pathList;
        ZrnWorkThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                WritableArray array = Arguments.createArray();
                for (String path : paths) {
                    WritableMap map = Arguments.createMap();
                    map.putString("type", "image");
                    map.putString("path", path);
                    // Missing paths still get an entry with every numeric field zero, so the array
                    // keeps one map per input path, in input order.
                    if (FileUtil.isFileExists(path)) {
                        File file = new File(path);
                        // size[0] is written as pixelWidth and size[1] as pixelHeight.
                        int[] size = RnUtil.getImageSize(path);
                        map.putInt("pixelWidth", size[0]);
                        map.putInt("pixelHeight", size[1]);
                        map.putDouble("size", file.length());
                        // Both date fields come from lastModified, in milliseconds since the
                        // epoch, since java.io.File exposes no creation time.
                        map.putDouble("creationDate", file.lastModified());
                        map.putDouble("modificationDate", file.lastModified());
                    } else {
                        map.putInt("pixelWidth", 0);
                        map.putInt("pixelHeight", 0);
                        map.putDouble("size", 0);
                        map.putDouble("creationDate", 0);
                        map.putDouble("modificationDate", 0);
                    }
                    array.pushMap(map);
                }
                // The callback field is read only at this moment, on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mShowPhotoCallback != null) {
                            mShowPhotoCallback.invoke(array);
                        }
                    }
                });
            }
        });
    }

    /**
     * Name under which JavaScript reaches this module.
     */
    @NonNull
    @Override
    public String getName() {
        return "ZRNPhotos";
    }

    /**
     * Does nothing, and never invokes the callback, when there is no current activity or the url
     * is empty; otherwise it creates a temp output path and runs EditImageTask on the UI thread,
     * whose callback later gets (false, tempPath) or (true, "").
     */
    @SuppressWarnings("ConstantConditions")
    @ReactMethod
    public void editImage(String url, Callback callback) {
        Logger.debug("RNPhotos, editImage filePath=" + url);
        if (this.getCurrentActivity() != null) {
            if (!TextUtils.isEmpty(url)) {
                // 文件的临时保存地址
                final String tempPath = CameraUtils.createEditImagePath(this.getCurrentActivity());
                runOnUiThread(new EditImageTask(RNPhotos.this, url, tempPath, callback));
            }
        }
    }

    /**
     * @param url url 可以为本地文件，网络地址，base64
     */
    @SuppressWarnings("ConstantConditions")
    @ReactMethod
    public void saveToCameraRoll(String url, ReadableMap options, Promise promise) {
        // An empty url is rejected synchronously; any other url starts a SaveToCameraRollTask on
        // the shared thread pool, so several saves can run at once, and the promise is settled
        // from that task or its callbacks.
        Logger.debug("RNPhotos, saveToCameraRoll url=" + url + " options=" + ReactJsonUtil.toJsonObjectString(options));
        if (TextUtils.isEmpty(url)) {
            promise.reject(new Exception("the url is empty"));
            return;
        }
        new SaveToCameraRollTask(getContext(), url, options, promise)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * maxSelectCount = 1 单选， maxSelectCount > 1 多选
     * assetType - int - 0 图片, 1 视频, 其他 全部
     * canPreviewImage - boolean
     * showGetOriginalImage - boolean
     */
    @SuppressWarnings("ConstantConditions")
    @ReactMethod
    public void showPhotos(final ReadableMap params, Callback callback) {
        // Does nothing when there is no activity or params is null, and the callback is then never
        // invoked; otherwise it stores the callback first so the picker result can find it, then
        // configures and opens the picker on the UI thread.
        Logger.debug("RNPhotos, showPhotos params=" + ReactJsonUtil.toJsonObjectString(params));
        if (this.getCurrentActivity() != null) {
            if (params != null) {
                mShowPhotoCallback = callback;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Missing keys fall back to single selection, 4 columns, photos only, and
                        // true for both booleans.
                        int maxSelectCount = ReactJsonUtil.getIntOrDefault(params, "maxSelectCount", 1);
                        int rowCount = ReactJsonUtil.getIntOrDefault(params, "rowCount", 4);
                        int assetType = ReactJsonUtil.getIntOrDefault(params, "assetType", 0);
                        int orderType = ReactJsonUtil.getIntOrDefault(params, "orderType", 0);
                        int startPosition = ReactJsonUtil.getIntOrDefault(params, "startPosition", 0);
                        int theme = ReactJsonUtil.getIntOrDefault(params, "theme", 0);
                        boolean canPreviewImage = ReactJsonUtil.getBooleanOrDefault(params, "canPreviewImage", true);
                        boolean showGetOriginalImage = ReactJsonUtil.getBooleanOrDefault(params, "showGetOriginalImage", true);
                        // Max count is clamped to at least 1, and a value above 1 switches to
                        // multi-select: maxSelectCount 0 gives max 1 in single mode, while 9 gives
                        // max 9 in multi mode. Column counts below 3 fall back to 4, so rowCount 2
                        // yields 4 and rowCount 5 yields 5. assetType 0 picks photos, 1 picks
                        // videos, and any other value picks all media.
                        PhotoPicker.getInstance()
                                .setMaxCount(Math.max(maxSelectCount, 1))
                                .setImageSwitchType(maxSelectCount > 1 ? ImageSwitchType.MULTI : ImageSwitchType.SINGLE)
                                .setColumnCount(rowCount >= 3 ? rowCount : 4)
                                .setSelectType(assetType == 0 ? MediaSelectType.PHOTO : (assetType == 1 ? MediaSelectType.VIDEO : MediaSelectType.ALL))
                                .setShowVideo(startPosition == 1)
                                .setShowCamera(canPreviewImage)
                                .setCompress(showGetOriginalImage)
                                .setPickCallback(new PhotoPickCallback() {
                                    @Override
                                    public void onResult(List<String> pathList, boolean isCancel) {
                                        // Whatever the picker reports, a cancel included, goes to
                                        // onShowPhotos; only a null list produces no JS result.
                                        Logger.debug("RNPhotos, SelectResultCallBack pathList=" + (pathList != null ? pathList.toString() : ""));
                                        onShowPhotos(pathList);
                                    }
                                })
                                .setErrorListener(new PhotoErrorListener() {
                                    @Override
                                    public boolean onError(ErrorType errorType) {
                                        // Picker errors are only logged and never reach the JS
                                        // callback; the MAX_COUNT message includes the configured
                                        // maxSelectCount.
                                        if (errorType == ErrorType.MAX_COUNT) Logger.error("你最多只能选择" + maxSelectCount + "个图片或视频");
                                        else if (errorType == ErrorType.VIDEO_PLAY) Logger.error("视频播放异常");
                                        else Logger.error("异常问题：" + errorType);
                                        return false;
                                    }
                                })
                                .openPhotoSelect(RNPhotos.this.getCurrentActivity());
                    }
                });
            }
        }
    }

    /**
     * 将本地文件、网络图片或 base64 图片复制到系统相册
     */
    protected static class SaveToCameraRollTask extends GuardedAsyncTask<Void, Void> {

        /**
         * Context handed to the media scanner once the copy is written.
         */
        @SuppressLint("StaticFieldLeak")
        private final Context context;
        private final String source;
        private final Promise promise;
        /**
         * Save options read by copyToAlbum: "album" picks a subdirectory, and a "type" of "video"
         * picks Movies instead of Pictures.
         */
        private final ReadableMap options;

        public SaveToCameraRollTask(ReactContext context,
                                    String source,
                                    ReadableMap options,
                                    Promise promise) {
            // Gives GuardedAsyncTask the React context's exception handler for anything thrown out
            // of doInBackgroundGuarded.
            super(context.getExceptionHandler());
            this.context = context;
            this.source = source;
            this.promise = promise;
            this.options = options;
        }

        /**
         * Copies the file into a public media directory under a name that does not clash, then
         * asks the media scanner to index the copy. The promise is rejected here for directory
         * problems or an IOException, and is otherwise settled later by the scan callback.
         */
        private void copyToAlbum(File file) {
            FileChannel input = null;
            FileChannel output = null;
            try {
                // An album counts only when the key is present and its value is not empty; without
                // one, the copy goes straight to DCIM.
                boolean useAlbum = options.hasKey("album") && !"".equals(options.getString("album"));
                File environment;
                if (useAlbum) {
                    // Only the exact type "video" picks Movies; any other type, or none, picks
                    // Pictures.
                    if ("video".equals(options.getString("type"))) {
                        // 保存视频，类似这样：/storage/emulated/0/Movies/myAlbumName
                        environment = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                    } else {
                        // 保存图片，类似这样: /storage/emulated/0/Pictures/myAlbumName
                        environment = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    }
                } else {
                    environment = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                }

                if (useAlbum) {
                    File albumBase = environment;
                    environment = new File(environment, options.getString("album"));
                    // Canonical paths resolve ".." and symbolic links, so an album such as
                    // "../Download" ends up outside the base and is rejected. The separator suffix
                    // stops a sibling such as "Pictures2" from passing as a prefix of "Pictures".
                    String basePath = albumBase.getCanonicalPath();
                    String albumPath = environment.getCanonicalPath();
                    if (!albumPath.equals(basePath) && !albumPath.startsWith(basePath + File.separator)) {
                        promise.reject(ERROR_UNABLE_TO_LOAD, "Album Directory is not inside the media storage directory");
                        return;
                    }
                    // Creates the album directory and any missing parents; a failed creation
                    // rejects the promise.
                    if (!environment.exists() && !environment.mkdirs()) {
                        promise.reject(ERROR_UNABLE_TO_LOAD, "Album Directory not created. Did you request WRITE_EXTERNAL_STORAGE?");
                        return;
                    }
                }

                // Checked in both the album and DCIM cases, since the public directory may be
                // absent or may not be a directory.
                if (!environment.isDirectory()) {
                    promise.reject(ERROR_UNABLE_TO_LOAD, "External media storage directory not available");
                    return;
                }

                File copy = new File(environment, file.getName());

                String fileName = file.getName();
                String fileNameWithoutExtension = fileName;
                String fileExtension = "";
                int i = 0;

                // The extension starts at the last dot: "a.tar.gz" splits into "a.tar" and ".gz",
                // while a name without a dot keeps an empty extension.
                if (fileName.indexOf('.') >= 0) {
                    fileNameWithoutExtension = fileName.substring(0, fileName.lastIndexOf('.'));
                    fileExtension = fileName.substring(fileName.lastIndexOf('.'));
                }

                // createNewFile returns false when the name is taken, so the loop claims the first
                // free name: if "pic.jpg" exists it tries "pic_0.jpg", then "pic_1.jpg", and so
                // on, and the file it creates is the one written below.
                while (!copy.createNewFile()) {
                    copy = new File(environment, fileNameWithoutExtension + "_" + i + fileExtension);
                    i++;
                }

                input = new FileInputStream(file).getChannel();
                output = new FileOutputStream(copy).getChannel();
                // Copies the source from position 0 into the freshly created, empty target.
                output.transferFrom(input, 0, input.size());
                // Both channels are closed before the scan is requested; the finally block only
                // closes channels still open after an earlier failure.
                input.close();
                output.close();

                //完成后让系统媒体库更新资源
                MediaScannerConnection.scanFile(
                        context,
                        new String[] {copy.getAbsolutePath()},
                        null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                // Resolves with the content URI string the scanner assigned; a
                                // null URI means the file was not added to the media store.
                                if (uri != null) {
                                    promise.resolve(uri.toString());
                                } else {
                                    promise.reject(ERROR_UNABLE_TO_SAVE, "Could not add image to gallery");
                                }
                            }
                        }
                );
            } catch (IOException exc) {
                // An IOException from getCanonicalPath, createNewFile or the channels rejects the
                // promise directly.
                promise.reject(exc);
            } finally {
                if (input != null && input.isOpen()) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (output != null && output.isOpen()) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected void doInBackgroundGuarded(Void... params) {
            try {
                if (source.startsWith("http://") || source.startsWith("https://")) {
                    // 网络地址
                    Logger.debug("RNPhotos, SaveToCameraRoll online url");
                    final String url = source;
                    String photoName = url.substring(url.lastIndexOf("/"));
                    final String path = CameraUtils.getCachePath(AppUtils.getApplication()) + File.separator + photoName;
                    DownloadManager.getInstance().download(source, path, new DownloadManager.DownloadCallback() {
                        @Override
                        public void onProgress(String task, long progress, long total) {

                        }

                        @Override
                        public void onSuccess(File file) {
                            Logger.debug("RNPhotos, SaveToCameraRoll onDownloadSuccess");
                            // The downloaded file is deleted after copyToAlbum returns; by then
                            // the copy is already written, though its scan may still be pending.
                            copyToAlbum(file);
                            FileUtil.deleteRecursively(file);
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            Logger.debug("RNPhotos, SaveToCameraRoll onError code=" + errorCode + " msg=" + msg);
                            // A failed download rejects the promise with the downloader's message.
                            promise.reject(new Exception(msg));
                        }
                    });
                } else if (source.startsWith("data:image/")) {
                    // base64类型编码
                    Logger.debug("RNPhotos, SaveToCameraRoll base64");
                    // The image is decoded in memory, written to a temp file and recycled, because
                    // copyToAlbum works from a file; the temp file is removed once copied.
                    Bitmap bitmap = Base64Utils.decodeBitmap(source);
                    // 文件的临时保存地址
                    final String tempPath = CameraUtils.createEditImagePath(AppUtils.getApplication());
                    CameraUtils.saveBitmap(bitmap, tempPath);
                    bitmap.recycle();
                    // 复制到相册
                    File file = new File(tempPath);
                    copyToAlbum(file);
                    // 删除缓存文件
                    FileUtil.deletePath(tempPath);
                } else {
                    // 本地文件
                    Logger.debug("RNPhotos, SaveToCameraRoll local file");
                    // Local paths are copied as given; a missing file surfaces as an IOException
                    // inside copyToAlbum, which rejects the promise.
                    copyToAlbum(new File(source));
                }
            } catch (Exception e) {
                // Any other exception thrown on this thread rejects the promise.
                e.printStackTrace();
                promise.reject(e);
            }
        }
    }
}

/*
 * Turns an image address into a Bitmap in three tiers. It first looks for a path stored in
 * CacheHelper under the UrlUtils.toCacheKey key, then reads the address as a local file path, then
 * downloads it with NetworkClient into an imageviewer folder on external storage. Cache and local
 * hits call onSuccess synchronously without onStart; only the download path reports onStart,
 * onProgress and onFail.
 */
package com.brivitro.framework.imageviewer.loder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import app.network.response.FileResponseHandler;

import com.brivitro.cache.CacheHelper;
import com.brivitro.framework.imageviewer.utils.UrlUtils;
import com.brivitro.framework.network.NetworkClient;

import java.io.File;

public class ImageLoader {

    private static ImageLoader instance = new ImageLoader();

    private ImageLoader() {

    }

    public static ImageLoader getInstance() {
        return instance;
    }

    public void load(final String url, final ImageLoadCallback callback) {
        final String key = UrlUtils.toCacheKey(url);
        // An empty key ends the call with no callback of any kind.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (CacheHelper.contains(key)) {
            String path = CacheHelper.getString(key);
            File file = new File(path);
            // cached file is gone: drop the entry and load again
            if (!file.exists()) {
                // Removing the stale key before recursing keeps the retry from reaching the same
                // missing file, so it moves on to the local-file and download steps.
                CacheHelper.remove(key);
                load(url, callback);
                return;
            }

            Bitmap bitmap = decodeBitmap(file.getPath());
            callback.onSuccess(bitmap);
            return;
        }


        // the url may already be a local file path
        File file = new File(url);
        if (file.exists()) {
            Bitmap bitmap = decodeBitmap(file.getPath());
            callback.onSuccess(bitmap);
            // The local path is cached only after the callback, so later loads of this address
            // take the cache branch.
            CacheHelper.putString(key, file.getPath());
            return;
        }


        callback.onStart();
        // The saved file is named by the cache key, so each address maps to one file; progress
        // forwards only the current value and drops the total.
        NetworkClient.get()
                .url(url).execute(new FileResponseHandler(Environment.getExternalStorageDirectory().getAbsolutePath() + "/imageviewer", key) {

            @Override
            public void onFailure(Exception e) {
                callback.onFail(e.getMessage());
            }

            @Override
            public void onProgress(float current, long total) {
                callback.onProgress(current);
            }

            @Override
            public void onSuccess(File file) {
                CacheHelper.putString(key, file.getPath());
                Bitmap bitmap = decodeBitmap(file.getPath());
                callback.onSuccess(bitmap);
            }

        });
    }

    private Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public interface ImageLoadCallback {

        void onStart();

        void onProgress(float progress);

        void onSuccess(Bitmap bitmap);

        void onFail(String msg);
    }
}

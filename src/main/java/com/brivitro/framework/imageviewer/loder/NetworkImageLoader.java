/*
 * Turns an image address into a local file path rather than a Bitmap. It uses the same cache,
 * local-file and download tiers as ImageLoader. Before a download it checks the network with
 * NetworkUtils. When not on wifi, it shows a ZTPDialog in ImageViewerConfig's activity, and only
 * the confirm button starts the transfer. Cache and local hits answer synchronously through
 * onSuccess and never call onStart.
 */
package com.brivitro.framework.imageviewer.loder;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.brivitro.cache.CacheHelper;
import com.brivitro.framework.imageviewer.ImageViewerConfig;
import com.brivitro.framework.imageviewer.R;
import com.brivitro.framework.imageviewer.utils.NetworkUtils;
import com.brivitro.framework.imageviewer.utils.UrlUtils;
import com.brivitro.framework.network.NetworkClient;
import com.brivitro.framework.zdialog.ZTPDialog;
import com.brivitro.framework.zdialog.ZTPDialogInterface;

import app.network.response.FileResponseHandler;

import java.io.File;

public class NetworkImageLoader {

    private static NetworkImageLoader instance = new NetworkImageLoader();

    private NetworkImageLoader() {

    }

    public static NetworkImageLoader getInstance() {
        return instance;
    }


    /**
     * Shared by the direct and confirmed paths. onStart fires just before the request. On success
     * the file path is cached under the key before the caller hears of it, so a load started from
     * inside onSuccess already takes the cache branch.
     */
    private void download(final String finalKey, String finalUrl, final DownloadCallback callback) {
        callback.onStart();

        NetworkClient.get()
                .url(finalUrl)
                .execute(new FileResponseHandler(Environment.getExternalStorageDirectory().getAbsolutePath() + "/imageviewer", finalKey) {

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
                        CacheHelper.putString(finalKey, file.getPath());
                        callback.onSuccess(file.getPath());
                    }

                });
    }


    public void load(final String url, final DownloadCallback callback) {
        final String finalKey = UrlUtils.toCacheKey(url);
        final String finalUrl = url;
        // An empty key returns without any callback.
        if (TextUtils.isEmpty(finalKey)) {
            return;
        }

        if (CacheHelper.contains(finalKey)) {
            String path = CacheHelper.getString(finalKey);
            File file = new File(path);
            // cached file is gone: drop the entry and load again
            if (!file.exists()) {
                // As in ImageLoader, dropping the key first makes the retry move on to the
                // local-file and network steps instead of the same stale path.
                CacheHelper.remove(finalKey);
                load(url, callback);
                return;
            }

            callback.onSuccess(file.getPath());
            return;
        }


        File file = new File(url);
        if (file.exists()) {
            callback.onSuccess(file.getPath());
            CacheHelper.putString(finalKey, file.getPath());
            return;
        }


        // ask before downloading when not on wifi
        Context context = ImageViewerConfig.getInstance().activity;
        if (!NetworkUtils.isWifi(context)) {
            new ZTPDialog.Builder(context)
                    .setContent(context.getResources().getString(R.string.tips_not_wifi))
                    .setNegativeButton(context.getResources().getString(R.string.tips_not_wifi_cancel), new ZTPDialogInterface.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(ZTPDialogInterface dialog) {
                            dialog.dismiss();
                            // Cancelling reports onFail with the text "cancel", and onStart is
                            // never called for this load.
                            callback.onFail("cancel");
                        }
                    })
                    .setPositiveButton(context.getResources().getString(R.string.tips_not_wifi_confirm), new ZTPDialogInterface.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(ZTPDialogInterface dialog) {
                            dialog.dismiss();
                            download(finalKey, finalUrl, callback);
                        }
                    })
                    .show();

        } else {
            download(finalKey, finalUrl, callback);
        }


    }


    public interface DownloadCallback {

        void onStart();

        void onProgress(float progress);

        void onFail(String msg);

        void onSuccess(String filePath);
    }
}

/*
 * Holds the upgrade service client and the downloader, and decides what to do with an update the
 * server reports. checkUpgrade sends the query asynchronously; UpgradeCallback stores the returned
 * bean in upgradeBean and calls back into hasDownloadUrl and handleUpgrade. Download and hot-fix
 * callbacks are read from the UpgradeManager singleton at the moment of use, while the custom
 * listener is held here. reportVersion separately sends a version report and records the version
 * once the report succeeds.
 */
package com.brivitro.framework.upgrade;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.brivitro.framework.net.HttpClientBuilder;
import com.brivitro.base.model.HttpResult;
import com.brivitro.framework.tools.AppUtils;
import com.brivitro.framework.tools.FileUtil;
import com.brivitro.framework.upgrade.download.UpgradeDownloader;
import com.brivitro.framework.upgrade.entity.CollectUpgradeRequest;
import com.brivitro.framework.upgrade.entity.GrayScale;
import com.brivitro.framework.upgrade.entity.UpgradeBean;
import com.brivitro.framework.upgrade.entity.UpgradeRequest;
import com.brivitro.framework.upgrade.util.UpgradePrefs;
import com.brivitro.framework.upgrade.util.UpgradeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import callback.DownloadCallback;
import callback.DownloadProgressListener;
import callback.UpgradeListener;

import upgrade.api.UpgradeApi;

class UpgradeHelper {

    private String fileProviderAuthority;
    private UpgradeApi upgradeApi;

    /**
     * When set, it takes over both the update prompt and the up-to-date notice from the built-in
     * toast and dialog.
     */
    UpgradeListener listener;
    /**
     * Set by UpgradeCallback on each successful response and null until then.
     */
    UpgradeBean upgradeBean;
    UpgradeDownloader downloadManager;

    UpgradeHelper(Application application, boolean debug, int env) {
        // The authority is the package name plus .fileProvider; it is shared with the downloader
        // and used when installing the APK.
        fileProviderAuthority = application.getPackageName() + ".fileProvider";
        upgradeApi = new HttpClientBuilder(UpgradeUtils.getBaseUrl(env)).debug(debug).create(UpgradeApi.class);
        // The environment is kept in a static field of UpgradeUtils, so a later helper created
        // with another env overwrites it.
        UpgradeUtils.environment = env;
        downloadManager = new UpgradeDownloader(application, fileProviderAuthority);
    }

    final boolean hasDownloadUrl(UpgradeBean bean) {
        return !TextUtils.isEmpty(bean.getDownloadUrl());
    }

    private UpgradeRequest buildRequest(String appCode, GrayScale extraParams) {
        UpgradeRequest request = new UpgradeRequest();
        request.setUserCode(appCode);
        // extraParams must be non-null, and its map becomes the request's tags.
        request.setTag(extraParams.toMap());
        return request;
    }

    final void handleUpgrade(Activity activity, UpgradeBean bean, boolean isCheck, boolean isSilent) {

        String path = downloadManager.getFilePath(activity, bean.getDownloadUrl());
        // 本机已经下载过最新的升级包，直接进行更新
        if (FileUtil.isPathExisting(path) && UpgradeUtils.verifyApkVersion(activity, path, bean.getVersion())) {
            UpgradeUtils.installApk(activity, path, fileProviderAuthority, UpgradeManager.getInstance().downloadCallback);
            return;
        }

        // 自定义更新
        if (listener != null) {
            listener.onUpgrade(bean.isWeakUpdate(), bean.isMustUpdate(), bean.getVersionDesc(), bean.getVersion(), bean.getDownloadUrl(), bean.getHotFixList());
            return;
        }

        // 静默模式下的弱更新不做处理
        if (isSilent && bean.isWeakUpdate() && !bean.isMustUpdate()) {
            return;
        }

        // isCheck comes from the callback's download flag (forced checks) and starts the download
        // at once, with no dialog.
        if (isCheck) {
            downloadManager.startDownload(activity, bean.getDownloadUrl(), path, true);
            return;
        }

        // Default path: show the download dialog, passing it the downloader and the manager's
        // current callbacks.
        UpgradeUtils.showDownloadDialog(activity, bean, UpgradeManager.getInstance().hotFixCallback, downloadManager, UpgradeManager.getInstance().downloadCallback);

    }

    void onDestroy() {
        if (downloadManager != null) {
            downloadManager.cancel();
        }
        // On destroy, the last received hot-fix list is handed to the hot-fix callback even if
        // notifyHotFixLoaded has already delivered it.
        if (upgradeBean != null && UpgradeManager.getInstance().hotFixCallback != null) {
            UpgradeManager.getInstance().hotFixCallback.onHotFix(upgradeBean.getHotFixList());
        }
    }

    void onPause() {
        // 释放计时器
        if (downloadManager != null) {
            downloadManager.stopTimer();
        }
    }

    /**
     * Returns the downloader's id rather than a percentage; UpgradeManager.startCheck treats any
     * nonzero value as a download under way.
     */
    long getDownloadProgress() {
        return downloadManager.getDownloadId();
    }

    UpgradeBean getUpgradeBean() {
        return this.upgradeBean;
    }

    void notifyHotFixLoaded() {
        if (upgradeBean != null && null != UpgradeManager.getInstance().hotFixCallback) {
            UpgradeManager.getInstance().hotFixCallback.onHotFix(upgradeBean.getHotFixList());
        }
    }

    void setDownloadListener(DownloadProgressListener listener) {
        downloadManager.setDialog(listener);
    }

    void setDownloadPath(String downloadPath) {
        downloadManager.setDownloadDir(downloadPath);
    }

    void setDownloadCallback(DownloadCallback callback) {
        downloadManager.setCallback(callback);
    }

    void setUpgradeListener(UpgradeListener listener) {
        this.listener = listener;
    }

    void downloadUpgrade(Activity activity) {
        // Requires upgradeBean from an earlier successful check response.
        downloadManager.download(activity, upgradeBean.getDownloadUrl(), false);
    }

    void checkUpgrade(Activity activity, String appCode, GrayScale extraParams, boolean isClick, boolean isSilent, boolean isShowDialog) {
        UpgradeRequest params = buildRequest(appCode, extraParams);
        Call<HttpResult> call = upgradeApi.queryUpgradeByBundle(params);
        // isClick becomes the callback's download flag, which suppresses the up-to-date notice and
        // makes handleUpgrade download directly.
        call.enqueue(new UpgradeCallback(this, activity, isClick, isSilent, isShowDialog));
    }

    void reportVersion() {
        // On a response with a true status, the version name is saved under UPLOAD_VERSION; a
        // failure only prints the stack trace and saves nothing.
        if (upgradeApi == null || UpgradeUtils.isVersionUploaded()) {
            return;
        }
        CollectUpgradeRequest params = new CollectUpgradeRequest();
        Call<HttpResult> call = upgradeApi.countDownload(params);
        call.enqueue(new Callback<HttpResult>() {
            @Override
            public void onFailure(Call<HttpResult> call, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<HttpResult> call, Response<HttpResult> response) {
                if (response != null && response.body() != null) {
                    if (response.body().isStatus()) {
                        UpgradePrefs.putString("UPLOAD_VERSION", AppUtils.getVersionName());
                    }
                }
            }
        });
    }
}

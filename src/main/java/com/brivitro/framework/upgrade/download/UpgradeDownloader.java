/*
 * Starts an upgrade download in one of two ways, chosen per call. One path uses the Android system
 * DownloadManager through SystemDownloadManager. The other uses the network DownloadManager
 * singleton, whose events pass through a DownloadCallback. On the network path, progress goes to a
 * DownloadProgressListener if one was supplied; otherwise it goes to a DownloadProgressView shown
 * in a non-cancelable ZTPDialog. cancel stops both paths, while release only stops system polling
 * and drops the network reference.
 */
package com.brivitro.framework.upgrade.download;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.brivitro.framework.net.DownloadManager;
import com.brivitro.framework.zdialog.ZTPDialog;
import com.brivitro.framework.zdialog.ZTPDialogInterface;
import com.brivitro.framework.upgrade.R;
import com.brivitro.framework.upgrade.entity.UpgradeBean;
import com.brivitro.framework.upgrade.util.UpgradeUtils;

import callback.DownloadProgressListener;

public class UpgradeDownloader {
    private DownloadManager downloadRequest;
    private String downloadDir;
    private String authority;
    private DownloadProgressListener dialog;
    private SystemDownloadManager downloadManager;
    private UpgradeBean upgradeBean;
    private callback.DownloadCallback callback;

    private UpgradeDownloader(Context context, UpgradeBean upgradeBean,
                              String downloadDir, DownloadProgressListener dialog, callback.DownloadCallback callback) {
        this.upgradeBean = upgradeBean;
        this.downloadDir = downloadDir;
        this.dialog = dialog;
        this.callback = callback;
        downloadManager = new SystemDownloadManager(context);
    }


    /**
     * Stops polling and removes the system download first, then cancels the network request if one
     * is held.
     */
    public void cancel() {
        stopTimer();
        if (downloadRequest != null) {
            downloadRequest.cancel();
        }
    }

    public void stopTimer() {
        if (downloadManager != null) downloadManager.cancelDownload();
    }

    public void release() {
        if (downloadManager != null) {
            downloadManager.release();
        }
        if (downloadRequest != null) {
            downloadRequest = null;
        }
    }

    public void startDownload(Activity activity, String url, String path, boolean isUseCustom) {
        // true selects the system path. Any earlier system download is removed first, so a running
        // poll timer does not make the new start a no-op.
        if (isUseCustom) {
            //使用系统下载程序
            downloadManager.cancelDownload();
            downloadManager.startDownload(url, path);

        } else {
            // authority is passed in the slot DownloadCallback uses as the APK name for
            // installation.
            DownloadCallback callback = new DownloadCallback(dialog, this.callback, activity, authority);
            if (dialog != null) {
                // Seeds the supplied listener with the new callback's starting state: 0 of 0
                // bytes, not completed.
                dialog.onProgress( callback.getCurrentBytes(), callback.getTotalBytes(), callback.isCompleted());
            } else {
                // upgradeBean is read here, so it must be set whenever no listener is supplied.
                final DownloadProgressView progressView = new DownloadProgressView(activity);
                progressView.setTitle(String.format(activity.getString(R.string.downloading), upgradeBean.getVersion()));
                //必须升级就不显示取消
                progressView.setCancelVisible(!upgradeBean.isMustUpdate());
                new ZTPDialog.Builder(activity)
                        .setContentView(progressView)
                        .setOnViewCreatedListener(new ZTPDialogInterface.OnViewCreatedListener() {
                            @Override
                            public void onViewCreated(ZTPDialogInterface dialog, View view) {
                                // The dialog handle exists only once its view is created, so it is
                                // handed over here. Until then the view ignores progress.
                                progressView.setDialog(dialog);
                            }
                        })
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .show();
                // Registered only when no listener was supplied, since DownloadCallback sends
                // events to the supplied listener first.
                callback.setListener(progressView);
            }
            // On this path the path argument is not used; the file goes to the upgrade directory
            // plus the name derived from the URL.
            String outFilePath = UpgradeUtils.getUpgradePath(activity) + UpgradeUtils.getFileName(url);
            downloadRequest.download(url, outFilePath, callback);
        }
    }

    public String getActivityFilePath(Activity activity, String url) {
        return getFilePath(activity.getApplicationContext(), url);
    }

    public String getFilePath(Context context, String url) {
        return
                UpgradeUtils.getUpgradePath(context) + UpgradeUtils.getFileName(url);
    }

    public long getDownloadId() {
        return downloadManager.getDownloadId();
    }

    public void setDialog(DownloadProgressListener dialog) {
        this.dialog = dialog;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public void setCallback(callback.DownloadCallback callback) {
        this.callback = callback;
    }

    public void setUpgradeBean(UpgradeBean upgradeBean) {
        this.upgradeBean = upgradeBean;
    }
    public void download(Activity activity,String url,boolean isUseCustom) {
        // Passes the upgrade path for the URL, so the system path and the network path write to
        // the same file.
        startDownload(activity,url,getActivityFilePath(activity,url),isUseCustom);
    }
    /**
     * Obtains the network DownloadManager singleton; dialog, callback and upgradeBean come from
     * the setters.
     */
    public UpgradeDownloader(Context context, String authority) {
        this.authority = authority;
        downloadRequest =DownloadManager.getInstance();
        downloadManager = new SystemDownloadManager(context);
    }
}

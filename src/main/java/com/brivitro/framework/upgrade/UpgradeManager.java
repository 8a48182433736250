/*
 * Public entry point to the upgrade feature, kept as one eagerly created singleton and configured
 * through chained setters. init must run first, because the check, download and listener setters
 * all go through the UpgradeHelper it creates. A check passes permission and in-progress guards,
 * then sends the upgrade query and the version report; the outcome arrives later through
 * UpgradeCallback. Other classes in the package read downloadCallback and hotFixCallback from this
 * instance at report time, so a change takes effect on the next report.
 */
package com.brivitro.framework.upgrade;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.brivitro.framework.tools.AppUtils;
import com.brivitro.framework.tools.NetworkUtils;
import com.brivitro.framework.upgrade.entity.GrayScale;
import com.brivitro.framework.upgrade.util.UpgradeChecker;
import com.brivitro.framework.upgrade.util.UpgradePrefs;
import com.brivitro.framework.upgrade.util.UpgradeUtils;

import java.util.Map;

import callback.DownloadCallback;
import callback.DownloadProgressListener;
import callback.HotFixCallback;
import callback.UpgradeListener;

public class UpgradeManager {

    /**
     * STATE_DOWNLOADING and STATE_DOWNLOADED are the codes the upgrade classes send to
     * DownloadCallback.onMessage.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_DOWNLOADED = 2;
    public static final int STATE_FAILED = 3;

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FORCE = 2;
    public static final int TYPE_SILENT = 3;
    public static final int TYPE_HOTFIX = 4;

    private static UpgradeManager INSTANCE = new UpgradeManager();
    private UpgradeManager() {}

    private UpgradeHelper upgradeHelper;
    private String versionName;
    private String appKey;
    private boolean showDialog = true;
    private boolean silentMode;
    private boolean forceUpdate;
    /**
     * Collects the site, user id, gray rules and extra params, which every check sends as the
     * request tags.
     */
    private GrayScale grayScale = new GrayScale();

    /**
     * Set through setDownloadCallback, which also passes it to the downloader.
     */
    protected DownloadCallback downloadCallback;
    protected HotFixCallback hotFixCallback;


    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    public UpgradeManager setSite(String site) {
        grayScale.setSite(site);
        return this;
    }

    public UpgradeManager setGrayRule(String key, String value) {
        // Empty keys or values are ignored rather than stored.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            grayScale.setGrayRule(key, value);
        }
        return this;
    }

    public void onDestroy() {
        // Requires that init has created the helper; otherwise upgradeHelper is null here.
        upgradeHelper.onDestroy();
    }

    private void startCheck(Activity activity, boolean isForceCheck, boolean isSilent, boolean showDialog){
        // Nothing happens unless UpgradeChecker confirms the storage and phone permissions.
        if(!UpgradeChecker.checkStorageAndPhonePermissions(activity)) return;
        // A nonzero download id means a download is in progress. On Wi-Fi the user is told and no
        // new check starts; off Wi-Fi the downloader's timer is stopped and a fresh check
        // proceeds.
        if (upgradeHelper.getDownloadProgress() != 0) {
            if (NetworkUtils.isWifiConnected()) {
                String exception = activity.getString(R.string.new_version_downloading);
                if(UpgradeManager.getInstance().downloadCallback!=null){
                    // Reported with STATE_DOWNLOADED; the toast fallback is shown only when
                    // showDialog is true.
                    UpgradeManager.getInstance().downloadCallback.onMessage(STATE_DOWNLOADED,exception);
                }else{
                    if(showDialog){
                        UpgradeUtils.showToast(activity, exception);
                    }
                }
                return;
            } else {
                upgradeHelper.onPause();
            }
        }
        upgradeHelper.checkUpgrade(activity, appKey, grayScale, isForceCheck, isSilent, showDialog);
        // The version report goes out alongside every check that passes the guards.
        upgradeHelper.reportVersion();
    }

    public void checkUpgrade(Activity activity) {
        // Uses the configured forceUpdate, silentMode and showDialog values.
        startCheck(activity, forceUpdate, silentMode, showDialog);
    }

    public void checkUpgradeManually(Activity activity, boolean silent) {
        // Manual and forced checks always allow dialogs and differ only in the force flag, which
        // in handleUpgrade leads to a direct download instead of the dialog.
        startCheck(activity, false, silent, true);
    }

    public void checkUpgradeForce(Activity activity, boolean silent) {
        startCheck(activity, true, silent, true);
    }

    public DownloadCallback getDownloadCallback() {
        return this.downloadCallback;
    }

    public String getVersionName() {
        return versionName;
    }

    @Deprecated
    public UpgradeManager initWithContext(Context context, int env, boolean debug) {
        return init((Application) context.getApplicationContext(), env, debug);
    }

    public UpgradeManager init(Application application, int env, boolean debug) {
        try {
            // An application already registered with AppUtils is kept.
            if (null == AppUtils.getApplication()) {
                AppUtils.setApp(application);
            }
            // versionName starts from AppUtils.getPackageName() until setVersionName replaces it.
            versionName = AppUtils.getPackageName();
            upgradeHelper = new UpgradeHelper(application, debug, env);
            UpgradePrefs.getPreferences(application);
        } catch (Throwable t) {
            // Errors are only printed, so a failed init can leave upgradeHelper null for later
            // calls.
            t.printStackTrace();
        }
        return INSTANCE;
    }

    public void notifyHotFix() {
        upgradeHelper.notifyHotFixLoaded();
    }

    public UpgradeManager setSilentMode(boolean silentMode) {
        this.silentMode = silentMode;
        return INSTANCE;
    }

    public UpgradeManager setDownloadListener(DownloadProgressListener listener){
        upgradeHelper.setDownloadListener(listener);
        return INSTANCE;
    }

    public UpgradeManager setSavePath(String downloadPath) {
        upgradeHelper.setDownloadPath(downloadPath);
        return INSTANCE;
    }

    @Deprecated
    public UpgradeManager setExtraParams(Map<String, Object> extraParams) {
        grayScale.setExtraParams(extraParams);
        return INSTANCE;
    }

    public UpgradeManager setHotFixCallback(HotFixCallback callback){
        // Stored only here; the helper and the runnable read it through getInstance() when a
        // hot-fix list arrives.
        hotFixCallback = callback;
        return INSTANCE;
    }

    public UpgradeManager setDownloadCallback(DownloadCallback callback){
        upgradeHelper.setDownloadCallback(callback);
        downloadCallback = callback;
        return INSTANCE;
    }

    public UpgradeManager setVersionName(String versionName) {
        this.versionName = versionName;
        return INSTANCE;
    }

    public UpgradeManager setShowDialog(boolean show) {
        this.showDialog = show;
        return this;
    }

    public UpgradeManager setAppKey(final String appKey) {
        this.appKey = appKey;
        return INSTANCE;
    }

    public UpgradeManager setUserId(final String userId) {
        grayScale.setUserId(userId);
        return INSTANCE;
    }

    public UpgradeManager setForceUpdate(boolean force) {
        this.forceUpdate = force;
        return INSTANCE;
    }

    public UpgradeManager setUpgradeListener(UpgradeListener listener){
        upgradeHelper.setUpgradeListener(listener);
        return INSTANCE;
    }

    public void downloadUpgrade(Activity activity) {
        this.upgradeHelper.downloadUpgrade(activity);
    }
}

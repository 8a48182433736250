/*
 * Receives the Retrofit response to an upgrade query and carries the options of the check that
 * sent it. A successful response is converted to an UpgradeBean, stored on the helper and its
 * downloader, and then handed to an UpdateCheckRunnable posted to the main looper. Failures go to
 * the manager's download callback when one is set, and otherwise appear as a toast.
 */
package com.brivitro.framework.upgrade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.brivitro.base.model.HttpResult;
import com.brivitro.framework.upgrade.entity.UpgradeBean;
import com.brivitro.framework.upgrade.util.UpgradeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UpgradeCallback implements Callback<HttpResult> {

    final UpgradeHelper helper;
    final Activity activity;
    final boolean download;
    final boolean silent;
    final boolean showDialog;

    UpgradeCallback(UpgradeHelper helper, Activity activity, boolean download, boolean silent, boolean showDialog) {
        this.helper = helper;
        this.activity = activity;
        this.download = download;
        this.silent = silent;
        this.showDialog = showDialog;
    }

    /**
     * A false status is reported as a STATE_DOWNLOADING message or as a toast; this toast does not
     * depend on showDialog.
     */
    private boolean checkResult(HttpResult result) {
        if (!result.isStatus()) {
            if (UpgradeManager.getInstance().downloadCallback != null) {
                UpgradeManager.getInstance().downloadCallback.onMessage(UpgradeManager.STATE_DOWNLOADING, result.getMessage());
            } else {
                UpgradeUtils.showToast(activity, result.getMessage());
            }
            return false;
        }
        return true;
    }

    private UpgradeBean parseUpgradeBean(HttpResult result) {
        Gson gson = new Gson();
        // Round-trips the untyped result through JSON so that Gson can rebuild it as an
        // UpgradeBean, whatever generic object the body's result was parsed into.
        String resp = gson.toJson(result.getResult());
        return gson.fromJson(resp, UpgradeBean.class);
    }

    @Override
    public void onFailure(Call<HttpResult> call, Throwable t) {
        // A network failure is always reported, as a message or a toast, regardless of showDialog.
        String exception = activity.getString(R.string.net_error);
        if (UpgradeManager.getInstance().downloadCallback != null) {
            UpgradeManager.getInstance().downloadCallback.onMessage(UpgradeManager.STATE_DOWNLOADING, exception);
        } else {
            UpgradeUtils.showToast(activity, exception);
        }
    }

    @Override
    public void onResponse(Call<HttpResult> call, Response<HttpResult> response) {
        try {
            HttpResult result = response.body();
            // A null body makes checkResult throw, and the catch below reports that like any parse
            // error.
            if (!checkResult(result)) return;
            UpgradeBean b = parseUpgradeBean(result);
            // Stored before posting so that the helper's later getUpgradeBean, downloadUpgrade and
            // onDestroy calls see this response.
            helper.upgradeBean = b;
            helper.downloadManager.setUpgradeBean(helper.upgradeBean);
            new Handler(Looper.getMainLooper()).post(new UpdateCheckRunnable(this, b));

        } catch (final Throwable e) {
            if (UpgradeManager.getInstance().downloadCallback != null) {
                UpgradeManager.getInstance().downloadCallback.onMessage(UpgradeManager.STATE_DOWNLOADING, e.getMessage());
            } else if (showDialog) {
                UpgradeUtils.showToast(activity, activity.getString(R.string.undefine_exception));
            }
            e.printStackTrace();
        }
    }
}

/*
 * Acts on the main thread on a parsed update response, using the flags of the UpgradeCallback that
 * posted it. A bean with a download URL goes to UpgradeHelper.handleUpgrade; a bean without one
 * means the app is already up to date, and a null bean does nothing.
 */
package com.brivitro.framework.upgrade;

import com.brivitro.framework.upgrade.entity.UpgradeBean;
import com.brivitro.framework.upgrade.util.UpgradeUtils;

class UpdateCheckRunnable implements Runnable {

    final UpgradeCallback callback;
    final UpgradeBean bean;

    UpdateCheckRunnable(UpgradeCallback callback, UpgradeBean bean) {
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    public void run() {
        if (null != bean) {
            if (callback.helper.hasDownloadUrl(bean)) {
                // The callback's download flag is passed as handleUpgrade's isCheck argument.
                callback.helper.handleUpgrade(callback.activity, bean, callback.download, callback.silent);
            } else {
                // 是否弹出已是最新版本提示
                if (!callback.download) {
                    // A registered listener receives the up-to-date notice instead of the toast,
                    // and the toast also requires showDialog.
                    if (null != callback.helper.listener){
                        callback.helper.listener.onNoUpgrade("已是最新版本");
                    }else{
                        if(callback.showDialog){
                            UpgradeUtils.showToast(callback.activity, "已是最新版本");
                        }
                    }
                }
                // The hot-fix list is delivered in every no-URL case, whether or not the
                // up-to-date notice was shown.
                if (UpgradeManager.getInstance().hotFixCallback != null) {
                    UpgradeManager.getInstance().hotFixCallback.onHotFix(bean.getHotFixList());
                }
            }
        }
    }
}

/*
 * Holds the one loading dialog that ToastUtils.showLoading stored here last; a newer one replaces
 * the field, so only the latest can be closed through it.
 */
package cn.obvatra.zhongtong.util;

import android.app.Dialog;

/**
 * 当前的加载框（ToastUtils 打开的），返回键和页面销毁时关闭
 */
public class LoadingDialogManager {

    static Dialog dialog;

    /**
     * 正在显示则关闭并返回 true
     */
    public static boolean dismissIfShowing() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
            return true;
        }
        return false;
    }

    /**
     * Unlike dismissIfShowing, this drops the reference even when the dialog is not showing.
     */
    public static void clear() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}

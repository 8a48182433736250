/*
 * Most methods are other names for one short toast, while showErrorToast and showAlert use the
 * long duration. showLoading opens a progress dialog and records it in LoadingDialogManager.
 * finishProgress and showDialogMessage turn that same dialog into a success or warning box.
 */
package cn.obvatra.zhongtong.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 提示：短提示用 Toast，加载中和结果用 SweetAlertDialog
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showText(Context context, String msg) {
        show(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        show(context, msg);
    }

    public static void showTip(Context context, String msg) {
        show(context, msg);
    }

    public static void showInfo(Context context, String msg) {
        show(context, msg);
    }

    public static void showSuccess(Context context, String msg) {
        show(context, msg);
    }

    public static void showWarning(Context context, String msg) {
        show(context, msg);
    }

    public static void showError(Context context, String msg) {
        show(context, msg);
    }

    public static void showErrorToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showAlert(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 加载框
     */
    public static SweetAlertDialog showLoading(Context context, String msg) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE).setTitleText(msg);
        // The dialog is not cancelable, so the back key alone does not close it; it is closed
        // through LoadingDialogManager or by the caller.
        dialog.setCancelable(false);
        dialog.show();
        // Overwrites any dialog stored before, so an earlier loading dialog that is still open can
        // no longer be closed through LoadingDialogManager.
        LoadingDialogManager.dialog = dialog;
        return dialog;
    }

    public static SweetAlertDialog showProgress(Context context, String msg) {
        return showLoading(context, msg);
    }

    public static Dialog createLoadingDialog(Activity activity) {
        // The same as showLoading with a fixed loading text; the dialog is already showing when it
        // is returned.
        return showLoading(activity, "加载中...");
    }

    /**
     * 加载框改为显示结果
     */
    public static void finishProgress(SweetAlertDialog dialog, String msg) {
        // The dialog stays open with its new type and LoadingDialogManager still holds it, so a
        // later dismissIfShowing or clear closes it.
        dialog.setTitleText(msg).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }

    /**
     * 加载框改为显示提示
     */
    public static void showDialogMessage(SweetAlertDialog dialog, String msg) {
        dialog.setTitleText(msg).changeAlertType(SweetAlertDialog.WARNING_TYPE);
    }
}

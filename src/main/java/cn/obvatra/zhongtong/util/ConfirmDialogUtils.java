/*
 * Builds every dialog through showDialog, which first dismisses and forgets the one held in the
 * static field, so at most one confirm dialog is tracked at a time. The public variants differ
 * only in what OK does: report the choice to a callback, run a given listener, open the dialer,
 * launch QQ, or open this app's settings page. Cancel closes the dialog with no action, except in
 * show, which reports false. A screen calls dismiss when it ends, to close and release its dialog.
 */
package cn.obvatra.zhongtong.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 确认框；同一时间只保留一个，页面销毁时 dismiss 关闭
 */
public class ConfirmDialogUtils {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static final String SERVICE_PHONE = "4000000000";

    /**
     * Static, so it lives beyond the screen that built it until dismiss clears it.
     */
    private static AlertDialog dialog;

    public interface ConfirmCallback {
        default void onConfirm(boolean confirm) {
        }
    }

    private static void showDialog(Context context, String message, DialogInterface.OnClickListener ok,
                                   DialogInterface.OnClickListener cancel) {
        // Closing the old dialog first keeps only one on screen and tracked.
        dismiss();
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", ok)
                .setNegativeButton("取消", cancel)
                .show();
    }

    public static void show(Context context, String message, final ConfirmCallback callback) {
        // Only the two buttons report; closing with back or a tap outside calls neither.
        showDialog(context, message, (d, which) -> callback.onConfirm(true), (d, which) -> callback.onConfirm(false));
    }

    public static void showConfirm(Context context, String message, ConfirmCallback callback) {
        show(context, message, callback);
    }

    public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener ok) {
        // A null cancel listener means that button only closes the dialog.
        showDialog(context, message, ok, null);
    }

    /**
     * 确认后拨打电话
     */
    public static void showConfirmDialog(Context context, String phone, String message) {
        showCallDialog(context, phone, message);
    }

    public static void showCallDialog(Context context, String phone) {
        showCallDialog(context, phone, "拨打：" + phone);
    }

    public static void showCallDialog(final Context context, final String phone, String message) {
        showDialog(context, message, (d, which) ->
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone))), null);
    }

    /**
     * 拨打客服电话
     */
    public static void showServiceDialog(Context context) {
        showCallDialog(context, SERVICE_PHONE, "拨打客服电话：" + SERVICE_PHONE);
    }

    public static void showQQDialog(final Context context) {
        showDialog(context, "打开QQ联系客服？", (d, which) -> openQQ(context), null);
    }

    public static void openQQ(Context context) {
        // Null when QQ is not installed or has no launcher entry.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(QQ_PACKAGE);
        if (intent == null) {
            ToastUtils.showWarning(context, "请先安装QQ");
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 没有权限时提示去设置里打开
     */
    public static void showDialog(final Activity activity) {
        // Opens this app's own details page in system settings, where permissions are switched on.
        showDialog(activity, "没有权限，去设置里打开？", (d, which) ->
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + activity.getPackageName()))), null);
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was no longer showing.
        dialog = null;
    }
}

/*
 * Shows a dialog with one text field for a note and passes the confirmed text to the callback; the
 * dialog is kept so that hideIfShowing can close it later.
 */
package cn.obvatra.zhongtong.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

/**
 * The note for the courier: a dialog with one text field; what is confirmed goes to the callback.
 */
public class RouteSaver {

    public interface Callback {
        void onRemarkInput(String remark);
    }

    private final Activity activity;
    private final Callback callback;
    private AlertDialog dialog;

    private RouteSaver(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static RouteSaver create(Activity activity, Callback callback) {
        return new RouteSaver(activity, callback);
    }

    public void show() {
        final EditText input = new EditText(activity);
        input.setHint("给快递员捎句话");
        // Each call builds a new dialog and replaces the field, so hideIfShowing only reaches the
        // latest one. Confirm hands over the text as typed, untrimmed and possibly empty, while
        // cancel only closes the dialog.
        dialog = new AlertDialog.Builder(activity)
                .setTitle("备注")
                .setView(input)
                .setPositiveButton("确定", (d, which) -> callback.onRemarkInput(input.getText().toString()))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Closes the dialog if it is open; true when it was.
     */
    public boolean hideIfShowing() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        }
        return false;
    }
}

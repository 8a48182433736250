/*
 * Checks a waybill number, records it in HistoryDao and opens WayBillInfoActivity for it, and an
 * optional listener learns whether that happened. Static helpers also start the scanner for a
 * result and show the service dialog through ConfirmDialogUtils.
 */
package cn.obvatra.zhongtong.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.obvatra.zhongtong.activity.main.waybill.WayBillInfoActivity;
import cn.obvatra.zhongtong.db.HistoryDao;
import cn.obvatra.zhongtong.mvp.view.scanner.ScanSearchActivity;

/**
 * Opens the trace detail of a waybill number and keeps the number in the search history.
 */
public class TraceDetailLauncher {

    /** requestCode of the scanner started by startScan */
    public static final int REQUEST_CODE_SCAN = 100;

    public interface WaybillHintListener {
        void dealHint(boolean success);
    }

    private final Activity activity;
    private final String waybillNo;
    private WaybillHintListener hintListener;

    public TraceDetailLauncher(Activity activity, String waybillNo) {
        this.activity = activity;
        // The number is trimmed once here, so a number made only of spaces counts as empty in
        // start.
        this.waybillNo = waybillNo == null ? null : waybillNo.trim();
    }

    public TraceDetailLauncher setHintListener(WaybillHintListener hintListener) {
        this.hintListener = hintListener;
        return this;
    }

    public static void start(Activity activity, String waybillNo) {
        new TraceDetailLauncher(activity, waybillNo).start();
    }

    /**
     * An empty number only shows a hint; any other is added to the history and its detail opened.
     */
    public void start() {
        boolean success = !TextUtils.isEmpty(waybillNo);
        if (success) {
            // The number is stored before the detail screen opens, every time, even if it was
            // searched before.
            HistoryDao.getInstance(activity).add(waybillNo);
            WayBillInfoActivity.launch(activity, waybillNo);
        } else {
            ToastUtils.showInfo(activity, "请输入单号");
        }
        // The listener hears both outcomes: false after the hint, true after the launch.
        if (hintListener != null) {
            hintListener.dealHint(success);
        }
    }

    public void launch() {
        start();
    }

    /**
     * The customer service call.
     */
    public static void showServiceDialog(Context context) {
        ConfirmDialogUtils.showServiceDialog(context);
    }

    public static void startScan(Activity activity) {
        // The scanner's result comes back to the activity's onActivityResult with
        // REQUEST_CODE_SCAN, 100, which is how the caller tells it apart from other results.
        activity.startActivityForResult(new Intent(activity, ScanSearchActivity.class), REQUEST_CODE_SCAN);
    }
}

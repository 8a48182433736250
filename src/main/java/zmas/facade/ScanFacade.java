/*
 * Static wrappers that forward QR scanning, bitmap decoding and QR bitmap creation to the
 * ScanManager singleton, plus constants for result keys, scan modes and flags. initScanner hands
 * the Application to ScanManager.init. A scan can be started either with a ScanCallback that
 * receives the result or from an Activity with a caller-chosen request code.
 */
package zmas.facade;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.brivitro.framework.zmas.scan.ScanCallback;
import com.brivitro.framework.zmas.scan.ScanManager;

/**
 * 二维码扫描门面类
 */
public class ScanFacade {

    public static final String KEY_SCAN_RESULT = "SCAN_RESULT";
    @Deprecated
    public static final String KEY_SCAN_CANCEL = "SCAN_CANCEL";
    public static final String KEY_SCAN_FAIL = "SCAN_FAIL";
    public static final String KEY_SCAN_TYPE = "SCAN_TYPE";
    public static final int SCAN_MODE_NONE = 0;
    public static final int SCAN_MODE_SINGLE = 1;
    public static final int SCAN_MODE_MULTI = 2;

    public static final int FLAG_NONE = 0;
    public static final int FLAG_ENABLED = 1;

    public static final String KEY_SCAN_SOURCE = "SCAN_SOURCE";
    public static final String KEY_START_TYPE = "START_TYPE";

    public static void startScanWithCallback(ScanCallback cb) {
        ScanManager.getInstance().startScanWithCallback(cb);
    }

    /**
     * The parameter is the Application passed straight to ScanManager.init.
     */
    public static void initScanner(Application scannerModule) {
        ScanManager.getInstance().init(scannerModule);
    }

    /**
     * requestCode is passed through unchanged to ScanManager.
     */
    public static void startScan(Activity activity, int requestCode) {
        ScanManager.getInstance().startScan(activity, requestCode);
    }

    public static String decodeQrFromBitmap(Context context, Bitmap bitmap) {
        return ScanManager.getInstance().decodeBitmap(context, bitmap);
    }

    public static Bitmap createQrBitmap(String message, int size) {
        return ScanManager.getInstance().createQrBitmap(message, size);
    }
}

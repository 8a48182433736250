/*
 * Entry point for scanning: it builds QR bitmaps, decodes QR or Data Matrix codes from a bitmap,
 * and opens ZMASScanActivity in one of two modes. startScan passes START_TYPE "0", so the outcome
 * returns as an activity result. startScanWithCallback stores a ScanCallback here and opens the
 * routed page with START_TYPE=1. The activity reads that callback through getCallback and clears
 * it in finish, so only one callback is held at a time and a new call replaces the old one.
 */
package com.brivitro.framework.zmas.scan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.hmsscankit.WriterException;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.brivitro.router.ZRouter;

/**
 * 自定义 扫码控件 入口类，提供如下功能：
 * 启动扫码
 * 生成二维码：内容， size
 * 识别图片中的码：Bitmap
 */
public class ScanManager {

    private static ScanManager instance;

    /**
     * Set only by startScanWithCallback and reset by clearCallback when the scan page finishes.
     */
    private ScanCallback callback;

    private ScanManager() {
    }

    public static ScanManager getInstance() {
        if (instance == null) {
            instance = new ScanManager();
        }
        return instance;
    }

    public Bitmap createQrBitmap(String content, int size) {
        Bitmap bitmap = null;
        try {
            // Width and height both take size, giving a square; a WriterException leaves the
            // result null.
            bitmap = ScanUtil.buildBitmap(content, HmsScanBase.QRCODE_SCAN_TYPE, size, size, null);
        } catch (WriterException e) {
        }
        return bitmap;
    }

    public String decodeBitmap(Context context, Bitmap bitmap) {
        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE, HmsScanBase.DATAMATRIX_SCAN_TYPE).setPhotoMode(true).create();
        HmsScan[] decodeResults = ScanUtil.decodeWithBitmap(context, bitmap, options);
        // Only the first decoded code is returned; null comes back when nothing is found.
        if (decodeResults != null && decodeResults.length > 0 && decodeResults[0] != null) {
            return decodeResults[0].getOriginalValue();
        }

        return null;
    }

    public ScanCallback getCallback() {
        return this.callback;
    }

    public void init(Application application) {
        if (application != null) {
            ZRouter.init(application);
        }
    }

    public void clearCallback() {
        this.callback = null;
    }

    /**
     * 以"打开页面"的方式启动 扫码页面
     */
    public void startScan(Activity context, int startRequestCode) {
        Intent intent = new Intent(context, ZMASScanActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("START_TYPE", "0");
        intent.putExtras(bundle);
        context.startActivityForResult(intent, startRequestCode);
    }

    /**
     * 以"回调形式"启动 扫码页面
     */
    public void startScanWithCallback(ScanCallback callback) {
        this.callback = callback;
        ZRouter.open("http://com.brivitro.framework/zmas/scan?START_TYPE=1");
    }
}

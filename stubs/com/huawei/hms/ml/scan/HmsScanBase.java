// Stand-in for Huawei Scan Kit's HmsScanBase (com.huawei.hms.ml.scan, not served): the code formats; ALL_SCAN_TYPE (0) means every format.
package com.huawei.hms.ml.scan;

public class HmsScanBase {
    public static final int ALL_SCAN_TYPE = 0;
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int AZTEC_SCAN_TYPE = 1 << 1;
    public static final int DATAMATRIX_SCAN_TYPE = 1 << 2;
    public static final int PDF417_SCAN_TYPE = 1 << 3;
    public static final int CODE39_SCAN_TYPE = 1 << 4;
    public static final int CODE93_SCAN_TYPE = 1 << 5;
    public static final int CODE128_SCAN_TYPE = 1 << 6;
    public static final int EAN13_SCAN_TYPE = 1 << 7;
    public static final int EAN8_SCAN_TYPE = 1 << 8;
    public static final int ITF14_SCAN_TYPE = 1 << 9;
    public static final int UPCCODE_A_SCAN_TYPE = 1 << 10;
    public static final int UPCCODE_E_SCAN_TYPE = 1 << 11;
    public static final int CODABAR_SCAN_TYPE = 1 << 12;
}

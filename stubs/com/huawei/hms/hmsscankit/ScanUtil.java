// Stand-in for Huawei Scan Kit's ScanUtil (com.huawei.hms.hmsscankit, not served): decodes codes in a bitmap and draws codes, through the
// served ZXing library.
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ScanUtil {
    private static final int[] TYPES = {
            HmsScanBase.QRCODE_SCAN_TYPE, HmsScanBase.AZTEC_SCAN_TYPE, HmsScanBase.DATAMATRIX_SCAN_TYPE,
            HmsScanBase.PDF417_SCAN_TYPE, HmsScanBase.CODE39_SCAN_TYPE, HmsScanBase.CODE93_SCAN_TYPE,
            HmsScanBase.CODE128_SCAN_TYPE, HmsScanBase.EAN13_SCAN_TYPE, HmsScanBase.EAN8_SCAN_TYPE,
            HmsScanBase.ITF14_SCAN_TYPE, HmsScanBase.UPCCODE_A_SCAN_TYPE, HmsScanBase.UPCCODE_E_SCAN_TYPE,
            HmsScanBase.CODABAR_SCAN_TYPE};
    private static final BarcodeFormat[] FORMATS = {
            BarcodeFormat.QR_CODE, BarcodeFormat.AZTEC, BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417,
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8, BarcodeFormat.ITF, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODABAR};

    static BarcodeFormat formatOf(int type) {
        for (int i = 0; i < TYPES.length; i++) if (TYPES[i] == type) return FORMATS[i];
        return null;
    }

    static int typeOf(BarcodeFormat format) {
        for (int i = 0; i < FORMATS.length; i++) if (FORMATS[i] == format) return TYPES[i];
        return HmsScanBase.ALL_SCAN_TYPE;
    }

    /** The codes found in the bitmap (at most one), or an empty array. */
    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        if (bitmap == null) return new HmsScan[0];
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // Only the format mask is read; photoMode is ignored, while Scan Kit uses it to treat the
        // bitmap as a photo rather than a camera frame.
        int mode = options == null ? HmsScanBase.ALL_SCAN_TYPE : options.mode;
        if (mode != HmsScanBase.ALL_SCAN_TYPE) {
            List<BarcodeFormat> formats = new ArrayList<>();
            for (int i = 0; i < TYPES.length; i++) if ((mode & TYPES[i]) != 0) formats.add(FORMATS[i]);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        try {
            Result r = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
            return new HmsScan[]{new HmsScan(r.getText(), typeOf(r.getBarcodeFormat()))};
        } catch (Exception e) {
            return new HmsScan[0];
        }
    }

    /** Draws the content as a code of the given type, black on white. */
    public static Bitmap buildBitmap(String content, int type, int width, int height, Object options) throws WriterException {
        BarcodeFormat format = formatOf(type);
        if (format == null || content == null || content.isEmpty()) throw new WriterException("cannot build type " + type);
        try {
            BitMatrix m = new MultiFormatWriter().encode(content, format, width, height);
            int[] pixels = new int[m.getWidth() * m.getHeight()];
            for (int y = 0; y < m.getHeight(); y++)
                for (int x = 0; x < m.getWidth(); x++)
                    pixels[y * m.getWidth() + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
            return Bitmap.createBitmap(pixels, m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            throw new WriterException(String.valueOf(e.getMessage()));
        }
    }
}

/*
 * Turns text into QR code or Code 128 bitmaps using ZXing. Each public encoder builds a
 * MultiFormatWriter, passes it the hints from createEncodeHints, and hands the resulting BitMatrix
 * to toBitmap. toBitmap paints set modules black and clear modules white into an ARGB_8888 bitmap.
 * Writer exceptions are thrown on to the caller.
 */
package com.brivitro.utils.qrcode.encode;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * 二维码
 */
public final class QrBitmapEncoder {
  /**
   * Both colors are fully opaque, so the bitmap has no transparent pixels.
   */
  static final int WHITE = 0xFFFFFFFF;
  static final int BLACK = 0xFF000000;

  private static Bitmap toBitmap(BitMatrix matrix) {
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    int[] pixels = new int[width * height];

    for(int y = 0; y < height; ++y) {
      // Pixels are stored row by row, so (x, y) sits at y*width + x; for example x=3, y=2 in a
      // 10-wide matrix is index 23.
      int offset = y * width;

      for(int x = 0; x < width; ++x) {
        if (matrix.get(x, y)) {
          pixels[offset + x] = BLACK;
        } else {
          pixels[offset + x] = WHITE;
        }
      }
    }

    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    // The stride equals the width because the rows are packed with no padding.
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    Log.e("qrcode","width:"+bitmap.getWidth()+" height:"+bitmap.getHeight());
    return bitmap;
  }

  /**
   * 编码二维码
   */
  public static Bitmap encodeQrCode(String contents, int width)
      throws WriterException, UnsupportedEncodingException {
    MultiFormatWriter writer = new MultiFormatWriter();
    // The code is square, so width is passed as both the width and the height.
    BitMatrix matrix = writer.encode(contents, BarcodeFormat.QR_CODE, width, width, createEncodeHints());
    return toBitmap(matrix);
  }

  /**
   * 编码条形码
   */
  public static Bitmap encodeCode128(String contents, Integer width, Integer height)
      throws Exception {
    MultiFormatWriter writer = new MultiFormatWriter();
    // width and height are boxed Integers, so a null for either throws a NullPointerException when
    // it is unboxed.
    BitMatrix matrix = writer.encode(contents, BarcodeFormat.CODE_128, width, height, createEncodeHints());
    return toBitmap(matrix);
  }

  /**
   * 生成hints
   */
  private static Hashtable<EncodeHintType, Object> createEncodeHints() {
    Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
    hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
    // H is the highest QR error-correction level, and a margin of 0 drops the blank border around
    // the code.
    hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
    hints.put(EncodeHintType.MARGIN, 0);
    return hints;
  }
}

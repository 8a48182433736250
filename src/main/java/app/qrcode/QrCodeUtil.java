/*
 * Builds and reads QR codes and barcodes with ZXing. Encoding goes through QrBitmapEncoder at a
 * fixed or given size; the logo variant scales a drawable with loadScaledLogo and paints it over
 * the centre of the code with drawCentered. Decoding takes one of two paths. A file's ARGB pixels
 * can go through RGBLuminanceSource to a MultiFormatReader or to a QR-only reader. Or a bitmap's
 * pixels become a luma plane in rgbToYuv and are decoded in decodeYuv. Empty paths, images that
 * cannot be loaded and the failures the catch blocks handle all give null rather than an
 * exception.
 */
package app.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.brivitro.utils.qrcode.encode.QrBitmapEncoder;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * 生成二维码工具类
 */
public class QrCodeUtil {
    /**
     * 生成二维码图片 400*400
     */
    public static Bitmap createQrBitmap(String content) {
        // Stays null if the encoder throws either checked exception, so callers must handle a null
        // bitmap.
        Bitmap bitmap = null;
        try {
            bitmap = QrBitmapEncoder.encodeQrCode(content, 400);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 生成二维码图片 指定大小
     */
    public static Bitmap createQrBitmapOfSize(String content, int size) {
        Bitmap bitmap = null;
        try {
            // Works like createQrBitmap, but the caller chooses the side length instead of 400.
            bitmap = QrBitmapEncoder.encodeQrCode(content, size);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 生成条形码 800*150
     */
    public static Bitmap createBarcodeBitmap(Context mContext, String content) {
        Bitmap bitmap = null;
        try {
            // Any exception, such as content that Code 128 cannot encode, shows a short toast and
            // leaves the result null. Toast.makeText needs a thread with a Looper, usually the
            // main thread.
            bitmap = QrBitmapEncoder.encodeCode128(content, 800, 150);
        } catch (Exception e) {
            Toast.makeText(mContext, "输入的内容条形码不支持！",
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 生成二维码  带Logo
     */
    public static Bitmap createQrBitmapWithLogo(String text, Context context, int logoWidth, int logoResId) {
        Bitmap srcBitmap = null;
        try {
            srcBitmap = QrBitmapEncoder.encodeQrCode(text, 400);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The logo is loaded even when encoding failed, and it is drawn only if both bitmaps
        // exist. If the logo fails to load, the plain QR code is still returned.
        Bitmap bitmap = loadScaledLogo(context, logoWidth, logoResId);
        if (srcBitmap != null && bitmap != null) {
            drawCentered(srcBitmap, bitmap);
        }
        return srcBitmap;
    }

    /**
     * 在二维码中心显示图片
     */
    private static void drawCentered(Bitmap dest, Bitmap src) {
        int bWidth = src.getWidth();
        int bHeight = src.getHeight();
        // Centres the logo by halving the leftover space. For a 400-pixel code with an 80-pixel
        // logo, left = top = (400 - 80) / 2 = 160, so the logo covers 160 to 240 on each axis.
        int left = (dest.getWidth() - bWidth) / 2;
        int top = (dest.getHeight() - bHeight) / 2;
        Rect dstRect = new Rect(left, top, left + bWidth, top + bHeight);
        // Draws straight onto dest, so the QR bitmap passed in is changed in place, and that same
        // bitmap is what the caller gets back.
        Canvas canvas = new Canvas(dest);
        Rect boundsSrc = new Rect(0, 0, bWidth, bHeight);

        canvas.drawBitmap(src, boundsSrc, dstRect, null);
    }

    /*-------------------------------------解码--------------------------------*/

    /**
     * 从本地文件解码Bitmap
     *
     * @param mUrl file路径
     */
    public static Result decodeQrFromFile(String mUrl) {
        // Returns null for a null or empty path before touching the file system.
        if (TextUtils.isEmpty(mUrl)) {
            return null;
        }
        Result result = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        int height = (int) (opts.outHeight / (float) 200);
        if (height <= 0) {
            height = 1;
        }
        opts.inSampleSize = height;
        Bitmap mBitmap = BitmapFactory.decodeFile(mUrl, opts);
        if (mBitmap == null) {
            return null;
        }
        int width = mBitmap.getWidth();
        height = mBitmap.getHeight();

        int[] pixels = new int[width * height];
        // Fills the array row by row with a stride of width, giving width*height packed ARGB ints
        // in the order RGBLuminanceSource reads them.
        mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(mBitmap.getWidth(), mBitmap.getHeight(), pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        MultiFormatReader reader = new MultiFormatReader();
        // Null hints leave MultiFormatReader on its default set of formats, so this path can also
        // read barcodes, not only QR codes.
        Hashtable<DecodeHintType, Object> hintMap = null;
        reader.setHints(hintMap);

        try {
            result = reader.decode(binaryBitmap);
        } catch (NotFoundException e) {
            Log.e("hxy", "NotFoundException");
        }
        return result;
    }

    /**
     * 从Bitmap解码
     *
     * @param bitmap 位图
     */
    public static Result decodeQrFromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Sized for a full 4:2:0 frame, so 400x400 gives 240000 bytes. rgbToYuv fills only the
        // first width*height luma bytes, which is the plane PlanarYUVLuminanceSource reads.
        byte[] yuvInfo = new byte[width * height * 3 / 2];// YUV信息长度
        rgbToYuv(yuvInfo, pixels, width, height);
        Result result = decodeYuv(yuvInfo, width, height);
        // The caller's bitmap is recycled here, so the caller must not draw or read it after this
        // call.
        bitmap.recycle();
        return result;
    }

    /**
     * 从本地绝对路径的文件生成Bitmap
     * 这里尺寸不压缩 直接原大小解析
     *
     * @param bitmapPath 路径
     */
    public static Result decodeQrFromFileFullSize(String bitmapPath) {
        if (TextUtils.isEmpty(bitmapPath)) {
            return null;
        }
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A sample size of 1 keeps every pixel of the file.
        opts.inSampleSize = 1;
        bitmap = BitmapFactory.decodeFile(bitmapPath, opts);
        if (bitmap == null) {
            return null;
        }
        Result result = decodeQrFromBitmap(bitmap);
        bitmap.recycle();
        return result;
    }

    /**
     * 解码yuv格式信息
     *
     * @param yuvInfo 长度为width*height*3/2
     * @param width   宽
     * @param height  高
     */
    private static Result decodeYuv(byte[] yuvInfo, int width, int height) {
        long start = System.currentTimeMillis();
        MultiFormatReader reader = new MultiFormatReader();
        Hashtable<DecodeHintType, Object> hintMap = null;
        // setHints(null) sets up the default readers that decodeWithState then uses. The reset in
        // the finally block clears their state whether or not decoding succeeds.
        reader.setHints(hintMap);
        Result result = null;
        // The crop covers the whole frame starting at (0, 0), and false means the image is not
        // mirrored horizontally.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuvInfo, width, height, 0,
                0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            result = reader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            re.printStackTrace();
        } finally {
            reader.reset();
        }
        return result;
    }

    private static void rgbToYuv(byte[] yuvInfo, int[] rgb, int width, int height) {
        int yIndex = 0;
        int R, G, B, Y, U, V;
        int index = 0;
        // Walks the pixels row by row, so index and yIndex stay equal. Each pixel gives one luma
        // byte from the integer formula below: white (255,255,255) gives ((220*255+128)>>8)+16 =
        // 235, and black gives 16. The value is clamped to 0..255 before the byte cast.
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {

                // The masks pull the 8-bit red, green and blue channels out of the packed ARGB
                // int; alpha is ignored.
                R = (rgb[index] & 0xff0000) >> 16;
                G = (rgb[index] & 0xff00) >> 8;
                B = (rgb[index] & 0xff) >> 0;

                // well known RGB to YUV algorithm
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                // 只写入Y分量
                yuvInfo[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));

                index++;
            }
        }
    }

    private static Bitmap loadScaledLogo(Context context, int sizePx,
                                         int logoResId) {
        Bitmap scaledLogo = null;
        try {
            // If decodeResource cannot decode the resource it returns null, getWidth then throws,
            // and the catch leaves scaledLogo null.
            Bitmap logo = BitmapFactory.decodeResource(context.getResources(),
                    logoResId);
            Matrix m = new Matrix();
            // Scales each axis on its own to sizePx. A 200x100 logo with sizePx 80 gets sx 0.4 and
            // sy 0.8, so the result is about 80x80 whatever the logo's aspect ratio.
            float sx = (float) sizePx / logo.getWidth();
            float sy = (float) sizePx / logo.getHeight();
            m.setScale(sx, sy);
            scaledLogo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(),
                    logo.getHeight(), m, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return scaledLogo;
    }

    /*-------------------------------------解码2--------------------------------*/

    /**
     * 从本地绝对路径的文件生成Bitmap
     *
     * @param bitmapPath 路径
     */
    public static Result decodeQrWithHints(String bitmapPath) {
        if (TextUtils.isEmpty(bitmapPath)) {
            return null;
        }
        MultiFormatReader multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(null);

        // 解码设置编码方式为：utf-8，

        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();

        // CHARACTER_SET tells the QR decoder to read byte-mode text as UTF-8.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");

        hints.put(DecodeHintType.TRY_HARDER, "UTF-8");
        hints.put(DecodeHintType.PURE_BARCODE, "UTF-8");
        Result result = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        int height = (int) (opts.outHeight / (float) 200);
        if (height <= 0) {
            height = 1;
        }
        opts.inSampleSize = height;
        Bitmap mBitmap = BitmapFactory.decodeFile(bitmapPath, opts);
        if (mBitmap == null) {
            return null;
        }
        int width = mBitmap.getWidth();
        height = mBitmap.getHeight();

        int[] pixels = new int[width * height];
        mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(mBitmap.getWidth(), mBitmap.getHeight(), pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        // Unlike decodeQrFromFile, this reader recognises only QR codes and takes the hints on
        // each call.
        QRCodeReader reader = new QRCodeReader();

        try {
            result = reader.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            Log.e("hxy", "NotFoundException");
        } catch (ChecksumException e) {
            Log.e("hxy", "ChecksumException");
        } catch (FormatException e) {
            Log.e("hxy", "FormatException");
        }
        return result;
    }
}

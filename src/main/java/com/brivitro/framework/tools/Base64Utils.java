/*
 * Converts between Base64 text and bytes, bitmaps or files. Encoding uses NO_WRAP so the output
 * has no line breaks, while decoding uses DEFAULT, which tolerates line breaks.
 */
package com.brivitro.framework.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Base64 工具
 */
public class Base64Utils {

    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }

    /**
     * Decodes an image given as base64, with or without a "data:image/...;base64," header; null
     * when the bytes are no image.
     */
    public static Bitmap decodeBitmap(String base64) {
        // A comma is searched for only after a "data:" prefix; e.g. for
        // "data:image/png;base64,..." decoding starts just after the comma, and plain Base64 is
        // decoded whole.
        int comma = base64.startsWith("data:") ? base64.indexOf(',') : -1;
        byte[] bytes = decode(comma >= 0 ? base64.substring(comma + 1) : base64);
        // decodeByteArray gives null for bytes that are not an image; malformed Base64 makes
        // decode throw IllegalArgumentException instead.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * JPEG at full quality, encoded without line breaks.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The file's bytes encoded without line breaks; null when it cannot be read.
     */
    public static String fileToBase64(String path) {
        File file = new File(path);
        // Sized before opening: a missing file has length 0, then the open throws and null is
        // returned.
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int read = 0;
            while (read < data.length) {
                // read may return fewer bytes than asked, so the loop continues until the buffer
                // is full or the stream ends; bytes not read stay zero.
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }
}

/*
 * Copies a raw resource into memory in 1024-byte chunks and decodes it as UTF-8 text.
 */
package cn.obvatra.zhongtong.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a text file from res/raw.
 */
public class RawTextUtils {

    public static String readRawText(Context context, int rawId) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A read failure gives an empty text, so the caller cannot tell it apart from an empty
            // file.
            return "";
        }
    }
}

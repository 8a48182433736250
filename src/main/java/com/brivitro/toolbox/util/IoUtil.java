/*
 * closeQuietly closes each argument in order; nulls are skipped, and an IOException from one does
 * not stop the rest, though other exceptions still propagate.
 */
package com.brivitro.toolbox.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * IO 工具
 */
public class IoUtil {

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) continue;
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}

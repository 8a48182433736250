/*
 * Closes any Closeable and swallows IOException; null is ignored, so it fits finally blocks.
 */
package com.brivitro.framework.tools;

import java.io.Closeable;
import java.io.IOException;

/**
 * IO 工具
 */
public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}

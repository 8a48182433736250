/*
 * Passes the files' paths to MediaScannerConnection with no MIME types and no completion listener,
 * so the scan runs in the background unreported; a null context skips it.
 */
package com.brivitro.utils.common

import android.content.Context
import android.media.MediaScannerConnection
import java.io.File

/**
 * 通知系统媒体库扫描新文件，使其出现在相册中
 */
object MediaScanUtils {

    fun scanFileArray(context: Context?, vararg files: File) {
        if (context == null) return
        MediaScannerConnection.scanFile(context, files.map { it.path }.toTypedArray(), null, null)
    }
}

/*
 * Offers two places for a new picture: a MediaStore record in the shared gallery, whose returned
 * uri the caller fills (null if the insert fails), or an empty JPEG file in the app's own pictures
 * directory.
 */
package com.brivitro.utils.common

import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.brivitro.base.common.BaseApplication
import java.io.File

/**
 * 图片文件：写入系统相册的记录，或在应用的图片目录新建文件
 */
object ImageFileUtils {

    /**
     * Adds a picture record to the shared gallery; the caller writes the bytes to the returned uri.
     */
    fun insertImage(values: ContentValues): Uri? =
        BaseApplication.context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

    fun createImageFile(): File {
        val context = BaseApplication.context
        // getExternalFilesDir returns null when shared storage is unavailable, so internal storage
        // is the fallback.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        // createTempFile adds a generated middle part to the name, so each call makes a new, empty
        // file and never overwrites an existing one.
        return File.createTempFile("IMG_", ".jpg", dir)
    }
}

/*
 * Resolves paths inside the app's private files directory. It also checks whether internal storage
 * or the external cache has more than a given number of free bytes, 10 MiB by default.
 */
package com.brivitro.print.console.ext

import android.os.Build
import android.os.StatFs
import com.brivitro.print.core.ext.application
import java.io.File

fun String.createPath(): String {
  val pathFile = try {
    // getFileStreamPath only builds a path under filesDir and creates nothing. It throws for names
    // that contain a path separator, which sends control to the branch that creates the
    // directories.
    application.getFileStreamPath(this)
  } catch (e: Exception) {
    val file = File(application.filesDir, File.separator)
    if (!file.exists()) {
      file.mkdirs()
    }
    val fileTarget = File(file, this)
    if (!fileTarget.exists()) {
      // The target is created as a directory, not a file.
      fileTarget.mkdirs()
    }
    fileTarget
  }
  return pathFile.absolutePath
}

private fun hasEnoughSpace(path: String?, requiredMin: Long): Boolean {
  // A null or blank path, such as when externalCacheDir is null, counts as not enough space.
  if (path.isNullOrBlank()) return false
  return try {
    val statFs = StatFs(path)
    val blockSize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      statFs.blockSizeLong
    } else {
      statFs.blockSize.toLong()
    }
    val available = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      statFs.availableBlocksLong
    } else {
      statFs.availableBlocks.toLong()
    }
    // Free bytes are block size times available blocks and must strictly exceed requiredMin. For
    // example, 4096-byte blocks with 2560 free give exactly 10 MiB, which is not enough.
    blockSize * available > requiredMin
  } catch (e: Exception) {
    // StatFs throws for a path it cannot stat, and that is reported as false.
    false
  }
}

fun hasEnoughInternalSpace(requiredMin: Long = MIN_FREE_SPACE_BYTES): Boolean {
  return hasEnoughSpace(application.filesDir.path, requiredMin)
}

fun hasEnoughExternalSpace(requiredMin: Long = MIN_FREE_SPACE_BYTES): Boolean {
  return hasEnoughSpace(application.externalCacheDir?.path, requiredMin)
}

private const val MIN_FREE_SPACE_BYTES = 10 * 1024 * 1024L

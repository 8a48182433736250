/*
 * Reads metadata from a video file path with a MediaMetadataRetriever: duration in whole seconds,
 * height and width in pixels, and a frame bitmap. Each call uses a new retriever and releases it
 * before returning.
 */
package com.brivitro.base.ext

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever

/**
 * 获取视频时长
 * @return 视频时长，单位：秒
 */
fun String.getVideoDuration(): Int {
    val retriever = MediaMetadataRetriever()
    retriever.setDataSource(this)
    
    val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
    val durationInt = duration.toInt()
    
    retriever.release()
    // The metadata is in milliseconds, and integer division truncates, so 2999 ms gives 2 seconds.
    return durationInt / 1000
}

/**
 * 获取视频高度
 */
fun String.getVideoHeight(): Int {
    val retriever = MediaMetadataRetriever()
    retriever.setDataSource(this)
    
    val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
    // A missing height gives 0, and so does a missing width below.
    val heightInt = height?.toInt() ?: 0
    
    retriever.release()
    return heightInt
}

/**
 * 获取视频帧Bitmap
 */
fun String.getVideoFrame(): Bitmap? {
    val retriever = MediaMetadataRetriever()
    retriever.setDataSource(this)
    
    // The frame can be null when none can be extracted.
    val bitmap = retriever.frameAtTime
    
    retriever.release()
    return bitmap
}

/**
 * 获取视频宽度
 */
fun String.getVideoWidth(): Int {
    val retriever = MediaMetadataRetriever()
    retriever.setDataSource(this)
    
    val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
    val widthInt = width?.toInt() ?: 0
    
    retriever.release()
    return widthInt
}

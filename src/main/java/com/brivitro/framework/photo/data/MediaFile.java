/*
 * Public, mutable holder for one picked file; the preview's send action returns only its path to
 * the pick callback.
 */
package com.brivitro.framework.photo.data;

import com.brivitro.framework.photo.type.MediaType;

/**
 * 媒体文件: 本地路径、类型、视频时长(毫秒)
 */
public class MediaFile {

    public String path;

    public MediaType type;

    public long duration;

    public MediaFile(String path, MediaType type, long duration) {
        this.path = path;
        this.type = type;
        this.duration = duration;
    }
}

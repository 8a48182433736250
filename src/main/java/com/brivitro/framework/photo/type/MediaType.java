/*
 * Tags each MediaFile; it has no ALL value, since a file is one kind.
 */
package com.brivitro.framework.photo.type;

/**
 * 媒体类型: 图片或视频
 */
public enum MediaType {
    PHOTO,
    VIDEO
}

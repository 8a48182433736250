/*
 * Limits what the picker offers, unlike MediaType, which tags one file.
 */
package com.brivitro.framework.photo.type;

/**
 * 可选的媒体: 图片、视频或全部
 */
public enum MediaSelectType {
    PHOTO,
    VIDEO,
    ALL
}

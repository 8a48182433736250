/*
 * Names the three reasons the picker reports when a selection fails.
 */
package com.brivitro.framework.photo.type;

/**
 * 选择时的错误: 超过最大数量、超过文件大小、视频无法播放
 */
public enum ErrorType {
    MAX_COUNT,
    FILE_MAX_SIZE,
    VIDEO_PLAY
}

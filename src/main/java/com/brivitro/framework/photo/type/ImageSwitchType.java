/*
 * Only in MULTI mode does the preview show its select toggle.
 */
package com.brivitro.framework.photo.type;

/**
 * 单选或多选
 */
public enum ImageSwitchType {
    SINGLE,
    MULTI
}

/*
 * Two choices for the close button: an icon or text.
 */
package com.brivitro.framework.photo;

public enum PhotoCloseType {
    ICON,
    TEXT
}

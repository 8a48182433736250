/*
 * Plain enum with no fields; any code using ordinal or values depends on this order.
 */
package com.brivitro.framework.zdialog;

/**
 * 弹窗宽高的取值方式: 包裹内容、铺满、按屏幕百分比
 */
public enum ZTPDialogSizeType {
    WRAP_CONTENT,
    MATCH_PARENT,
    PRRCENTAGE
}

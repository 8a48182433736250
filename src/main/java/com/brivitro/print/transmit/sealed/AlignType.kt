/*
 * Closed set of three label alignments; toAlignIndex maps each one to a SheetExtrasModel index.
 */
package com.brivitro.print.transmit.sealed

/**
 * 标签对齐方式
 */
enum class AlignType {
    LEFT,
    CENTER,
    RIGHT
}

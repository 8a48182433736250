/*
 * Small helpers for print jobs: a fresh random UUID string on every call, and a mapping from the
 * configured label alignment to the matching SheetExtrasModel alignment index.
 */
package com.brivitro.print.transmit.ext

import com.brivitro.print.core.models.SheetExtrasModel
import com.brivitro.print.transmit.sealed.AlignType
import printconfig.PrintConfig
import java.util.UUID

/**
 * 生成 UUID
 */
fun generateUuid(): String = UUID.randomUUID().toString()

/**
 * 获取对齐方式的索引
 */
fun toAlignIndex(printConfig: PrintConfig): Int {
    // The when is exhaustive over AlignType with no else branch, so adding a new alignment fails
    // to compile until it gets an index here.
    return when (printConfig.alignment) {
        AlignType.LEFT -> SheetExtrasModel.ALIGN_LEFT
        AlignType.CENTER -> SheetExtrasModel.ALIGN_CENTER
        AlignType.RIGHT -> SheetExtrasModel.ALIGN_RIGHT
    }
}

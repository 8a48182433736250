/*
 * Sealed with one object only, so every value of this type is Default.
 */
package com.brivitro.print.transmit.sealed

/**
 * 打印类型
 */
sealed class PrintType {
    object Default : PrintType()
}

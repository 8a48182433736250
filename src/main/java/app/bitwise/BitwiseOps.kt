/*
 * Bitwise and, or, xor and inv for Byte and Short: each widens its operands to Int, applies the
 * Int operator, then narrows back, keeping only the low 8 or 16 bits. Sign extension from widening
 * is thus cut off again by the narrowing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bitwise

import kotlin.internal.InlineOnly
import kotlin.SinceKotlin

@InlineOnly
@SinceKotlin("1.1")
private inline fun Byte.and(other: Byte): Byte {
    return (this.toInt() and other.toInt()).toByte()
}

@InlineOnly
@SinceKotlin("1.1")
private inline fun Short.and(other: Short): Short {
    return (this.toInt() and other.toInt()).toShort()
}

@InlineOnly
@SinceKotlin("1.1")
private inline fun Byte.inv(): Byte {
    // Example: 0x0F widens to 15, inv gives -16, and toByte keeps 0xF0, which is -16 as a Byte.
    return this.toInt().inv().toByte()
}

@InlineOnly
@SinceKotlin("1.1")
private inline fun Short.inv(): Short {
    return this.toInt().inv().toShort()
}

@InlineOnly
@SinceKotlin("1.1")
private inline fun Byte.or(other: Byte): Byte {
    return (this.toInt() or other.toInt()).toByte()
}

@InlineOnly
@SinceKotlin("1.1")
private inline fun Short.or(other: Short): Short {
    return (this.toInt() or other.toInt()).toShort()
}

@InlineOnly
@SinceKotlin("1.1")
private inline fun Byte.xor(other: Byte): Byte {
    return (this.toInt() xor other.toInt()).toByte()
}

@InlineOnly
@SinceKotlin("1.1")
private inline fun Short.xor(other: Short): Short {
    return (this.toInt() xor other.toInt()).toShort()
}

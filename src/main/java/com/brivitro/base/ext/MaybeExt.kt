/*
 * Builds Maybe values from a boolean guard and unwraps them, computing a fallback only when empty.
 */
package com.brivitro.base.ext

/*
* true时返回空Maybe，false时执行block
* */
inline fun <T> maybeIfTrue(condition: Boolean, block: () -> T): Maybe<T> {
    // True skips block and gives empty.
    return if (condition) {
        Maybe.EmptyHolder
    } else {
        Maybe.Success(block())
    }
}

/*
* Maybe值非空时返回Maybe值，空时执行block
* */
inline fun <T> Maybe<T>.valueOrCompute(block: () -> T): T =
    when (this) {
        is Maybe.EmptyHolder -> block()
        is Maybe.Success -> this.value
    }

/*
* true时执行block，false时返回空Maybe
* */
inline fun <T> maybeIfFalse(condition: Boolean, block: () -> T): Maybe<T> {
    // Opposite of maybeIfTrue: true runs block and wraps its result.
    return if (condition) {
        Maybe.Success(block())
    } else {
        Maybe.EmptyHolder
    }
}

/*
 * Either empty or holding one value.
 */
package com.brivitro.base.ext

/*
* 限制了范型类的继承
* */
sealed class Maybe<out T> {
    /**
     * Single shared empty instance.
     */
    object EmptyHolder : Maybe<Nothing>()

    /**
     * 非空类.
     */
    data class Success<T>(val value: T) : Maybe<T>()
}

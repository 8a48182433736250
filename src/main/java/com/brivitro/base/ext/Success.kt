package com.brivitro.base.ext

/**
 * The out modifier lets a Success<Int> stand where a Success<Number> is expected.
 */
class Success<out T>(val value: T) : Maybe<T>()

package com.brivitro.base.ext

/**
 * One shared instance, typed Nothing so it holds no value.
 */
object EmptyHolder : Maybe<Nothing>()

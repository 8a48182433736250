/*
 * Boolean extensions that choose between two results; a branch given as a lambda runs only when it
 * is the one selected.
 */
package com.brivitro.base.ext

fun <T> Boolean.ifElse(blockTrue: () -> T, blockFalse: () -> T): T = if (this) blockTrue.invoke() else blockFalse.invoke()

/**
 * Only the true branch is deferred, because ifFalse is evaluated by the caller before the call.
 */
fun <T> Boolean.ifTrueOrLazy(blockTrue: () -> T, ifFalse: T): T = if (this) blockTrue.invoke() else ifFalse

fun <T> Boolean.ifFalseOrLazy(ifTrue: T, blockFalse: () -> T): T = if (!this) blockFalse.invoke() else ifTrue

/**
 * Both values are computed before the call, so nothing is deferred.
 */
fun <T> Boolean.ifElseValue(ifTrue: T, ifFalse: T): T = if (!this) ifFalse else ifTrue

/*
 * Turns a coroutine context into a scope that can be closed; closing it cancels the Job in that
 * context.
 */
package com.brivitro.print.core

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * 可关闭自定义的Scope
 * @param context CoroutineContext
 * @constructor
 */
class CloseableScope(private val context: CoroutineContext) : Closeable, CoroutineScope {
    override fun close() {
        // After close, the scope's coroutines are cancelled and new children are cancelled too.
        coroutineContext.cancel()
    }

    override val coroutineContext: CoroutineContext
        get() = context
}

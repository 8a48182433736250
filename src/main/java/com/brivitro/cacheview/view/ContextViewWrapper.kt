/*
 * Context wrapper whose base is the application context, or the given context if that is null,
 * while the given context itself is held only weakly. findActivity looks through such a wrapper to
 * that context when it is an Activity.
 */
package com.brivitro.cacheview.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

import java.lang.ref.WeakReference

class ContextViewWrapper : ContextWrapper {

    private var contextRef: WeakReference<Context>

    constructor(ctx: Context) : super(ctx.applicationContext ?: ctx) {
        contextRef = WeakReference(ctx)
    }

    fun setReferencedContext(context: Context) {
        contextRef = WeakReference(context)
    }

    fun referencedContext(): Context? {
        return contextRef.get()
    }

    companion object {
        /**
         * 获取上下文对应的 Activity，支持 ContextViewWrapper 中引用的上下文
         *
         * @param context 当前上下文
         */
        fun findActivity(context: Context): Activity? {
            return if (context is Activity) context else if (context is ContextViewWrapper && context.referencedContext() != null && context.referencedContext() is Activity
            ) {
                // If the weak reference clears between the checks and this call, the as? cast
                // yields null instead of throwing.
                context.referencedContext() as? Activity
            } else null
        }
    }
}

/*
 * Keeps the Context and Application the print library uses in volatile fields. getContext prefers
 * the context set through setContext, otherwise falls back to the stored application, and throws
 * if neither is set. application prefers its stored value and otherwise casts the holder context's
 * applicationContext. appContext is a shortcut to getContext.
 */
package com.brivitro.print.core.ext

import android.app.Application
import android.content.Context

/**
 * 打印库使用的应用 Context：InitAppProvider 在应用启动时设置，PrintConsole 初始化时设置 application
 */
object AppContextHolder {

    @Volatile
    private var mContext: Context? = null

    @JvmStatic
    fun setContext(context: Context?) {
        mContext = context
    }

    @JvmStatic
    fun getContext(): Context = mContext ?: sApplication!!

    @get:JvmName("context")
    val context: Context
        get() = getContext()
}

@Volatile
private var sApplication: Application? = null

var application: Application
    get() = sApplication ?: AppContextHolder.getContext().applicationContext as Application
    set(value) {
        sApplication = value
    }

val appContext: Context
    get() = AppContextHolder.getContext()

/*
 * Serves as an application base class that, once onCreate runs, publishes itself as a process-wide
 * context and instance next to one shared boolean live data.
 */
package com.brivitro.base.common

import android.annotation.SuppressLint
import android.content.Context
import androidx.multidex.MultiDexApplication
import com.brivitro.base.BaseLiveData

open class BaseApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        // Both lateinit fields throw if read before this assignment, so anything that reads them,
        // such as CookieStore, must run after onCreate.
        context = this
        instance = this
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @JvmStatic
        lateinit var context: Context

        @JvmStatic
        lateinit var instance: BaseApplication

        @JvmStatic
        val liveData = BaseLiveData<Boolean>()
    }
}

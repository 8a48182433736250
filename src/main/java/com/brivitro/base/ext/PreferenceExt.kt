package com.brivitro.base.ext

import android.content.Context
import com.brivitro.base.common.BaseApplication

/**
 *  desc   : 获取Preference
 */

inline fun <reified R, T> R.newPreference(defaultValue: T? = null, noinline onChange: ((T?) -> Unit)? = null): Preference<T?> = Preference(
    BaseApplication.context,
    "",
    defaultValue,
    R::class.java.name,
    onChange
)

/*
 * Two forms of one check, both delegated to LocationServiceHelper: an extension on Context and a
 * plain function taking the Context.
 */
package cn.obvatra.zhongtong.ext

import android.content.Context
import cn.obvatra.zhongtong.common.utils.LocationServiceHelper

/**
 * 是否开启了定位服务
 */
fun Context.isLocationEnabled() = LocationServiceHelper.isLocationEnabled(this)

@JvmName("isLocationEnabledFor")
fun isLocationEnabled(context: Context) = LocationServiceHelper.isLocationEnabled(context)

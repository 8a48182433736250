package cn.obvatra.zhongtong.ext

import android.content.Context
import cn.obvatra.zhongtong.common.utils.LoginHelper

/**
 * 是否开启了定位服务
 */
fun Context.isLocationEnabled() = LoginHelper.isLocationEnabled(this)

@JvmName("isLocationEnabledFor")
fun isLocationEnabled(context: Context) = LoginHelper.isLocationEnabled(context)

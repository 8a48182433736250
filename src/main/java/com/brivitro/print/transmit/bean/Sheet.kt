package com.brivitro.print.transmit.bean

import androidx.annotation.Keep

/**
 * 打印数据
 */
@Keep
data class Sheet(val data: Any, val extra: Any? = null, val extra2: Any? = null, val extra3: Any? = null)

package com.brivitro.print.transmit.bean

import androidx.annotation.Keep

/**
 * 内部彩转黑配置
 */
@Keep
data class InternalColorfulGrayResp(val android: List<InternalColorfulGrayData>?)

package com.brivitro.print.transmit.bean

import androidx.annotation.Keep
import java.util.ArrayList

/**
 * 节拍唯一面单打印规则
 */
@Keep
data class BeatRule(
    val deviceTime: ArrayList<DeviceTimeResp>?,
    val colorfulPrint: InternalColorfulGrayResp?,
)

package com.brivitro.print.transmit.bean

import androidx.annotation.Keep
import java.util.HashMap

/**
 * 节拍唯一，单个配置规则
 */
@Keep
data class DeviceTimeResp(
    val isvcode: String = "",
    val templateCode: String = "",
    val androidDeviceTime: HashMap<String, Long>?,
)

package com.brivitro.print.transmit.bean

import androidx.annotation.Keep
import java.util.ArrayList
import java.util.HashMap

/**
 * 内部彩转黑BizData
 */
@Keep
data class InternalColorfulGrayData(
    val version: String?,
    val isvCode: String?,
    val templateCodeMap: HashMap<String, String>?,
    val templateCodes: ArrayList<String>?,
    val deviceIds: ArrayList<String>?,
)

/*
 * Mutable holder for device-type and template-code lists plus a string-to-string map, all starting
 * null.
 */
package com.brivitro.print.transmit.bean

import androidx.annotation.Keep
import java.util.ArrayList
import java.util.HashMap

/**
 * 内部彩转黑BizData
 */
@Keep
class BusinessColorfulGrayData {
    var printDeviceType: ArrayList<String>? = null
    var templateCodes: ArrayList<String>? = null
    var templateCodeMap: HashMap<String, String>? = null
}

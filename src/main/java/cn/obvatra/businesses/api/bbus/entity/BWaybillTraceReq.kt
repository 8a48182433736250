package cn.obvatra.businesses.api.bbus.entity

import androidx.annotation.Keep

/**
 * The waybills whose trace records getTractRecord returns.
 */
@Keep
data class BWaybillTraceReq(var billCodes: MutableList<String?> = mutableListOf())

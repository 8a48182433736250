/*
 * Groups a waybill code with its trace records; either may be null.
 */
package cn.obvatra.businesses.api.bbus.entity

import androidx.annotation.Keep

@Keep
data class BWaybillTraceInfo(
    val traceRecordCOList: List<BWaybillTraceRecordItem>?,
    val billCode: String?)

/*
 * One trace record, with every field nullable and the scan date stored as a number.
 */
package cn.obvatra.businesses.api.bbus.entity

import androidx.annotation.Keep

@Keep
data class BWaybillTraceRecordItem(
    val scanType: String?,
    val desc: String?,
    val scanDate: Long?,
    val scanSite: String?)

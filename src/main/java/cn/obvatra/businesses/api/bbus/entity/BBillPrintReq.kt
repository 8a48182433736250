/*
 * Request filter with print status and time range, plus paging that defaults to page 1 with 20
 * items.
 */
package cn.obvatra.businesses.api.bbus.entity

import androidx.annotation.Keep

@Keep
data class BBillPrintReq(
    var printStatus: String? = null,
    var startTime: String? = null,
    var endTime: String? = null,
    var pageSize: Int = 20,
    var pageNum: Int = 1
)

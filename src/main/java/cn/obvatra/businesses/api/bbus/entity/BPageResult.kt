/*
 * Holds one page of typed items along with its paging counters.
 */
package cn.obvatra.businesses.api.bbus.entity

import androidx.annotation.Keep

@Keep
data class BPageResult<T>(val pageCount: Int, val currentPage: Int, val pageSize: Int, val data: List<T>)

/*
 * Paged address-list query with optional type and keyword filters.
 */
package cn.obvatra.zhongtong.module.address.model.req

import java.io.Serializable

/**
 * Only pageSize stays fixed after construction.
 */
data class AddressInfoReq(
    var pageIndex: Int = 0,
    val pageSize: Int = 15,
    var addressType: Int? = null,
    var keyword: String? = null
) : Serializable

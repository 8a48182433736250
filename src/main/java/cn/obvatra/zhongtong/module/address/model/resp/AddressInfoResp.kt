/*
 * Carries one page of address results plus its paging counters, as a Serializable data class.
 */
package cn.obvatra.zhongtong.module.address.model.resp

import cn.obvatra.zhongtong.module.address.model.AddressInfo
import java.io.Serializable

/**
 * totalPageCount is the only var, and items may be null.
 */
data class AddressInfoResp(
    var totalPageCount: Int, //总页数
    val pageIndex: Int, // 分页index
    val pageSize: Int, //当前页面数量
    val totalCount: Int, // 数据总量
    val items: MutableList<AddressInfo>?,
) : Serializable

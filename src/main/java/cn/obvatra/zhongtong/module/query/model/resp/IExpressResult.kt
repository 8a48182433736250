/*
 * Generic serializable page of items in which only totalCount is non-null.
 */
package cn.obvatra.zhongtong.module.query.model.resp

import java.io.Serializable

data class IExpressResult<T>(
    val items: List<T>?,
    val pageIndex: Int?,
    val pageSize: Int?,
    val totalCount: Int,
    val totalPage: Int?
) : Serializable

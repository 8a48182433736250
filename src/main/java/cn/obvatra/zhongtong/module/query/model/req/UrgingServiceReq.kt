/*
 * Holds an order code, an optional remark and a non-null contacted flag.
 */
package cn.obvatra.zhongtong.module.query.model.req

data class UrgingServiceReq(
    val orderCode: String,
    val remark: String?,
    val contacted: Boolean
)

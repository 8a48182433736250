/*
 * Pairs a bill code with a remark; both are mutable and non-null.
 */
package cn.obvatra.zhongtong.module.query.model.req

data class UrgeDispatchReq (var billCode: String, var remark: String)

package cn.obvatra.zhongtong.query.model

/**
 * 代理点签收
 */
object Agent : WaybillStatus(26, "代理点签收")

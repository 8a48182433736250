package cn.obvatra.zhongtong.query.model

/**
 * 未定义
 */
object Undefined : WaybillStatus(-100, "未定义")

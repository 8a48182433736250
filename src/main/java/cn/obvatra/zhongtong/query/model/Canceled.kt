package cn.obvatra.zhongtong.query.model

/**
 * 已取消
 */
object Canceled : WaybillStatus(-1, "已取消")

package cn.obvatra.zhongtong.module.printe.model

/**
 * 实名成功事件
 */
object RealNameSuccessEvent

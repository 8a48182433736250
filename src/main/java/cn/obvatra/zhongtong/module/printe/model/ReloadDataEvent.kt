package cn.obvatra.zhongtong.module.printe.model

/**
 * 刷新数据事件
 */
object ReloadDataEvent

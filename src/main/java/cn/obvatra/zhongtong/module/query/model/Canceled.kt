/*
 * Declares one shared WaybillStatus instance passing -1 and a Chinese text.
 */
package cn.obvatra.zhongtong.module.query.model

object Canceled: WaybillStatus(-1, "已取消")

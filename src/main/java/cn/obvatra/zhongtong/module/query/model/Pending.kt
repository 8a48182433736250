/*
 * Declares one shared WaybillStatus instance passing 0 and a Chinese text.
 */
package cn.obvatra.zhongtong.module.query.model

object Pending: WaybillStatus(0, "待取件")

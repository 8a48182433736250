/*
 * Declares one shared WaybillStatus instance passing 1 and a Chinese text.
 */
package cn.obvatra.zhongtong.module.query.model

object Collected: WaybillStatus(1, "已揽件")

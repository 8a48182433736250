/*
 * Declares one shared WaybillStatus instance passing 4 and a Chinese text.
 */
package cn.obvatra.zhongtong.module.query.model

object Dispatching: WaybillStatus(4, "派件中")

/*
 * Declares one shared WaybillStatus instance passing 2 and a Chinese text.
 */
package cn.obvatra.zhongtong.module.query.model

object Received: WaybillStatus(2, "已收件")

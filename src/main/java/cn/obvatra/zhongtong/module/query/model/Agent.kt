/*
 * Declares one shared WaybillStatus instance passing 26 and a Chinese text.
 */
package cn.obvatra.zhongtong.module.query.model

object Agent: WaybillStatus(26, "代理点签收")

/*
 * Declares one shared WaybillStatus instance passing -200 and an empty text.
 */
package cn.obvatra.zhongtong.module.query.model

object Empty: WaybillStatus(-200, "")

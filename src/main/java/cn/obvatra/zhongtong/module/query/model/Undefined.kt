/*
 * Singleton status pairing code -100 with the "未定义" (undefined) text for getBillDes.
 */
package cn.obvatra.zhongtong.module.query.model

object Undefined : WaybillStatus(-100, "未定义")

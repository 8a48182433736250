/*
 * Singleton status pairing a code with the "运输中" (in transit) text for getBillDes.
 */
package cn.obvatra.zhongtong.module.query.model

object Transiting : WaybillStatus(3, "运输中")

/*
 * Singleton status pairing a code with the "已签收" (signed) text for getBillDes.
 */
package cn.obvatra.zhongtong.module.query.model

object Signed : WaybillStatus(6, "已签收")

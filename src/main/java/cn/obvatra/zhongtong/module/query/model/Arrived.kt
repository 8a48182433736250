/*
 * Declares one shared WaybillStatus instance passing 5 and a Chinese text.
 */
package cn.obvatra.zhongtong.module.query.model

object Arrived: WaybillStatus(5, "已送达")

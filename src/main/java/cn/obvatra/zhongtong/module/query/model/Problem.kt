/*
 * Declares one shared WaybillStatus instance passing 7 and a Chinese text.
 */
package cn.obvatra.zhongtong.module.query.model

object Problem: WaybillStatus(7, "问题件")

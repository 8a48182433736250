/*
 * Declares one shared WaybillStatus instance passing 24 and a Chinese text.
 */
package cn.obvatra.zhongtong.module.query.model

object Return: WaybillStatus(24, "退件")

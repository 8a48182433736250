/*
 * Identifies the printer record to delete by its id alone.
 */
package cn.obvatra.zhongtong.module.printe.model.req

data class PrinterManageDeleteReq(val id: String)

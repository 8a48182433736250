/*
 * Request body for the printer list query; channelType defaults to 3.
 */
package cn.obvatra.zhongtong.module.printe.model.req

data class PrinterManageGetListReq(val channelType : Int = 3)

/*
 * Data class wrapping order codes whose print data is requested.
 */
package cn.obvatra.zhongtong.module.printe.model.req

data class GetPrintOrderDataReq(val orderCodes: List<String>)

/*
 * Wraps the order codes whose QR code is being requested.
 */
package cn.obvatra.zhongtong.module.printe.model.req

class EnterprisePrintGetQRCodeReq(val orderCodes: List<String>)

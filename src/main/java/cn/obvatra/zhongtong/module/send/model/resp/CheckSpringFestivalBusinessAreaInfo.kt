/*
 * Pairs an integer promise type with nullable sender and receiver area info, and implements Java
 * Serializable.
 */
package cn.obvatra.zhongtong.module.send.model.resp

import cn.obvatra.zhongtong.module.send.model.req.BusinessAreaInfo
import java.io.Serializable

data class CheckSpringFestivalBusinessAreaInfo(
    var promiseType: Int,
    var sender: BusinessAreaInfo?, // 寄件人信息
    var receiver: BusinessAreaInfo? // 收件人信息
) : Serializable

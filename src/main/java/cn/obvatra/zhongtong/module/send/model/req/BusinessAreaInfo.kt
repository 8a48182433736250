/*
 * Holds a province, city and district, each nullable, as one serializable area.
 */
package cn.obvatra.zhongtong.module.send.model.req

import java.io.Serializable

data class BusinessAreaInfo(
    var province: String?,
    var city: String?,
    var district: String?,
) : Serializable

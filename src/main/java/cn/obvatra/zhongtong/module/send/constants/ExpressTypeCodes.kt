/*
 * Holds four business type codes as strings, each named after its own value.
 */
package cn.obvatra.zhongtong.module.send.constants

/**
 * @Description 业务类型
 */
object ExpressTypeCodes {

    const val typeCode18 = "18"

    const val typeCode2 = "2"

    const val typeCode6 = "6"

    const val typeCode900 = "900"
}

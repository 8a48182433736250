/*
 * Carries optional province, city, district and detailed address text as query input; each field
 * defaults to null, so any subset may be given.
 */
package cn.obvatra.zhongtong.module.send.model.req

data class DefaultExpressManReq(
    /**
     * 省
     */
    var province: String? = null,
    /**
     * 市
     */
    var city: String? = null,
    /**
     * 区
     */
    var district: String? = null,
    /**
     * 查询的详细地址
     */
    var address: String? = null
)

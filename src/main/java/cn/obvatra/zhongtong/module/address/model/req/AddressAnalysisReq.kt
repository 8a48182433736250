/*
 * Request carrying one raw address string to be analysed.
 */
package cn.obvatra.zhongtong.module.address.model.req

data class AddressAnalysisReq(
    val address:String
)

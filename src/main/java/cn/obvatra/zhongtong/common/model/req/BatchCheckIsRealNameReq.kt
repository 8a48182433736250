/*
 * Pairs two lists of number strings, mobiles and telephones, into one request value.
 */
package cn.obvatra.zhongtong.common.model.req

data class BatchCheckIsRealNameReq(
        val mobiles : List<String>,
        val telephones : List<String>
)

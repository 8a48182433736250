/*
 * Pairs an integer expressman id with a remark name string.
 */
package cn.obvatra.zhongtong.module.send.model.req

data class remarkMyExpressManReq(
    val expressmanId: Int,
    val remarkName: String
)

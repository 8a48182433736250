/*
 * Wraps one integer expressmanId in an immutable data class.
 */
package cn.obvatra.zhongtong.module.send.model.req

data class UnBindMyExpressManReq(
    val expressmanId: Int
)

package cn.obvatra.zhongtong.module.query.model.req

/**
 * Request body carrying the code of the courier whose base info is asked for.
 */
data class ExpressManBaseInfoReq(
    val code: String
)

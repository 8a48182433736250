package cn.obvatra.zhongtong.module.query.model.req

/**
 *
 * Description: 收件方式
 *
 */
data class SetReceiptMethodReq(
    val billCode: String,
    val orderCode: String,
    val receiveWay: Int,
)

/*
 * Names an order by orderCode with start and end dates as plain strings; all three are required
 * and non-null.
 */
package cn.obvatra.zhongtong.module.send.model.req

data class UpdateParcelReq(
    /*
     结束日期
     */
    val endDate: String,
    /**
     * 订单编号，入参为需修改订单的订单编号
     */
    val orderCode: String,
    /**
     * 开始日期
     */
    val startDate: String
)

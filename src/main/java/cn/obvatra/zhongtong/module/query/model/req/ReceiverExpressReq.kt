package cn.obvatra.zhongtong.module.query.model.req

/**
 *
 * Description: 收件订单请求参数
 *
 */
data class ReceiverExpressReq(
    // 页码
    var pageIndex: Int,
    // 一页显示数量
    var pageSize: Int = 8,
    // 订单状态列表
    var billStatus: List<Int> = listOf(1, 4, 5, 7, 24, 26),
    // 搜索关键字
    var keyword: String? = null,
    // 开始时间
    var startTime: String? = null,
    // 结束时间
    var endTime: String? = null,
)

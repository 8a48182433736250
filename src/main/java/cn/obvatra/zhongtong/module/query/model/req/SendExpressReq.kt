package cn.obvatra.zhongtong.module.query.model.req

/**
 *
 * Description: 发件订单请求参数
 *
 */
data class SendExpressReq(
    // 页码
    var pageIndex: Int,
    // 一页显示数量
    var pageSize: Int = 10,
    // 搜索关键字
    var keyword: String? = null,
    // 开始时间
    var startTime: String? = null,
    // 结束时间
    var endTime: String? = null,
    // 订单状态
    var status: List<String>? = null,
    // 打印状态
    var printStatus: List<Int>? = null
)

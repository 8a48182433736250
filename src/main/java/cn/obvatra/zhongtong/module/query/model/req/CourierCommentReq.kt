package cn.obvatra.zhongtong.module.query.model.req

//快递员评价请求参数
data class CourierCommentReq(
    //运单号
    val billCode: String,
    //渠道
    val channel: String,
    //评分
    val score: Int,
    //备注
    val content: String,
    //标签
    val label: String,
)

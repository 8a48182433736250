package cn.obvatra.zhongtong.module.query.model

/**
 * 运单状态：状态码、状态描述与进度（当前步 / 总步数）
 */
data class WaybillStatusEntity(
    var billStatus: Int = Empty.code,
    var billDesc: String? = Empty.msg,
    var curProcess: Int = 0,
    var maxProcess: Int = 6
)

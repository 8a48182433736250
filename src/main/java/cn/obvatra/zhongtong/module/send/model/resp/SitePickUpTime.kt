package cn.obvatra.zhongtong.module.send.model.resp

import java.io.Serializable

/**
 * showTime: 需要显示的时间
 * startTimestamp: 开始时间时间戳
 * endTimestamp: 结束时间时间戳
 * startDateTimeText:开始时间
 * endDateTimeText:结束时间
 * dayType: 1 今天 2 明天
 * isUsable:当天时间是否可用
 *
 */
data class SitePickUpTime(
    val showTime: String,
    val startTimestamp: Long,
    val endTimestamp: Long,
    val startDateTimeText: String,
    val endDateTimeText: String,
    val dayType: Int,
    var isUsable: Boolean,
    var select: Boolean = false,
    var isChange: Boolean = false,
    var showSpecificTime: String
) : Serializable

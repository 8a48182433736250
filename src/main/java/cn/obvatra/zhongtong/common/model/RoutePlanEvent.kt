package cn.obvatra.zhongtong.common.model

import java.io.Serializable

/**
 * 路线规划选择点后的事件
 */
data class RoutePlanEvent(
    val latitude: Double? = null,
    val longitude: Double? = null,
    val city: String? = null,
    val placeName: String? = null
) : Serializable

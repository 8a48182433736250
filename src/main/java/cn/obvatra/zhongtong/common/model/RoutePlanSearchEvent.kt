package cn.obvatra.zhongtong.common.model

import java.io.Serializable

/**
 * 搜索地图后的事件
 */
data class RoutePlanSearchEvent(
    val latitude: Double,
    val longitude: Double,
    val city: String? = null,
    val placeName: String? = null
) :Serializable

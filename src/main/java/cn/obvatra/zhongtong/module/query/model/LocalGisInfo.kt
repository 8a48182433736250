/*
 * Serializable route-position record; only latitude and longitude have defaults (0.0), so every
 * other field, nullable or not, must be passed.
 */
package cn.obvatra.zhongtong.module.query.model

import java.io.Serializable

data class LocalGisInfo(
    val expectArriveTimeHint: String?,
    val currentNodeIndex: Int?,
    val city: String?,
    val district: String?,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val nodeType: Int,
    val province: String?,
    val routePercent: Double?,
    val siteName: String?
) : Serializable

/*
 * Converts between the map's LatLng and the search service's LatLonPoint by copying latitude and
 * longitude, with an extension for the search-to-map direction.
 */
package cn.obvatra.zhongtong.common.utils

import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint

/**
 * 地图坐标（LatLng）与搜索坐标（LatLonPoint）互转
 */
object LatLngUtils {

    fun toLatLng(point: LatLonPoint): LatLng = LatLng(point.latitude, point.longitude)

    fun toLatLonPoint(latLng: LatLng): LatLonPoint = LatLonPoint(latLng.latitude, latLng.longitude)
}

fun LatLonPoint.toLatLng(): LatLng = LatLngUtils.toLatLng(this)

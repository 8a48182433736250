package cn.obvatra.zhongtong.common.utils

import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint

/**
 * LatLonPoint 转 LatLng
 */
fun LatLonPoint.toLatLng(): LatLng {
    // Both types take latitude first, so the order carries across unchanged.
    return LatLng(latitude, longitude)
}

/**
 * LatLng 转 LatLonPoint
 */
fun LatLng.toLatLonPoint(): LatLonPoint {
    return LatLonPoint(latitude, longitude)
}

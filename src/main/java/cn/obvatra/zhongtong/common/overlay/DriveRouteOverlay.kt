/*
 * Draws a driving path on the map as one polyline: the start point, each step's polyline points in
 * order, then the end point, with optional start and end markers and any exception printed.
 */
package cn.obvatra.zhongtong.common.overlay

import cn.obvatra.zhongtong.common.utils.LatLngUtils
import com.amap.api.maps.AMap
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DrivePath

/**
 * 驾车路线绘制
 */
class DriveRouteOverlay(
    amap: AMap,
    private val drivePath: DrivePath,
    start: LatLonPoint,
    end: LatLonPoint,
    colorValues: List<Int>? = null,
    color: String? = "#3B95FA"
) : RouteOverlay(
    amap,
    LatLngUtils.toLatLng(start),
    LatLngUtils.toLatLng(end),
    colorValues,
    color
) {

    fun drawDriveRoute(withMarkers: Boolean = true) {
        try {
            val steps = drivePath.steps
            // mPolylineOptions is shared, so a second call appends to the points already added.
            mPolylineOptions.add(startPoint)
            for (i in steps.indices) {
                val step = steps[i]
                addPolylinePoints(step.polyline)
            }
            mPolylineOptions.add(endPoint)
            if (withMarkers) {
                addMarkers()
            }
            addPolyline()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

}

/*
 * Draws a walking path the same way as the driving overlay: start point, each step's polyline in
 * order, end point, then markers and the polyline, with any exception printed.
 */
package cn.obvatra.zhongtong.common.overlay

import cn.obvatra.zhongtong.common.utils.LatLngUtils
import com.amap.api.maps.AMap
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.WalkPath

/**
 * 步行路线绘制
 */
class WalkingRouteOverlay(
    amap: AMap,
    private val walkPath: WalkPath,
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

    fun drawWalkRoute() {
        try {
            val steps = walkPath.steps
            // Points go into the shared mPolylineOptions built in RouteOverlay.
            mPolylineOptions.add(startPoint)
            for (i in steps.indices) {
                val step = steps[i]
                addPolylinePoints(step.polyline)
            }
            mPolylineOptions.add(endPoint)
            // Unlike the driving overlay, markers are always added here.
            addMarkers()
            addPolyline()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

}

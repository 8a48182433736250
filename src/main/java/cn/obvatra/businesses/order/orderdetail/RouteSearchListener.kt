/*
 * Receives the results of the driving route searches started by the waybill activity's searchPlan;
 * the bus, ride and walk callbacks do nothing. A result with no paths, a non-success code or a
 * missing map sends the activity to its straight-line fallback. A successful result draws its
 * first path and then reframes the activity's camera.
 */
package cn.obvatra.businesses.order.orderdetail

import android.graphics.Color

import cn.obvatra.zhongtong.common.overlay.DriveRouteOverlay

import com.amap.api.services.core.AMapException
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult

class RouteSearchListener(private val activity: BWaybillDetailsFirstActivity) :
    RouteSearch.OnRouteSearchListener {

    override fun onBusRouteSearched(result: BusRouteResult?, rCode: Int) {
    }

    override fun onDriveRouteSearched(result: DriveRouteResult?, rCode: Int) {
        // A null result or null path list triggers the straight-line fallback.
        if (result?.paths == null) {
            activity.addErrorArcOverlay()
            return
        } else {
            // Drawing requires both a success code and an existing map; otherwise the fallback
            // runs.
            if (rCode == AMapException.CODE_AMAP_SUCCESS && activity.aMap != null) {
                // Only the first path is drawn. With three GIS points, a leg whose destination
                // latitude equals the last point's latitude (the current→destination leg) uses the
                // single light colour of the fallback lines. Any other leg gets the two-colour
                // list.
                var drivingRouteOverlay =
                    if (activity.mViewModel.gisInfoListLiveData.value!!.size == 3 && activity.mViewModel.gisInfoListLiveData.value!!.last().latitude == result.driveQuery.fromAndTo.to.latitude) {
                        result.paths?.getOrNull(0)?.let { path ->
                            DriveRouteOverlay(
                                activity.aMap!!,
                                path,
                                result.driveQuery.fromAndTo.from,
                                result.driveQuery.fromAndTo.to,
                                null, "#B4CCFE"
                            )
                        }
                    } else {
                        result.paths?.getOrNull(0)?.let { path ->
                            DriveRouteOverlay(
                                activity.aMap!!,
                                path,
                                result.driveQuery.fromAndTo.from,
                                result.driveQuery.fromAndTo.to, listOf(
                                    Color.parseColor("#05C4FF"),
                                    Color.parseColor("#027AFF")
                                )
                            )
                        }
                    }

                // The overlay draws the route, with false as its argument, and the camera is then
                // refit over the points.
                drivingRouteOverlay?.drawDriveRoute(false)
                activity.moveMaptoShowOverlayPath()
            } else {
                activity.addErrorArcOverlay()
            }
        }
    }

    override fun onRideRouteSearched(result: RideRouteResult?, rCode: Int) {
    }

    override fun onWalkRouteSearched(result: WalkRouteResult?, rCode: Int) {
    }
}

/*
 * Receives AMap route-search callbacks for the waybill map and acts only on driving results. A
 * successful drive search draws its first path as an overlay, in one colour or two by the rule
 * below, then asks the activity to fit the map to the overlay. A null result, null paths, a
 * non-success code or a missing map make the activity draw its error arc instead. Bus, walk and
 * ride callbacks do nothing.
 */
package cn.obvatra.zhongtong.module.query.ui.activity

import android.graphics.Color
import cn.obvatra.zhongtong.common.overlay.DriveRouteOverlay
import com.amap.api.services.core.AMapException
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult

class RouteSearchResultListener(private val activity: WaybillDetailsFirstActivity) :
    RouteSearch.OnRouteSearchListener {

    override fun onBusRouteSearched(result: BusRouteResult?, i: Int) {

    }

    override fun onDriveRouteSearched(result: DriveRouteResult?, i: Int) {
        if (result != null && result.paths != null) {
            if (i == AMapException.CODE_AMAP_SUCCESS && activity.aMap != null) {
                var drivingRouteOverlay: DriveRouteOverlay? = null

                //轨迹点为3个且路线终点为最后一个轨迹点时，使用单色路线
                if (activity.mViewModel.gisInfosLiveData.value!!.size == 3 && activity.mViewModel.gisInfosLiveData.value!!.last().latitude == result.driveQuery.fromAndTo.to.latitude){
                    // Empty paths yield a null overlay, so nothing is drawn.
                    drivingRouteOverlay = result.paths?.getOrNull(0)?.let {
                        DriveRouteOverlay(
                            activity.aMap!!,
                            it,
                            result.driveQuery.fromAndTo.from,
                            result.driveQuery.fromAndTo.to,color = "#B4CCFE")
                    }
                    drivingRouteOverlay?.drawDriveRoute(false)
                }else{
                    drivingRouteOverlay = result.paths?.getOrNull(0)?.let {
                        DriveRouteOverlay(
                            activity.aMap!!,
                            it,
                            result.driveQuery.fromAndTo.from,
                            result.driveQuery.fromAndTo.to,listOf<Int>(Color.parseColor("#05C4FF"),Color.parseColor("#027AFF")))
                    }
                    drivingRouteOverlay?.drawDriveRoute(false)
                }

                // Runs even when no overlay was created.
                activity.moveMaptoShowOverlayPath()
            } else {
                activity.addErrorArcOverlay()
            }
        } else {
            activity.addErrorArcOverlay()
        }
    }

    override fun onWalkRouteSearched(result: WalkRouteResult?, i: Int) {}

    override fun onRideRouteSearched(result: RideRouteResult?, i: Int) {}
}

/*
 * Receives route-search replies for a RoutePlanViewModel and writes the outcome into its LiveData.
 * The walk and drive callbacks end the loading state, then publish the first path or RouteError.
 * The ride and bus callbacks do nothing, since the view model only requests walk and drive routes.
 */
package cn.obvatra.zhongtong.common.viewmodel

import cn.obvatra.zhongtong.common.model.RoutePlanResult
import com.amap.api.services.core.AMapException
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkPath
import com.amap.api.services.route.WalkRouteResult
import com.brivitro.loadview.LoadStatus

class RouteSearchListener(private val model: RoutePlanViewModel) : RouteSearch.OnRouteSearchListener {
    override fun onRideRouteSearched(result: RideRouteResult?, i: Int) {
    }

    override fun onDriveRouteSearched(result: DriveRouteResult?, i: Int) {
        // Loading ends before the outcome is checked, so a failed search also sets SUCCESS and
        // reports its failure through RouteError.
        model.loadStatus.value = LoadStatus.SUCCESS
        val drivePath: DrivePath? = result?.paths?.getOrNull(0)
        // Both a success code and at least one path are needed; a success code with an empty path
        // list still gives RouteError.
        if (i == AMapException.CODE_AMAP_SUCCESS && drivePath != null) {
            model.routePlanResult.value = RoutePlanResult.DrivingRoute(drivePath)
        } else {
            model.routePlanResult.value = RoutePlanResult.RouteError
        }
    }

    override fun onBusRouteSearched(result: BusRouteResult?, i: Int) {
    }

    override fun onWalkRouteSearched(result: WalkRouteResult?, i: Int) {
        model.loadStatus.value = LoadStatus.SUCCESS
        // Only the first walking path is shown; any other paths in the result are ignored.
        val walkPath: WalkPath? = result?.paths?.getOrNull(0)
        if (i == AMapException.CODE_AMAP_SUCCESS && walkPath != null) {
            model.routePlanResult.value = RoutePlanResult.WalkingRoute(walkPath)
        } else {
            model.routePlanResult.value = RoutePlanResult.RouteError
        }
    }
}

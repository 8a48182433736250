/*
 * Sealed outcome of a route search: a driving or walking path, or one of two failures. A when over
 * it can be exhaustive.
 */
package cn.obvatra.zhongtong.common.model

import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.WalkPath

/**
 * 路线规划结果
 */
sealed class RoutePlanResult {
    class DrivingRoute(val route: DrivePath) : RoutePlanResult()
    class WalkingRoute(val route: WalkPath) : RoutePlanResult()
    /**
     * The failure cases are singletons and carry no detail.
     */
    object RouteError : RoutePlanResult()
    object CannotWalking : RoutePlanResult()
}

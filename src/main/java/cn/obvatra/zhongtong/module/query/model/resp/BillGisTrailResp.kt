/*
 * Route answer for a waybill: a list of nodes plus an index of the current one. Each node carries
 * its place names, type, route percent and three coordinate pairs whose Kotlin default is 0.0.
 */
package cn.obvatra.zhongtong.module.query.model.resp

/**
 * 运单轨迹路由信息
 */
data class BillGisTrailResp(
    val expectArriveTimeHint: String?,
    val currentNodeIndex: Int?,
    val status: Int?,
    val nodeList: List<GisNode> = emptyList()
) {
    data class GisNode(
        val city: String?,
        val district: String?,
        val province: String?,
        val siteName: String?,
        val nodeType: Int,
        val routePercent: Double?,
        val latitude: Double = 0.0,
        val longitude: Double = 0.0,
        val siteLatitude: Double = 0.0,
        val siteLongitude: Double = 0.0,
        val districtLatitude: Double = 0.0,
        val districtLongitude: Double = 0.0
    )
}

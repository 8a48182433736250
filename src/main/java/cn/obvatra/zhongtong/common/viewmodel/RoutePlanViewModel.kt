/*
 * Plans a walking or driving route between two points that are held as a FromAndTo pair in
 * LiveData. applyEvent sets the destination, either from the event's coordinates or by geocoding
 * its place name, and setFromLatLng sets the origin. Each change to the pair runs
 * onFromAndToChanged, which starts the query for the current mode once both ends are known.
 * RouteSearchListener receives the replies and writes loadStatus and routePlanResult, and setMode
 * re-emits the pair so that the route is recalculated.
 */
package cn.obvatra.zhongtong.common.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.obvatra.zhongtong.common.model.RoutePlanEvent
import cn.obvatra.zhongtong.common.model.RoutePlanResult
import cn.obvatra.zhongtong.common.utils.LatLngUtils
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.route.RouteSearch
import com.brivitro.base.viewmodel.BaseViewModel
import com.brivitro.loadview.LoadStatus
import com.brivitro.oldbase.AppUrls

class RoutePlanViewModel : BaseViewModel() {

    companion object {
        const val MODE_WALK = 0
        const val MODE_DRIVE = 1
    }

    /**
     * Overwritten by every event, with null if the event has no city.
     */
    var city: String? = null

    /**
     * Picks the query that onFromAndToChanged issues; any value other than the two constants
     * issues none.
     */
    private var mode: Int = MODE_WALK

    private val routeSearch: RouteSearch by lazy {
        RouteSearch(AppUrls.appContext)
    }

    private val geocodeSearch: GeocodeSearch by lazy {
        GeocodeSearch(AppUrls.appContext)
    }

    val routePlanResult = MutableLiveData<RoutePlanResult>()

    val fromAndTo = MutableLiveData<RouteSearch.FromAndTo>()

    /**
     * A null event skips the destination step, but the observer and the route listener are still
     * attached.
     */
    fun applyEvent(event: RoutePlanEvent?) {
        event?.apply {
            this@RoutePlanViewModel.city = this.city
            // Coordinates take priority over geocoding, and any origin already set is kept.
            if (latitude != null && longitude != null) {
                val value = fromAndTo.value
                fromAndTo.value = RouteSearch.FromAndTo(
                    if (value == null) null else value.from,
                    LatLonPoint(latitude!!.toDouble(), longitude!!.toDouble())
                )
            } else if (this.city != null) {
                geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
                    override fun onRegeocodeSearched(result: RegeocodeResult, i: Int) {
                    }

                    override fun onGeocodeSearched(result: GeocodeResult?, i: Int) {
                        // Only the first geocoded address is used; a failure code or a missing
                        // point gives RouteError instead.
                        val latLonPoint = result?.geocodeAddressList?.getOrNull(0)?.latLonPoint
                        if (i == AMapException.CODE_AMAP_SUCCESS && latLonPoint != null) {
                            val value = fromAndTo.value
                            fromAndTo.value = RouteSearch.FromAndTo(
                                if (value == null) null else value.from,
                                latLonPoint
                            )
                        } else {
                            routePlanResult.value = RoutePlanResult.RouteError
                        }
                    }
                })
                geocodeSearch.getFromLocationNameAsyn(GeocodeQuery(event.placeName, event.city))
            }
        }
        // observeForever delivers the current value at once, so a pair that is already complete
        // starts a search immediately.
        fromAndTo.observeForever {
            onFromAndToChanged(it)
        }
        routeSearch.setRouteSearchListener(listener)
    }

    private fun onFromAndToChanged(it: RouteSearch.FromAndTo) {
        // For example, after an event with coordinates but before setFromLatLng, from is still
        // null and no search runs.
        if (it.from == null || it.to == null) return
        when (mode) {
            MODE_WALK -> {
                // Walking routes are not offered for distances above 50 km
                if (AMapUtils.calculateLineDistance(LatLngUtils.toLatLng(it.from!!), LatLngUtils.toLatLng(it.to!!)) > 50000f) {
                    routePlanResult.value = RoutePlanResult.CannotWalking
                } else {
                    // LOADING stays in place until RouteSearchListener sets SUCCESS on reply.
                    loadStatus.value = LoadStatus.LOADING
                    routeSearch.calculateWalkRouteAsyn(RouteSearch.WalkRouteQuery(fromAndTo.value))
                }
            }
            MODE_DRIVE -> {
                loadStatus.value = LoadStatus.LOADING
                routeSearch.calculateDriveRouteAsyn(
                    RouteSearch.DriveRouteQuery(
                        fromAndTo.value,
                        1,
                        null,
                        null,
                        null
                    )
                )
            }
        }
    }

    /**
     * Created lazily on the first setRouteSearchListener call and shared by walk and drive
     * queries.
     */
    private val listener: RouteSearch.OnRouteSearchListener by lazy {
        RouteSearchListener(this)
    }

    fun setMode(mode: Int) {
        this.mode = mode
        // Setting the same pair again notifies observers, so a mode change replans the current
        // ends; with no pair yet, nothing happens.
        fromAndTo.value?.apply { fromAndTo.value = this }
    }

    fun setFromLatLng(latLng: LatLng) {
        // The destination already set is kept, so setting the origin starts a search if a
        // destination exists.
        val value = fromAndTo.value
        fromAndTo.value = RouteSearch.FromAndTo(
            LatLngUtils.toLatLonPoint(latLng),
            value?.to
        )
    }
}

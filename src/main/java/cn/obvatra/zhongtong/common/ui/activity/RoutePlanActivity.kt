/*
 * Plans and draws a walking or driving route on an AMap map, from the device's location or a
 * searched place to an end point given by the launching event. initView attaches the map fragment
 * and builds two custom tabs whose selection switches the view model's mode. dataBindView waits
 * for the map to load, then passes the event to the view model, starts location and observes
 * routePlanResult. Each result branch clears the map, draws an overlay or endpoint markers, fits
 * the camera and sets which info panels are visible. The start point reaches the view model
 * through setFromLatLng, either from a location fix or from RoutePlanSearchActivity's result.
 */
package cn.obvatra.zhongtong.common.ui.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.model.RoutePlanEvent
import cn.obvatra.zhongtong.common.model.RoutePlanResult
import cn.obvatra.zhongtong.common.model.RoutePlanSearchEvent
import cn.obvatra.zhongtong.common.overlay.DriveRouteOverlay
import cn.obvatra.zhongtong.common.overlay.WalkingRouteOverlay
import cn.obvatra.zhongtong.common.utils.toLatLng
import cn.obvatra.zhongtong.common.viewmodel.RoutePlanViewModel
import cn.obvatra.zhongtong.ext.LocationHelper
import cn.obvatra.zhongtong.ext.hasLocationPermission
import cn.obvatra.zhongtong.ext.requestLocationPermission
import cn.obvatra.zhongtong.ext.showNavigationDialog

import com.amap.api.maps.AMapOptions
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.SupportMapFragment
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.WalkPath
import com.google.android.material.tabs.TabLayout
import com.brivitro.base.ext.formatDecimal
import com.brivitro.base.ext.getColorCompat
import com.brivitro.base.ext.setClickListener
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.model.event.EventMessage
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.oldbase.AppUrls

import kotlinx.android.synthetic.main.activity_route_plan.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivityForResult

class RoutePlanActivity : BaseMVVMActivity<RoutePlanViewModel>(R.layout.activity_route_plan) {
    /**
     * 是否正在跟随定位
     */
    private var isLocationFollowing = false
    /**
     * Resolved on first use, in dataBindView, after initView has committed mapFragment.
     */
    private val aMap by lazy { mapFragment.map }
    val mapFragment: SupportMapFragment by lazy {
        val options = AMapOptions()
        options.zoomControlsEnabled(false)
        SupportMapFragment.newInstance(options)
    }

    /**
     * Applied again after every clearMapState and permission grant. The transparent stroke and
     * fill leave only the custom icon visible.
     */
    private val locationStyle by lazy {
        MyLocationStyle().apply {
            myLocationType(0)
            strokeWidth(0f)
            strokeColor(Color.TRANSPARENT)
            radiusFillColor(Color.TRANSPARENT)
            myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_point))
            showMyLocation(true)
        }
    }

    override fun initView() {
        super.initView()
        // The synchronous commit puts the fragment in place before dataBindView reads aMap. The
        // state-loss variant avoids an exception if the activity state is already saved.
        supportFragmentManager.beginTransaction().add(R.id.mapView, mapFragment).commitNowAllowingStateLoss()
        (mEventMessage?.event as? RoutePlanEvent)?.placeName?.let {
            mEndNode.text = it
        }
        mTl.removeAllTabs()
        // List order matters: onTabSelected maps index 0 to walking and index 1 to driving through
        // indexOf on this list.
        val tabs = arrayListOf(
            "步行",
            "驾车"
        ).map { mTl.newTab().apply {
            setCustomView(R.layout.view_tab_route_plan)
            customView?.findViewById<TextView>(R.id.text1)?.text = it
            customView?.findViewById<View>(R.id.tab_item_indicator)?.visibility = View.INVISIBLE
            customView?.findViewById<TextView>(R.id.text1)?.setTextColor(getColorCompat(R.color.tv_color_title))
        } }

        // The first tab is styled by hand because the listener is added only after the tabs. No
        // setMode call happens for it here, so the view model's own initial mode stands until the
        // user picks a tab.
        tabs[0].apply {
            customView?.findViewById<View>(R.id.tab_item_indicator)?.visibility = View.VISIBLE
            customView?.findViewById<TextView>(R.id.text1)?.setTextColor(getColorCompat(R.color.base_blue))
        }

        tabs.forEach {
            mTl.addTab(it)
        }
        mTl.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<View>(R.id.tab_item_indicator)?.visibility = View.VISIBLE
                tab.customView?.findViewById<TextView>(R.id.text1)?.setTextColor(getColorCompat(R.color.base_blue))
                // A tab that is not in this list matches no branch and leaves the mode unchanged.
                when(tabs.indexOf(tab)) {
                    0 -> mViewModel.setMode(RoutePlanViewModel.MODE_WALK)
                    1 -> mViewModel.setMode(RoutePlanViewModel.MODE_DRIVE)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<View>(R.id.tab_item_indicator)?.visibility = View.INVISIBLE
                tab.customView?.findViewById<TextView>(R.id.text1)?.setTextColor(getColorCompat(R.color.tv_color_title))
            }

            // Tapping the current tab again does nothing, so it does not trigger a new plan.
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

    }

    override fun dataBindView() {
        super.dataBindView()
        // All map work waits for the load callback, so camera moves, markers and result drawing
        // happen only on a loaded map.
        aMap.setOnMapLoadedListener {
            mViewModel.applyEvent(mEventMessage?.event as? RoutePlanEvent)
            aMap.apply {
                isMyLocationEnabled = true
                // Fixed starting centre used before any fix. Every camera move in this class is
                // followed by the same 70 dp vertical scroll, so the map keeps one consistent
                // offset.
                moveCamera(CameraUpdateFactory.newLatLng(LatLng(31.237459, 121.210798)))
                moveCamera(CameraUpdateFactory.scrollBy(0f, dip(70).toFloat()))
                addOnMyLocationChangeListener {
                    // Only a follow started by the current-position button moves the camera. If no
                    // start point is set yet, a fresh fix is requested to fill it.
                    if (isLocationFollowing) {
                        moveCamera(CameraUpdateFactory.changeLatLng(LatLng(it.latitude, it.longitude)))
                        moveCamera(CameraUpdateFactory.scrollBy(0f, dip(70).toFloat()))
                        if (mViewModel.fromAndTo.value?.from == null) {
                            requestLocation()
                        }
                    }
                }
            }
            if (hasLocationPermission(this)) {
                aMap.setMyLocationStyle(locationStyle)
                requestLocation()
            } else {
                requestLocationPermission(this) {
                    aMap.setMyLocationStyle(locationStyle)
                    requestLocation()
                }
                showNoLocation()
            }
            // Registered inside the map-load callback, so no route is drawn before the map can
            // show it.
            mViewModel.routePlanResult.observe(this@RoutePlanActivity, { result ->
                when(result) {
                    is RoutePlanResult.DrivingRoute -> showDrivingRoute(result.route)
                    is RoutePlanResult.WalkingRoute -> showWalkingRoute(result.route)
                    is RoutePlanResult.CannotWalking -> showCannotWalking()
                    is RoutePlanResult.RouteError -> showRouteError()
                }
            })
        }
    }


    override fun setListener() {
        super.setListener()
        // This turns following on but does not locate directly. The camera moves on the next
        // my-location change.
        mCurrentPosition.setClickListener {
            requestLocationPermission(this) {
                isLocationFollowing = true
                aMap.setMyLocationStyle(locationStyle)
            }
        }
        // Unlike the current-position button, this asks for a fix at once and turns following off.
        mNoLocationButton.setClickListener {
            requestLocationPermission(this) {
                isLocationFollowing = false
                aMap.setMyLocationStyle(locationStyle)
                requestLocation()
            }
        }

        mStartNode.setClickListener {
            // Passes the view model's city to the search screen. The chosen place comes back in
            // onActivityResult under REQUEST_ROUTE_SEARCH.
            startActivityForResult<RoutePlanSearchActivity>(REQUEST_ROUTE_SEARCH, "eventMessage" to mViewModel.city.toEventMessage())
        }

        mMapNavigation.setClickListener {
            // Either end may be null here. Coordinates are passed as nullable values, with the two
            // label texts as names.
            mViewModel.fromAndTo.value?.let {
                showNavigationDialog(mEndNode.text.toString(), it.to?.latitude, it.to?.longitude, it.from?.latitude, it.from?.longitude, mStartNode.text.toString())
            }
        }
    }

    /**
     * On success, stores the city and the start point in the view model. On failure or a null
     * location, shows the no-location panel and a toast.
     */
    private fun requestLocation() {
        LocationHelper.instance.requestLocation { location ->
            if (location?.isSuccess == true) {
                mViewModel.city = location.city
                mViewModel.setFromLatLng(LatLng(location.latitude, location.longitude))
            } else {
                showNoLocation()
                Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Adds a marker for each known end and includes it in the bounds. The camera moves only when
     * at least one end exists.
     */
    private fun fitEndpoints() {
        val boundsBuilder = LatLngBounds.Builder()
        val start = mViewModel.fromAndTo.value?.from?.let {
            val latLng = it.toLatLng()
            boundsBuilder.include(latLng)
            aMap.addMarker(MarkerOptions().apply {
                position(latLng)
                icon(BitmapDescriptorFactory.fromView(ImageView(AppUrls.appContext).apply {
                    setImageResource(R.mipmap.icon_start)
                }))
            })
            latLng
        }
        val end = mViewModel.fromAndTo.value?.to?.let {
            val latLng = it.toLatLng()
            boundsBuilder.include(latLng)
            aMap.addMarker(MarkerOptions().apply {
                position(latLng)
                icon(BitmapDescriptorFactory.fromView(ImageView(AppUrls.appContext).apply {
                    setImageResource(R.mipmap.icon_end)
                }))
            })
            latLng
        }

        if (start != null || end != null) {
            // The box is the map width minus 60 dp by the width minus 120 dp. For example, a 1080
            // px wide map at 3x density gives a 900 by 720 px box with no padding.
            aMap.moveCamera(
                CameraUpdateFactory.newLatLngBounds(
                    boundsBuilder.build(),
                    mMapView.width - dip(60),
                    mMapView.width - dip(120),
                    0
                )
            )
            aMap.moveCamera(CameraUpdateFactory.scrollBy(0f, dip(70).toFloat()))
        }
    }

    /**
     * Only the no-location panel is shown, and navigation is hidden because there is no start
     * point.
     */
    private fun showNoLocation() {
        clearMapState()
        mRouteErrorView.visibility = View.GONE
        mCannotWalkingView.visibility = View.GONE
        mHasLocation.visibility = View.GONE
        mSignalLightView.visibility = View.GONE
        mNoLocation.visibility = View.VISIBLE
        mMapNavigation.visibility = View.GONE
        fitEndpoints()
    }

    /**
     * The error panel keeps navigation visible, so the user can still hand the two ends to an
     * external app.
     */
    private fun showRouteError() {
        clearMapState()
        mRouteErrorView.visibility = View.VISIBLE
        mCannotWalkingView.visibility = View.GONE
        mHasLocation.visibility = View.GONE
        mSignalLightView.visibility = View.GONE
        mNoLocation.visibility = View.GONE
        mMapNavigation.visibility = View.VISIBLE
        fitEndpoints()
    }

    /**
     * Called first by every result branch. It drops previous overlays and markers and stops
     * following, so a later location change does not pull the camera off the route.
     */
    private fun clearMapState() {
        aMap.clear()
        isLocationFollowing = false
        aMap.setMyLocationStyle(locationStyle)
    }

    /**
     * Both ends are asserted non-null, so a driving result must only arrive after both are set.
     */
    private fun showDrivingRoute(it: DrivePath) {
        clearMapState()
        val driveRouteOverlay = DriveRouteOverlay(
            aMap,
            it,
            mViewModel.fromAndTo.value!!.from,
            mViewModel.fromAndTo.value!!.to
        )
        // Duration is in seconds. For example, 5000 s gives hour = 1; the remaining 1400 s becomes
        // 23.3 minutes, formatted to zero decimals.
        val hour = (it.duration*1.0 / 60 / 60).toInt()
        val time = ((it.duration-hour* 60 * 60)*1.0/60).formatDecimal(0)
        mEstimateTime.text = if (hour > 0) {
            "约${hour}小时${time}分钟"
        } else {
            "约${time}分钟"
        }
        // Metres to kilometres with two decimals. For example, 12345 becomes 12.345 before
        // formatting.
        mDistance.text = "${(it.distance * 1.0 / 1000).formatDecimal(2)}公里"
        mSignalLightQuantity.text = "${it.totalTrafficlights}个"
        driveRouteOverlay.drawDriveRoute()
        // The bounds cover both ends and every polyline point, so the whole drawn route fits in
        // view.
        val boundsBuilder = LatLngBounds.Builder()
        mViewModel.fromAndTo.value?.let {
            boundsBuilder.include(it.from?.toLatLng())
            boundsBuilder.include(it.to?.toLatLng())
        }
        it.steps.forEach { step ->
            step.polyline.forEach { point ->
                boundsBuilder.include(point.toLatLng())
            }
        }
        aMap.moveCamera(
            CameraUpdateFactory.newLatLngBounds(
                boundsBuilder.build(),
                mMapView.width - dip(60),
                mMapView.width - dip(120),
                0
            )
        )
        aMap.moveCamera(CameraUpdateFactory.scrollBy(0f, dip(70).toFloat()))
        // Driving is the only branch that shows the traffic-light panel.
        mRouteErrorView.visibility = View.GONE
        mCannotWalkingView.visibility = View.GONE
        mHasLocation.visibility = View.VISIBLE
        mSignalLightView.visibility = View.VISIBLE
        mNoLocation.visibility = View.GONE
        mMapNavigation.visibility = View.VISIBLE
    }

    /**
     * Mirrors showDrivingRoute, but draws a walking overlay and shows no traffic-light count.
     */
    private fun showWalkingRoute(it: WalkPath) {
        clearMapState()
        val driveRouteOverlay = WalkingRouteOverlay(aMap, it, mViewModel.fromAndTo.value!!.from, mViewModel.fromAndTo.value!!.to)
        // Same seconds-to-hours-and-minutes split as in the driving branch.
        val hour = (it.duration*1.0 / 60 / 60).toInt()
        val time = ((it.duration-hour* 60 * 60)*1.0/60).formatDecimal(0)
        mEstimateTime.text = if (hour > 0) {
            "约${hour}小时${time}分钟"
        } else {
            "约${time}分钟"
        }
        mDistance.text = "${(it.distance * 1.0 / 1000).formatDecimal(2)}公里"
        driveRouteOverlay.drawWalkRoute()
        val boundsBuilder = LatLngBounds.Builder()
        mViewModel.fromAndTo.value?.let {
            boundsBuilder.include(it.from.toLatLng())
            boundsBuilder.include(it.to.toLatLng())
        }
        it.steps.forEach { step ->
            step.polyline.forEach { point ->
                boundsBuilder.include(point.toLatLng())
            }
        }
        aMap.moveCamera(
            CameraUpdateFactory.newLatLngBounds(
                boundsBuilder.build(),
                mMapView.width - dip(60),
                mMapView.width - dip(120),
                0
            )
        )
        aMap.moveCamera(CameraUpdateFactory.scrollBy(0f, dip(70).toFloat()))
        mRouteErrorView.visibility = View.GONE
        mCannotWalkingView.visibility = View.GONE
        mHasLocation.visibility = View.VISIBLE
        // The traffic-light panel stays hidden because a walk path carries no light count here.
        mSignalLightView.visibility = View.GONE
        mNoLocation.visibility = View.GONE
        mMapNavigation.visibility = View.VISIBLE
    }

    /**
     * Shows only the cannot-walk panel, hides navigation, and marks just the endpoints.
     */
    private fun showCannotWalking() {
        clearMapState()
        mRouteErrorView.visibility = View.GONE
        mCannotWalkingView.visibility = View.VISIBLE
        mHasLocation.visibility = View.GONE
        mSignalLightView.visibility = View.GONE
        mNoLocation.visibility = View.GONE
        mMapNavigation.visibility = View.GONE
        fitEndpoints()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is ignored unless the search screen returned RESULT_OK with data carrying a
        // RoutePlanSearchEvent.
        if (requestCode == REQUEST_ROUTE_SEARCH && resultCode == RESULT_OK && data != null) {
            ((data.getSerializableExtra("eventMessage") as? EventMessage)?.event as? RoutePlanSearchEvent)?.let {
                // Replaces the start point with the searched place and shows its name in the start
                // label.
                mViewModel.setFromLatLng(LatLng(it.latitude, it.longitude))
                mStartNode.text = it.placeName
            }
        }
    }

    companion object {
        /**
         * The request code is shared by startActivityForResult in setListener and the check in
         * onActivityResult.
         */
        const val REQUEST_ROUTE_SEARCH = 200
    }
}

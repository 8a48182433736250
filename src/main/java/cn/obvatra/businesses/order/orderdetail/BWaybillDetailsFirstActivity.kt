/*
 * Shows one waybill's trace. A header with the waybill code, the sender and the receiver sits
 * above a list of trace records, and a map draws the parcel's route. The view model feeds two live
 * streams. The first scan type in the trace records picks the marker and route layout. The GIS
 * point list is handled as origin first, destination last, and index 1 as the current position.
 * Each GIS emission clears the map and runs handleGisMap, which places markers and asks searchPlan
 * for driving routes. RouteSearchListener receives those results and either draws the route or
 * falls back to the straight lines of addErrorArcOverlay, and both paths end by framing the camera
 * through moveMaptoShowOverlayPath.
 */
package cn.obvatra.businesses.order.orderdetail

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.Keep

import app.loadview.callback.LoadViewStateListener

import cn.obvatra.businesses.api.bbus.entity.BOrderBillReq
import cn.obvatra.businesses.main.rn.openInActivity
import cn.obvatra.businesses.main.rn.ZrnPageUrls
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.query.model.LocalGisInfo
import cn.obvatra.zhongtong.module.query.utils.WaybillDetailsViewProvider

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.RouteSearch
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.brivitro.base.ext.ClipboardUtil
import com.brivitro.base.ext.inflateView
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.router.annotation.Router

import kotlinx.android.synthetic.main.b_activity_waybill_details_first.*

import com.scwang.smart.refresh.layout.api.RefreshLayout

import org.jetbrains.anko.dip

@Keep
@Router(path = "https://cn.obvatra.zhongtong/tob/billDetailFirst")
class BWaybillDetailsFirstActivity : BaseMVVMActivity<BWaybillDetailsFirstViewModel>(R.layout.b_activity_waybill_details_first) {

    /**
     * Public so RouteSearchListener can check it and hand it to DriveRouteOverlay. It is null
     * until onCreate takes it from the map view; the marker helpers and moveToMarker dereference
     * it with !!.
     */
    var aMap: AMap? = null
    /**
     * Placeholder laid over viewSkeletion. It is created in onCreate and toggled by the load-view
     * listener registered in setListener.
     */
    private lateinit var skeletonScreen: SkeletonScreen
    private var mMapView: MapView? = null

    /**
     * Header above the trace list. It is lateinit and assigned in initView, so
     * setTrailTopAddressView and the trace-record observer need initView to have run first.
     */
    private lateinit var mTrailTopAddressView: View
    /**
     * Rebuilt from intent extras in initView and again in onNewIntent. The header texts, the copy
     * action and the detail link all read it.
     */
    private var billReq: BOrderBillReq? = null

    override fun dataBindView() {
        super.dataBindView()
        // A null or empty list shows viewErrorMap, and tapping it retries queryGisTrail. Otherwise
        // the map is cleared first so markers and routes from an earlier emission are not left
        // under the new ones.
        mViewModel.gisInfoListLiveData.observe(this) {
            if (it.isNullOrEmpty()) {
                viewErrorMap.visibility = View.VISIBLE
            } else {
                viewErrorMap.visibility = View.GONE
                aMap?.clear()
                handleGisMap(it)
            }
        }
        // The header's empty-state block is visible when the records are null or empty, and hidden
        // as soon as at least one record exists.
        mViewModel.traceRecordsLiveData.observe(this) {
            mTrailTopAddressView.findViewById<LinearLayout>(R.id.llRvEmpty)?.run {
                visibility = if (it?.isNotEmpty() == true) View.GONE else View.VISIBLE
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
    }

    override fun initView() {
        super.initView()
        mTvTitle.text = getString(R.string.order_details)
        ivBack.setOnClickListener { finish() }
        // Inflated and attached as the adapter header before the extras are read, because
        // setTrailTopAddressView writes into this view.
        mTrailTopAddressView = inflateView(R.layout.b_view_waybill_trail_top_address)
        mViewModel.run {
            mRvContent.adapter = this.mAdapter.apply {
                addHeaderView(mTrailTopAddressView)
            }
        }
        // Each extra that is missing becomes a null field. The header is filled and the trace
        // query started only when validateOrderBill accepts the request; onNewIntent repeats these
        // same steps for a reused instance.
        intent?.extras?.let {
            billReq = BOrderBillReq(
                it.getString("billCode"),
                it.getString("sender"),
                it.getString("senderCity"),
                it.getString("receiver"),
                it.getString("receiverCity")
            )
            if (mViewModel.validateOrderBill(billReq!!)) {
                setTrailTopAddressView()
                mViewModel.queryTraceRecords()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the waybill-specific provider for the loading, empty and failure views.
        mLoadView.setLoadViewProvider(WaybillDetailsViewProvider())
        mMapView = findViewById(R.id.mapview)
        // The map view must receive onCreate with the saved state before its map is used. onPause,
        // onResume, onDestroy and onSaveInstanceState forward the rest of the lifecycle below.
        mMapView?.onCreate(savedInstanceState)
        // aMap starts null, so this runs on first creation. It hides the zoom buttons, turns off
        // rotate and tilt gestures, sets a starting zoom of 17 and shows the skeleton until the
        // load view attaches content.
        if (aMap == null) {
            aMap = mMapView?.map
            aMap?.uiSettings?.setZoomControlsEnabled(false)
            aMap?.uiSettings?.setRotateGesturesEnabled(false)
            aMap?.uiSettings?.setTiltGesturesEnabled(false)
            aMap?.moveCamera(CameraUpdateFactory.zoomTo(17.0f))
            skeletonScreen = Skeleton.bind(findViewById(R.id.viewSkeletion))
                .load(R.layout.view_waybill_details_skeleton)
                .shimmer(false)
                .angle(20)
                .show()
        }
        // The route search must exist before any searchPlan call. Its results go to the lazily
        // built RouteSearchListener.
        mRouteSearch = RouteSearch(this)
        mRouteSearch.setRouteSearchListener(mRouteSearchListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Overlays are cleared before the map view is destroyed.
        aMap?.clear()
        mMapView?.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.extras?.let {
            billReq = BOrderBillReq(
                it.getString("billCode"),
                it.getString("sender"),
                it.getString("senderCity"),
                it.getString("receiver"),
                it.getString("receiverCity")
            )
            if (mViewModel.validateOrderBill(billReq!!)) {
                setTrailTopAddressView()
                mViewModel.queryTraceRecords()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mMapView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mMapView?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        mMapView?.onSaveInstanceState(outState)
    }

    /**
     * Pull-to-refresh reloads only the trace records; the GIS points are not requested again here.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        mViewModel.queryTraceRecords()
    }

    override fun setListener() {
        super.setListener()
        // The map error overlay is the retry point for GIS data.
        viewErrorMap.setOnClickListener {
            mViewModel.queryGisTrail()
        }
        // The skeleton hides when the load view attaches its content and shows again when that
        // content is detached; recycling changes nothing.
        mLoadView.setOnLoadingListener(object : LoadViewStateListener {
            override fun onViewRecycled(v: View?) {
            }

            override fun onViewAttached(v: View?) {
                skeletonScreen.hide()
            }

            override fun onViewDetached(v: View?) {
                skeletonScreen.show()
            }
        })
    }

    private fun setTrailTopAddressView() {
        // Does nothing while billReq is null. The code text gets a fixed label prefix, and tapping
        // it copies the code only when the code is non-empty.
        billReq?.let {
            val bilCode = it.billCode
            mTrailTopAddressView.findViewById<TextView>(R.id.tvTopWaybillCode).text =
                "运单号: $bilCode"
            mTrailTopAddressView.findViewById<TextView>(R.id.tvSender).text = it.sender
            mTrailTopAddressView.findViewById<TextView>(R.id.tvReceiver).text = it.receiver
            mTrailTopAddressView.findViewById<TextView>(R.id.tvSenderCity).text = it.senderCity
            mTrailTopAddressView.findViewById<TextView>(R.id.tvReceiverCity).text = it.receiverCity
            mTrailTopAddressView.findViewById<TextView>(R.id.tvDetail).setOnClickListener {
                toDetail()
            }
            mTrailTopAddressView.findViewById<TextView>(R.id.tvTopWaybillCode).setOnClickListener {
                if (!bilCode.isNullOrEmpty()) {
                    copyWaybill(bilCode)
                }
            }
        }
    }

    /**
     * Null or blank codes are ignored. Otherwise the code is copied to the clipboard and a short
     * toast confirms the copy.
     */
    private fun copyWaybill(billCode: String?) {
        if (billCode.isNullOrBlank()) {
            return
        }
        ClipboardUtil.copyText(this, billCode)
        Toast.makeText(this, R.string.copy_success, Toast.LENGTH_SHORT).show()
    }

    private fun toDetail() {
        // The detail page address is waybillDetailUrl followed directly by the bill code.
        billReq?.run {
            this@BWaybillDetailsFirstActivity.openInActivity(
                "${ZrnPageUrls.waybillDetailUrl}${this.billCode}"
            )
        }
    }

    // Markers and routes depend on the scan type of the latest trace record
    private fun handleGisMap(list: List<LocalGisInfo>?, moveMap: Boolean = true) {
        // Nothing is drawn for an empty list or when the first latitude is 0.0, which is treated
        // as "no position". The camera is first centred on the last point; the "待取件" branch moves
        // it again, and route results reframe it later.
        if (!list.isNullOrEmpty() && list[0].latitude != 0.0) {
            moveToMarker(list.last().latitude, list.last().longitude)
            // The first trace record's scan type decides the layout. A missing list, an empty list
            // or a blank type falls into the "已揽件" branch.
            var scanType: String? =
                mViewModel.traceRecordsLiveData.value?.takeIf { it.isNotEmpty() }?.get(0)?.scanType
            if (scanType.isNullOrBlank()) {
                scanType = "已揽件"
            }
            when (scanType) {
                "待取件" -> {
                    // "待取件" draws only a plain marker at the first point, titled with the scan
                    // type. It centres the camera there and starts no route search.
                    addNormalMarkerToMap(
                        list[0].latitude,
                        list[0].longitude,
                        scanType
                    )
                    moveToMarker(list.first().latitude, list.first().longitude)
                    return
                }
                "到件", "发件" -> {
                    // "到件"/"发件" puts a sender marker at the first point and a receiver marker at
                    // the last.
                    addSenderMarkerToMap(list[0].latitude, list[0].longitude, list[0].city)
                    addReceiverMarkerToMap(
                        list[list.lastIndex].latitude,
                        list[list.lastIndex].longitude,
                        list[list.lastIndex].city
                    )
                    // Exactly two points give one route. Otherwise the current point is
                    // mViewModel.gisInfo when set, else list[1], and the route splits there.
                    // Example: points A, B, C with gisInfo null give searches A→B and B→C plus a
                    // car marker at B.
                    if (list.size == 2) {
                        searchPlan(
                            list[0].latitude,
                            list[0].longitude,
                            list[list.lastIndex].latitude,
                            list[list.lastIndex].longitude,
                            moveMap
                        )
                    } else {
                        val gisIng =
                            mViewModel.gisInfo ?: list[1]

                        gisIng?.run {
                            searchPlan(
                                list[0].latitude,
                                list[0].longitude,
                                latitude,
                                longitude,
                                moveMap
                            )
                            searchPlan(
                                latitude,
                                longitude,
                                list[list.lastIndex].latitude,
                                list[list.lastIndex].longitude,
                                moveMap
                            )
                            // The title is expectArriveTimeHint when present, otherwise "运输中". The
                            // bottom line appears only when the first point's city is non-empty,
                            // but it names the current point's city.
                            addNormalMarkerToMap(
                                latitude,
                                longitude,
                                if (expectArriveTimeHint.isNullOrEmpty()) "运输中"
                                else expectArriveTimeHint.toString(),
                                1,
                                list[0].city?.takeIf { it.isNotEmpty() }?.let {
                                    "当前在${this.city}"
                                }
                            )
                        }
                    }
                    return
                }
                "签收" -> {
                    // "签收" uses receiver type 2, which swaps the text label for an image, and
                    // titles it with the scan type. It draws one route from first to last whatever
                    // the list size.
                    addSenderMarkerToMap(list[0].latitude, list[0].longitude, list[0].city)
                    addReceiverMarkerToMap(
                        list[list.lastIndex].latitude,
                        list[list.lastIndex].longitude,
                        scanType,
                        2
                    )
                    searchPlan(
                        list[0].latitude,
                        list[0].longitude,
                        list[list.lastIndex].latitude,
                        list[list.lastIndex].longitude,
                        moveMap
                    )
                    return
                }

                "收件" -> {
                    // "收件" puts the receiver marker at the last point. A sender marker is added
                    // only in the three-or-more-point path below.
                    addReceiverMarkerToMap(
                        list[list.lastIndex].latitude,
                        list[list.lastIndex].longitude,
                        list[list.lastIndex].city
                    )
                    if (list.size == 2) {
                        searchPlan(
                            list[0].latitude,
                            list[0].longitude,
                            list[list.lastIndex].latitude,
                            list[list.lastIndex].longitude,
                            moveMap
                        )
                        // With two points the origin gets a car marker titled "快递已发出" in place of
                        // a sender marker.
                        addNormalMarkerToMap(
                            list[0].latitude,
                            list[0].longitude,
                            "快递已发出",
                            1,
                            list[0].city?.takeIf { it.isNotEmpty() }?.let {
                                "当前在${list[0].city}"
                            }

                        )
                        return
                    }

                    val gisIng =
                        mViewModel.gisInfo ?: list[1]
                    gisIng ?: return
                    searchPlan(
                        list[0].latitude,
                        list[0].longitude,
                        gisIng.latitude,
                        gisIng.longitude,
                        moveMap
                    )
                    searchPlan(
                        gisIng.latitude,
                        gisIng.longitude,
                        list[list.lastIndex].latitude,
                        list[list.lastIndex].longitude,
                        moveMap
                    )
                    addSenderMarkerToMap(list[0].latitude, list[0].longitude, list[0].city)
                    addNormalMarkerToMap(
                        gisIng.latitude,
                        gisIng.longitude,
                        "快递已发出",
                        1,
                        list[0].city?.takeIf { it.isNotEmpty() }?.let {
                            "当前在${gisIng.city}"
                        }
                    )
                    return
                }

                "派件" -> {
                    // "派件" matches "到件"/"发件" except that the current-point marker uses the e-bike
                    // icon (type 2) and falls back to the scan type as its title.
                    addSenderMarkerToMap(list[0].latitude, list[0].longitude, list[0].city)
                    addReceiverMarkerToMap(
                        list[list.lastIndex].latitude,
                        list[list.lastIndex].longitude,
                        list[list.lastIndex].city
                    )
                    if (list.size == 2) {
                        searchPlan(
                            list[0].latitude,
                            list[0].longitude,
                            list[list.lastIndex].latitude,
                            list[list.lastIndex].longitude,
                            moveMap
                        )
                    } else {
                        val gisIng =
                            mViewModel.gisInfo ?: list[1]

                        gisIng?.run {
                            searchPlan(
                                list[0].latitude,
                                list[0].longitude,
                                latitude,
                                longitude,
                                moveMap
                            )
                            searchPlan(
                                latitude,
                                longitude,
                                list[list.lastIndex].latitude,
                                list[list.lastIndex].longitude,
                                moveMap
                            )
                            addNormalMarkerToMap(
                                latitude,
                                longitude,
                                if (expectArriveTimeHint.isNullOrEmpty()) scanType
                                else expectArriveTimeHint.toString(),
                                2,
                                "快递员正在快马加鞭的送货"
                            )
                        }
                    }
                    return
                }
                "已揽件" -> {
                    // "已揽件", which is also the default, puts a car marker at the origin and a
                    // receiver marker at the last point, joined by one route.
                    addNormalMarkerToMap(
                        list[0].latitude,
                        list[0].longitude,
                        "快递即将开始运输",
                        1,
                        list[0].city?.takeIf { it.isNotEmpty() }?.let {
                            "当前在${list[0].city}"
                        }
                    )
                    addReceiverMarkerToMap(list.last().latitude, list.last().longitude, list.last().city)

                    searchPlan(
                        list[0].latitude,
                        list[0].longitude,
                        list[list.lastIndex].latitude,
                        list[list.lastIndex].longitude,
                        moveMap
                    )
                    return
                }
                else -> {
                    // Any other scan type gets a sender marker at the first point, a plain marker
                    // at the last titled with that scan type, and one route between them.
                    addSenderMarkerToMap(list[0].latitude, list[0].longitude, list[0].city)
                    addNormalMarkerToMap(
                        list[list.lastIndex].latitude,
                        list[list.lastIndex].longitude,
                        scanType
                    )
                    searchPlan(
                        list[0].latitude,
                        list[0].longitude,
                        list[list.lastIndex].latitude,
                        list[list.lastIndex].longitude,
                        moveMap
                    )
                }
            }
        }
    }

    /**
     * Fallback when a driving route search fails or returns no paths. It needs at least two
     * points. handleGisMap runs with moveMap false so markers are redrawn, but searchPlan returns
     * at once, so no new search starts that could fail and call back here again.
     */
    fun addErrorArcOverlay() {
        mViewModel.gisInfoListLiveData.value?.run {
            if (this.size < 2) {
                return
            }
            aMap?.clear()
            handleGisMap(this, false)
            aMap?.addPolyline(
                PolylineOptions()
                    .addAll(
                        listOf(
                            LatLng(this.first().latitude, this.first().longitude),
                            LatLng(this[1].latitude, this[1].longitude)
                        )
                    )
                    .width(10f)
                    .color(Color.parseColor("#B4CCFE"))
            )
            // The first straight line always joins point 0 and point 1. A second joins point 1 and
            // the last point only when there are exactly three points; with two points, point 1
            // already is the last.
            if (this.size == 3) {
                aMap?.addPolyline(
                    PolylineOptions()
                        .addAll(
                            listOf(
                                LatLng(this[1].latitude, this[1].longitude),
                                LatLng(this.last().latitude, this.last().longitude)
                            )
                        )
                        .width(10f)
                        .color(Color.parseColor("#B4CCFE"))
                )
            }
            moveMaptoShowOverlayPath()
        }
    }

    private fun searchPlan(
        fromLat: Double,
        fromLong: Double,
        toLat: Double,
        toLong: Double,
        moveMap: Boolean
    ) {
        // moveMap false makes this a no-op. addErrorArcOverlay depends on that to redraw markers
        // without new searches.
        if (!moveMap) {
            return
        }
        // A zero in any coordinate is treated as "no position", and the search is skipped.
        if (fromLat == 0.0 || fromLong == 0.0 || toLong == 0.0 || toLat == 0.0) {
            return
        }
        val fromAndTo = RouteSearch.FromAndTo(
            LatLonPoint(fromLat, fromLong),
            LatLonPoint(toLat, toLong)
        )
        // The query runs asynchronously and its result arrives in
        // RouteSearchListener.onDriveRouteSearched. A split route makes two independent searches,
        // and each callback draws its own leg and reframes the camera.
        val query = RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "")
        mRouteSearch.calculateDriveRouteAsyn(query)
    }

    private fun moveToMarker(latitude: Double?, longitude: Double?) {
        // Moves the camera's anchor to the middle of the band between llTopContent's bottom and
        // 300dp above the map's bottom. Example: height 2000px, dip(300) = 900px and a top bottom
        // of 300px give y = (2000 − 900 + 300) / 2 = 700.
        aMap?.setPointToCenter(
            mMapView!!.width / 2,
            (mMapView!!.height - dip(300) + llTopContent.bottom) / 2
        )
        // Zoom is set to 18 before centring. The nullable coordinates are unwrapped with !!.
        aMap!!.moveCamera(CameraUpdateFactory.zoomTo(18f))
        aMap?.moveCamera(
            CameraUpdateFactory.newLatLng(
                LatLng(latitude!!, longitude!!)
            )
        )
    }

    fun moveMaptoShowOverlayPath() {
        // Uses the same anchor as moveToMarker before fitting the bounds.
        aMap?.setPointToCenter(
            mMapView!!.width / 2,
            (mMapView!!.height - dip(300) + llTopContent.bottom) / 2
        )
        val boundsBuilder = LatLngBounds.Builder()
        mViewModel.gisInfoListLiveData.value?.run {
            if (this.size < 2) {
                return
            }
            // For "派件" only the current point and the destination are framed. Otherwise the first
            // point, point 1 and the last point are framed. With two points, point 1 is the last
            // point, so the box covers the two endpoints.
            val status = mViewModel.traceRecordsLiveData.value
                ?.takeIf { it.isNotEmpty() }?.get(0)?.scanType ?: ""
            if ("派件" == status) {
                boundsBuilder.include(LatLng(this[1].latitude, this[1].longitude))
                boundsBuilder.include(LatLng(this.last().latitude, this.last().longitude))
            } else {
                boundsBuilder.include(LatLng(this.first().latitude, this.first().longitude))
                boundsBuilder.include(LatLng(this[1].latitude, this[1].longitude))
                boundsBuilder.include(LatLng(this.last().latitude, this.last().longitude))
            }
            // The padding is 70dp on the left and right, llTopContent's bottom plus 60dp on top,
            // and 320dp at the bottom.
            aMap?.moveCamera(
                CameraUpdateFactory.newLatLngBoundsRect(
                    boundsBuilder.build(),
                    dip(70),
                    dip(70),
                    llTopContent.bottom + dip(60),
                    dip(320)
                )
            )
        }
    }

    private fun addSenderMarkerToMap(latitude: Double, longitude: Double, content: String?) {
        // Skips zero coordinates and maps without a projection. The inflated layout gets the
        // sender label plus the content text, and fromView renders it to a bitmap. Every marker in
        // this class uses zIndex 18, and its descriptor is recycled after addMarker.
        if (latitude == 0.0 || longitude == 0.0 || aMap!!.projection == null) {
            return
        }
        val markerView =
            inflateView(R.layout.view_bill_trail_icon_with_text_marker)
        markerView.findViewById<TextView>(R.id.tvNormalMarker).text = content
        markerView.findViewById<TextView>(R.id.tvMarkIcon).text =
            getString(R.string.order_detail_sender)
        val bitmapDescriptor = BitmapDescriptorFactory.fromView(markerView) ?: return

        val options = MarkerOptions().icon(bitmapDescriptor).zIndex(18F)
            .position(LatLng(latitude, longitude))
        aMap?.addMarker(options)
        bitmapDescriptor.recycle()
    }

    private fun addReceiverMarkerToMap(
        latitude: Double,
        longitude: Double,
        content: String?,
        type: Int = 0// 0 默认 2 签收
    ) {
        if (latitude == 0.0 || longitude == 0.0 || aMap!!.projection == null) {
            return
        }
        val markerView =
            inflateView(R.layout.view_bill_trail_icon_with_text_marker)
        markerView.findViewById<TextView>(R.id.tvNormalMarker).text = content
        // Type 0 shows the receiver text label. Type 2 hides that label and shows the person
        // image. Any other value leaves the layout as inflated.
        when (type) {
            0 -> {
                markerView.findViewById<TextView>(R.id.tvMarkIcon).text =
                    getString(R.string.order_detail_receiver)
            }
            2 -> {
                markerView.findViewById<TextView>(R.id.tvMarkIcon).visibility = View.GONE
                markerView.findViewById<ImageView>(R.id.ivMarkerMan).visibility = View.VISIBLE
            }
            else -> {

            }
        }
        val bitmapDescriptor = BitmapDescriptorFactory.fromView(markerView) ?: return

        val options = MarkerOptions().icon(bitmapDescriptor).zIndex(18F)
            .position(LatLng(latitude, longitude))
        aMap?.addMarker(options)
        bitmapDescriptor.recycle()
    }

    private fun addNormalMarkerToMap(
        latitude: Double?,
        longitude: Double?,
        markTitle: String?,
        type: Int = 0,
        markBottomContent: String? = null
    ) {
        // A null or zero coordinate draws nothing. This guard runs before the layout is inflated,
        // while the projection check comes only after the view is built.
        if (latitude == 0.0 || latitude == null || longitude == 0.0 || longitude == null) {
            return
        }
        val markerView =
            inflateView(R.layout.view_bill_trail_normal_marker)
        markerView.findViewById<TextView>(R.id.tvNormalMarkerTitle).text = markTitle
        // Type 1 swaps in the car icon and type 2 the e-bike icon. Type 3 turns the bubble and its
        // pointer grey. Type 0 keeps the layout's default look.
        when (type) {
            1 -> {    // 运送中
                markerView.findViewById<ImageView>(R.id.ivMarkerPoint)
                    .setImageResource(R.mipmap.icon_waybill_trail_car)
            }
            // 派件
            2 -> {
                markerView.findViewById<ImageView>(R.id.ivMarkerPoint)
                    .setImageResource(R.mipmap.icon_waybill_trail_e_bike)
            }
            3 -> {
                markerView.findViewById<LinearLayout>(R.id.llMarkerContent)
                    .setBackgroundResource(R.drawable.drawable_bg_bill_trail_marker_gray)
                markerView.findViewById<ImageView>(R.id.ivMarkerTriangle)
                    .setImageResource(R.drawable.drawable_triangle_down_gray)
            }
        }
        // The bottom line stays hidden unless a text is passed.
        if (markBottomContent != null) {
            markerView.findViewById<TextView>(R.id.tvNormalMarkerContent).text = markBottomContent
            markerView.findViewById<TextView>(R.id.tvNormalMarkerContent).visibility =
                View.VISIBLE
        }
        if (aMap!!.projection == null) {
            return
        }
        val bitmapDescriptor = BitmapDescriptorFactory.fromView(markerView) ?: return

        val options = MarkerOptions().icon(bitmapDescriptor).zIndex(18F)
            .position(LatLng(latitude, longitude))
        aMap?.addMarker(options)
        bitmapDescriptor.recycle()
    }

    /**
     * Assigned in onCreate and used by searchPlan.
     */
    private lateinit var mRouteSearch: RouteSearch

    /**
     * Built on first use; the listener keeps a reference to this activity to draw results on its
     * map.
     */
    private val mRouteSearchListener: RouteSearch.OnRouteSearchListener by lazy {
        RouteSearchListener(this)
    }

    fun getShowStatusTxt(scanType: String?): String {
        return scanType ?: ""
    }

    /**
     * A tap on mRefresh in the no-network view retries the trace query.
     */
    override fun onNetClick(view: View) {
        super.onNetClick(view)
        when (view.id) {
            R.id.mRefresh -> {
                mViewModel.queryTraceRecords()
            }
        }
    }

    /**
     * A tap on mRefresh in the failure view retries the trace query.
     */
    override fun onFailClick(view: View) {
        super.onFailClick(view)
        when (view.id) {
            R.id.mRefresh -> {
                mViewModel.queryTraceRecords()
            }
        }
    }

    override fun eventEnabled(): Boolean {
        return true
    }
}

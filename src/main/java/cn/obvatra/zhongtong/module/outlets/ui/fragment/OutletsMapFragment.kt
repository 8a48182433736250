/*
 * Shows outlets as markers on an AMap map beside a horizontal card list that snaps one card at a
 * time, and keeps the highlighted marker, the snapped card and the camera in step. initView
 * attaches the map fragment first, since setupLoadAndRefresh and observeEvents both read mAMap to
 * wire marker clicks, card snapping and the locate button. After the map loads, outlets from the
 * activity-scoped view model are filtered to those with coordinates, handed to the adapter, framed
 * by the camera and redrawn as markers. Marker clicks, settled card scrolls and view-model
 * selections all end in updateSelectedMarker.
 */
package cn.obvatra.zhongtong.module.outlets.ui.fragment

import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.ext.ensureLocationPermission
import cn.obvatra.zhongtong.ext.isLocationGranted
import cn.obvatra.zhongtong.module.outlets.model.resp.OutletsResp
import cn.obvatra.zhongtong.module.outlets.ui.activity.OutletsActivity
import cn.obvatra.zhongtong.module.outlets.ui.adapter.OutletsAdapter
import cn.obvatra.zhongtong.module.outlets.viewmodel.OutletsViewModel
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.SupportMapFragment
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.brivitro.base.ext.inflateFragmentView
import com.brivitro.base.ext.setOnClick
import com.brivitro.base.ui.fragment.BaseFragment
import com.brivitro.loadview.LoadStatus
import kotlinx.android.synthetic.main.fragment_outlets_map.*
import org.jetbrains.anko.dip

class OutletsMapFragment : BaseFragment(R.layout.fragment_outlets_map) {

    /**
     * Created on first access with the zoom buttons turned off.
     */
    val mapFragment: SupportMapFragment by lazy {
        val options = AMapOptions()
        options.zoomControlsEnabled(false)
        SupportMapFragment.newInstance(options)
    }

    /**
     * Read once on first access and reused afterwards, so every caller sees the same map instance.
     */
    private val mAMap: AMap by lazy { mapFragment.map }
    /**
     * Insertion order follows outletsList, because refreshMarkers adds the markers in list order.
     * updateSelectedMarker searches this set by each marker's attached outlet.
     */
    private val markers = LinkedHashSet<Marker>()
    /**
     * Marker currently drawn with the selected layout. It is switched back to the normal layout
     * before another marker is highlighted.
     */
    private var selectedMarker: Marker? = null
    /**
     * Holds only outlets with both coordinates set, which is why the non-null assertions on
     * latitude and longitude are used against this list.
     */
    private var outletsList: List<OutletsResp.Item.Outlets> = emptyList()
    private val adapter = OutletsAdapter(true)
    private val viewModel: OutletsViewModel by activityViewModels()
    /**
     * -1 means nothing is selected yet. The scroll listener compares it with the snapped position
     * so that the same card is not processed twice.
     */
    private var selectedIndex = -1
    private val snapHelper = PagerSnapHelper()
    /**
     * Set by the locate button and cleared by refreshMarkers. While it is true, each location
     * change recentres the camera.
     */
    private var followLocation = false

    /**
     * Draws the position icon with a transparent stroke and fill, so no accuracy circle shows. The
     * show-only type leaves any camera following to the location-change listener.
     */
    private val myLocationStyle: MyLocationStyle by lazy {
        MyLocationStyle()
            .myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW)
            .strokeWidth(0f)
            .strokeColor(Color.TRANSPARENT)
            .radiusFillColor(Color.TRANSPARENT)
            .myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_point))
            .showMyLocation(true)
    }

    //创建标记
    private fun refreshMarkers() {
        // After a successful load, the card list stays hidden until updateSelectedMarker makes it
        // visible. For any other status it stays visible.
        if (viewModel.loadStatus.value == LoadStatus.SUCCESS) {
            rvContent.visibility = View.GONE
        } else {
            rvContent.visibility = View.VISIBLE
        }
        // clear() removes every overlay on the map, so the local marker set is emptied to match.
        // The location style is applied again after the clear.
        mAMap.clear()
        markers.clear()
        followLocation = false
        mAMap.myLocationStyle = myLocationStyle
        if (outletsList.isNotEmpty()) {
            for (item in outletsList) {
                // Each marker icon is a freshly inflated view rendered to a bitmap by fromView.
                val iconView = inflateFragmentView(R.layout.view_outlets_icon)
                val mName = iconView.findViewById<TextView>(R.id.mName)
                mName.text = item.fullName
                val headIcon: BitmapDescriptor = BitmapDescriptorFactory.fromView(iconView)
                //创建Marker
                val option = MarkerOptions()
                // The vertical anchor is 1 minus the name label's share of the view height, so the
                // point sits above the label. For example, a 100px view with a 30px label gives an
                // anchor of 0.7.
                val marker = mAMap.addMarker(
                    option
                        .position(LatLng(item.latitude!!, item.longitude!!))
                        .icon(headIcon)
                        .anchor(0.5f, 1f - (mName.height * 1f) / iconView.height)
                )
                // Attaching the outlet lets the click handler and updateSelectedMarker map a
                // marker back to its list item by equality.
                marker.`object` = item
                markers.add(marker)
            }
        }
    }

    /**
     * Makes the card list visible, switches any previous selection back to the normal layout, then
     * redraws the marker whose outlet equals the argument with the selected layout. Nothing
     * happens when no markers exist.
     */
    private fun updateSelectedMarker(outlets: OutletsResp.Item.Outlets) {
        rvContent.visibility = View.VISIBLE
        if (markers.isNotEmpty()) {
            if (selectedMarker != null) {
                val iconView = inflateFragmentView(R.layout.view_outlets_icon)
                val mName = iconView.findViewById<TextView>(R.id.mName)
                val item = selectedMarker?.`object` as OutletsResp.Item.Outlets
                mName.text = item.fullName
                selectedMarker!!.setIcon(BitmapDescriptorFactory.fromView(iconView))
                //设置Marker覆盖物的锚点比例。默认（0.5, 1）水平方向居中，垂直方向位于底部。
                selectedMarker!!.setAnchor(0.5f, 1f - (mName.height * 1f) / iconView.height)
            }
            // When no marker matches, selectedMarker still points at the previous marker, which is
            // now drawn in the normal layout.
            val marker = markers.firstOrNull { it.`object` == outlets } ?: return
            val iconView = inflateFragmentView(R.layout.view_outlets_icon_select)
            val mName = iconView.findViewById<TextView>(R.id.mName)
            val item = marker.`object` as OutletsResp.Item.Outlets
            mName.text = item.fullName
            marker.setIcon(BitmapDescriptorFactory.fromView(iconView))
            //设置Marker覆盖物的锚点比例。默认（0.5, 1）水平方向居中，垂直方向位于底部。
            marker.setAnchor(0.5f, 1f - (mName.height * 1f) / iconView.height)
            selectedMarker = marker
        }
    }

    override fun initView() {
        super.initView()
        // Committed synchronously so the map fragment is attached before mAMap is first read in
        // observeEvents and setupLoadAndRefresh.
        childFragmentManager.beginTransaction().add(R.id.mMapView, mapFragment).commitNowAllowingStateLoss()
        // With PagerSnapHelper attached, one card settles at a time, and the snapped card drives
        // selection in the scroll listener.
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvContent.layoutManager = linearLayoutManager
        rvContent.adapter = adapter
        snapHelper.attachToRecyclerView(rvContent)
        rvContent.addItemDecoration(ItemSpacingDecoration())
    }

    override fun setupLoadAndRefresh() {
        super.setupLoadAndRefresh()
        // Clicking the marker that is already selected does nothing. Returning true tells the map
        // the click was handled.
        mAMap.setOnMarkerClickListener { marker ->
            if (marker != selectedMarker) {
                val outlet = marker.`object` as? OutletsResp.Item.Outlets
                if (outlet != null) {
                    //更新选中的Marker
                    updateSelectedMarker(outlet)
                    // Storing the index before scrolling means a later idle state at the same
                    // position does not select the outlet again.
                    selectedIndex = outletsList.indexOf(outlet)
                    rvContent.scrollToPosition(outletsList.indexOf(outlet))
                }
            }
            return@setOnMarkerClickListener true
        }
        rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager
                val snapView = snapHelper.findSnapView(layoutManager)
                // With no snap view, the position falls back to 0. For example, a swipe from card
                // 2 that settles on card 3 while selectedIndex is 2 selects outletsList[3] and
                // centres the camera on it.
                val position = if (snapView != null) layoutManager!!.getPosition(snapView) else 0
                // Only the idle state with a changed, in-range position triggers a selection.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && selectedIndex != position) {
                    if (outletsList.size > position) {
                        selectedIndex = position
                        //更新选中的Marker
                        updateSelectedMarker(outletsList[position])
                        val item = outletsList[position]
                        val center = LatLng(item.latitude!!, item.longitude!!)
                        // 设置当前地图显示为当前位置
                        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(center))
                        mAMap.moveCamera(CameraUpdateFactory.scrollBy(0f, requireActivity().dip(90).toFloat()))
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        })
        // After permission is ensured, following is switched on and the style is reapplied. The
        // next location change then moves the camera.
        mCurrentPosition.setOnClick {
            ensureLocationPermission {
                followLocation = true
                mAMap.myLocationStyle = myLocationStyle
            }
        }
    }

    override fun observeEvents() {
        super.observeEvents()
        // All map-dependent setup, including both outlet observers, waits for the map to load. The
        // camera starts at a fixed point, followed by the same 90dp vertical scroll used after
        // every centring.
        mAMap.setOnMapLoadedListener {
            mAMap.isMyLocationEnabled = true
            mAMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(31.237459, 121.210798)))
            mAMap.moveCamera(CameraUpdateFactory.scrollBy(0f, requireActivity().dip(90).toFloat()))
            mAMap.addOnMyLocationChangeListener {
                // Whenever the view model has no location yet, each location fix asks the activity
                // to request one.
                if (viewModel.location == null) {
                    (activity as? OutletsActivity)?.requestLocation()
                }
                if (followLocation) {
                    mAMap.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(it.latitude, it.longitude)))
                    mAMap.moveCamera(CameraUpdateFactory.scrollBy(0f, requireActivity().dip(90).toFloat()))
                }
            }
            if (requireActivity().isLocationGranted()) {
                mAMap.myLocationStyle = myLocationStyle
            }
            viewModel.outlets.observe(this) {
                //创建一个新ArrayList，存储所有传入框架的点的坐标
                outletsList = it.filter { item ->
                    (item.latitude != null && item.longitude != null)
                }
                val latLngList = outletsList.map {
                    LatLng(
                        it.latitude!!,
                        it.longitude!!
                    )
                }
                adapter.setList(outletsList)
                //创建一个新的LatLngBounds.Builder对象
                if (latLngList.isNotEmpty()) {
                    val builder = LatLngBounds.Builder()
                    // 循环所有的点，然后把这些点坐标，添加到LatLngBounds的 builder中
                    for (latLng in latLngList) {
                        builder.include(latLng)
                    }
                    // 改地图使内容显示到指定位置
                    val newLatLngBounds = CameraUpdateFactory.newLatLngBounds(
                        builder.build(),
                        mMapView.width - requireActivity().dip(60),
                        mMapView.height - requireActivity().dip(240),
                        0
                    )
                    // 适当地移动摄像机到边界，以为这些点划定构建一个景点区域
                    mAMap.moveCamera(newLatLngBounds)
                }
                // Markers are rebuilt only after the adapter and camera have been updated for the
                // new list.
                refreshMarkers()
            }
            viewModel.selectedOutlet.observe(this) {
                // -1 means the outlet is not in the filtered list, for example when it has no
                // coordinates, and the selection is ignored.
                val indexOf = outletsList.indexOf(it)
                if (indexOf >= 0) {
                    rvContent.scrollToPosition(indexOf)
                    updateSelectedMarker(outletsList[indexOf])
                    // 设置当前地图显示为当前位置
                    mAMap.moveCamera(
                        CameraUpdateFactory.changeLatLng(
                            LatLng(
                                outletsList[indexOf].latitude!!,
                                outletsList[indexOf].longitude!!
                            )
                        )
                    )
                    mAMap.moveCamera(CameraUpdateFactory.scrollBy(0f, requireActivity().dip(90).toFloat()))
                }
            }
        }
        // Registered outside the map-loaded callback, so it is active from the start. The locate
        // button sits 14dp up for loading, success and undo statuses, and 142dp up otherwise,
        // which is when the card list is forced visible.
        viewModel.loadStatus.observe(this) {
            val layoutParams = mCurrentPosition.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomMargin = if (it == LoadStatus.LOADING || it == LoadStatus.SUCCESS || it == LoadStatus.UNDO) {
                requireActivity().dip(14)
            } else requireActivity().dip(142)
            if (it != LoadStatus.SUCCESS) {
                rvContent.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Gives every card 14dp on each side and 20dp below.
     */
    private inner class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.set(parent.context.dip(14), 0, parent.context.dip(14), parent.context.dip(20))
        }
    }
}

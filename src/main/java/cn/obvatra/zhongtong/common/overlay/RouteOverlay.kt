/*
 * Base for route overlays: subclasses feed points into one lazily built PolylineOptions through
 * addPolylinePoints, then call addMarkers and addPolyline to put the markers and the line on the
 * AMap.
 */
package cn.obvatra.zhongtong.common.overlay

import android.graphics.Color
import android.widget.ImageView
import cn.obvatra.zhongtong.R
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.brivitro.oldbase.AppUrls

open class RouteOverlay(
    val mAMap: AMap,
    val startPoint: LatLng,
    val endPoint: LatLng,
    val colorValues: List<Int>?,
    val color: String?
) {
    /**
     * Built on first access; a non-empty colorValues gives a gradient line, otherwise the single
     * color string is parsed.
     */
    protected val mPolylineOptions: PolylineOptions by lazy {
        if (colorValues.isNullOrEmpty())
            PolylineOptions().color(Color.parseColor(color)).width(10F)
        else
            PolylineOptions().colorValues(colorValues).useGradient(true).width(10F)
    }

    /**
     * The icon is rendered from an ImageView on the application context, built only when markers
     * are first added.
     */
    protected val startBitmapDescriptor: BitmapDescriptor by lazy {
        val iconView = ImageView(AppUrls.appContext).apply {
            setImageResource(R.mipmap.icon_start)
        }
        BitmapDescriptorFactory.fromView(iconView)
    }
    protected val endBitmapDescriptor: BitmapDescriptor by lazy {
        val iconView = ImageView(AppUrls.appContext).apply {
            setImageResource(R.mipmap.icon_end)
        }
        BitmapDescriptorFactory.fromView(iconView)
    }

    /**
     * Converts the search library's LatLonPoint to the map's LatLng and appends after any points
     * already added.
     */
    protected fun addPolylinePoints(polyline: List<LatLonPoint>) {
        mPolylineOptions.addAll(polyline.map { LatLng(it.latitude, it.longitude) })
    }

    protected fun addMarkers() {
        mAMap.addMarker(MarkerOptions().position(startPoint).icon(startBitmapDescriptor))
        mAMap.addMarker(MarkerOptions().position(endPoint).icon(endBitmapDescriptor))
    }

    protected fun addPolyline() {
        mAMap.addPolyline(mPolylineOptions)
    }

}

/*
 * Queries outlets for a chosen province, city and district and publishes them through LiveData,
 * nearest first. queryOutlets stores the region and sends the request. On success, processResponse
 * fills in the region names for each outlet. It then converts each outlet's coordinates from Baidu
 * to AMap and measures the straight-line distance to `location`. loadForRegion repeats the last
 * query. Both failure callbacks clear `outlets` and set `loadStatus`.
 */
package cn.obvatra.zhongtong.module.outlets.viewmodel

import androidx.lifecycle.MutableLiveData
import app.outlets.OutletsApi
import cn.obvatra.zhongtong.common.model.Location
import cn.obvatra.zhongtong.module.address.model.AddressPCD
import cn.obvatra.zhongtong.module.outlets.model.req.OutletsReq
import cn.obvatra.zhongtong.module.outlets.model.resp.OutletsResp
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.model.LatLng
import com.brivitro.base.common.BaseApplication
import com.brivitro.base.viewmodel.HttpViewModel
import com.brivitro.loadview.LoadStatus
import com.brivitro.ztohttp.ext.createService

class OutletsViewModel : HttpViewModel() {

    val api = createService(OutletsApi::class.java)

    /**
     * Receives `outletList` itself, not a copy, so the published list is cleared and refilled by
     * the next response.
     */
    val outlets = MutableLiveData<List<OutletsResp.Item.Outlets>>()
    private val outletList = mutableListOf<OutletsResp.Item.Outlets>()

    /**
     * Distances are computed only if this is set before the response arrives; outlets processed
     * while it is null keep their previous `actualDistance`.
     */
    var location: Location? = null

    val loadingMap = MutableLiveData<Boolean>(false)

    val selectedOutlet = MutableLiveData<OutletsResp.Item.Outlets?>(null)

    /**
     * Written only by queryOutlets. Read by loadForRegion to repeat the query and by
     * processResponse to fill the province, city and district names.
     */
    private var region: AddressPCD? = null

    private fun processResponse(resp: OutletsResp){
        // Clearing first makes each response replace the previous results instead of appending to
        // them.
        outletList.clear()
        resp.items?.forEach { item ->
            item.list?.let {
                outletList.addAll(
                    it.map { currItem ->
                        currItem.provinceName = region?.province
                        currItem.cityName = region?.city
                        currItem.districtName = region?.district

                        // Conversion overwrites the outlet's own latitude and longitude, so the
                        // distance below is measured in AMap coordinates.
                        if (currItem.latitude != null && currItem.longitude != null) {
                            //百度地图坐标转高德地图坐标
                            val converter = CoordinateConverter(BaseApplication.context)
                            converter.from(CoordinateConverter.CoordType.BAIDU)
                            converter.coord(LatLng(currItem.latitude!!, currItem.longitude!!))
                            val desLatLng = converter.convert()
                            currItem.latitude = desLatLng.latitude
                            currItem.longitude = desLatLng.longitude
                        }

                        if (currItem.latitude!= null && currItem.longitude != null && location != null && location!!.longitude != null)
                            currItem.actualDistance = AMapUtils.calculateLineDistance(LatLng(currItem.latitude!!,currItem.longitude!!), LatLng(location!!.latitude!!, location!!.longitude!!))

                        return@map currItem
                    }
                )
                // Runs once per group with a non-null list, so the whole accumulated list is
                // re-sorted after each group is added.
                if (outletList.size > 1)
                    outletList.sortWith(DistanceComparator())
            }
        }
        outlets.value = outletList
    }

    /**
     * Needs an earlier queryOutlets call; otherwise it only posts a prompt message.
     */
    fun loadForRegion(){
        if (region == null){
            message.value = "请选择区域"
            return
        }

        queryOutlets(region!!)
    }

    fun queryOutlets(pcd: AddressPCD){
        region = pcd
        val req = OutletsReq(pcd.provinceId.toString(), pcd.province, pcd.cityId.toString(), pcd.city, pcd.districtId.toString(), pcd.district)
        // checkFail sorts error messages: the two listed texts mark an empty result and return
        // false. Any other message marks a failure and returns the current `loadingMap` value.
        api.searchOutletGroups(req).executeResult(
            checkFail = {
                    msg,_ ->
                outlets.value = listOf()
                if (msg.contains("查询结果为空") || msg.contains("查询失败")){
                    loadStatus.value = LoadStatus.EMPTY
                    false
                }else {
                    loadStatus.value = LoadStatus.FAIL
                    loadingMap.value!!
                }

            },
            onSuccess = {
                processResponse(it)
            },
            onFail = {
                outlets.value = listOf()
                loadStatus.value = LoadStatus.EMPTY
            }
        )
    }

    /**
     * Sorts by ascending `actualDistance`; `compareValues` treats null as smallest, so outlets
     * without a distance come first.
     */
    class DistanceComparator : Comparator<OutletsResp.Item.Outlets> {
        override fun compare(o1: OutletsResp.Item.Outlets, o2: OutletsResp.Item.Outlets): Int = compareValues(o1.actualDistance, o2.actualDistance)
    }
}

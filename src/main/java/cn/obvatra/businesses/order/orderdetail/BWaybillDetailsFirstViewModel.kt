/*
 * Loads a waybill's trace records and route points for the detail screen. validateOrderBill must
 * succeed first, since it sets the lateinit mOrderBillReq that both queries read.
 * queryTraceRecords fetches the records, pushes them to traceRecordsLiveData and the shared
 * mAdapter, then calls queryGisTrail whether it succeeded or failed. queryGisTrail turns the route
 * response into a short list of map points in gisInfoListLiveData and may set gisInfo; non-null
 * error messages from either request go to message.
 */
package cn.obvatra.businesses.order.orderdetail

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import cn.obvatra.businesses.api.bbus.entity.BOrderBillReq
import cn.obvatra.businesses.api.bbus.entity.BWaybillTraceInfo
import cn.obvatra.businesses.api.bbus.entity.BWaybillTraceRecordItem
import cn.obvatra.businesses.api.bbus.entity.BWaybillTraceReq
import cn.obvatra.businesses.api.bbus.repository.HttpRequests
import cn.obvatra.zhongtong.module.query.model.LocalGisInfo
import cn.obvatra.zhongtong.module.query.model.resp.BillGisTrailResp
import com.apkfuns.logutils.LogUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brivitro.base.viewmodel.HttpViewModel
import com.brivitro.loadview.LoadStatus
import com.brivitro.net.TypedResultObserver
import com.brivitro.net.util.JsonUtils
import java.lang.reflect.Type

class BWaybillDetailsFirstViewModel : HttpViewModel() {

    /**
     * Created once per ViewModel and filled directly by queryTraceRecords.
     */
    val mAdapter by lazy { BWaybillDetailsFirstAdapter() }

    val gisInfoListLiveData = MutableLiveData<MutableList<LocalGisInfo>>()

    val traceRecordsLiveData = MutableLiveData<MutableList<BWaybillTraceRecordItem>>()

    val messageLiveData = MutableLiveData<String>()

    /**
     * Set by buildGisInfoList from a node with nodeType 8 and nonzero coordinates; it is not
     * cleared between responses, so it keeps an earlier value when no such node appears.
     */
    var gisInfo: LocalGisInfo? = null

    /**
     * Assigned only by validateOrderBill; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mOrderBillReq: BOrderBillReq

    /**
     * Picks from the route nodes the first node, the current node when it qualifies and the last
     * node, in that order, and posts the list even when it is empty. Example: four nodes,
     * currentNodeIndex 2, status not 1 and node 2 with nonzero coordinates give nodes 0, 2 and 3;
     * a single node is both first and last and is added twice.
     */
    private fun buildGisInfoList(billGisTrailResp: BillGisTrailResp) {
        val gisInfoList = mutableListOf<LocalGisInfo>()
        if (billGisTrailResp.nodeList.isNotEmpty()) {
            var index = 0
            for (node in billGisTrailResp.nodeList) {
                if (index == 0) {
                    var localLatitude = node.latitude
                    var localLongitude = node.longitude
                    // The fallback is keyed on latitude alone: when the node latitude is 0.0 the
                    // site pair is used, and when the site latitude is also 0.0 the district pair,
                    // with longitude taken from the same source.
                    if (node.latitude == 0.0) {
                        localLatitude = node.siteLatitude
                        localLongitude = node.siteLongitude
                        if (node.siteLatitude == 0.0) {
                            localLatitude = node.districtLatitude
                            localLongitude = node.districtLongitude
                        }
                    }
                    gisInfoList.add(
                        LocalGisInfo(
                            billGisTrailResp.expectArriveTimeHint,
                            billGisTrailResp.currentNodeIndex,
                            node.city,
                            node.district,
                            localLatitude,
                            localLongitude,
                            node.nodeType,
                            node.province,
                            node.routePercent,
                            node.siteName
                        )
                    )
                }
                val currentNodeIndex = billGisTrailResp.currentNodeIndex
                // The current node is added only when currentNodeIndex is set and equals this
                // index, both raw coordinates are nonzero (no site or district fallback) and
                // status is not 1.
                if (currentNodeIndex != null && index == currentNodeIndex && node.latitude != 0.0 && node.longitude != 0.0 && !(billGisTrailResp.status != null && billGisTrailResp.status == 1)) {
                    gisInfoList.add(
                        LocalGisInfo(
                            billGisTrailResp.expectArriveTimeHint,
                            billGisTrailResp.currentNodeIndex,
                            node.city,
                            node.district,
                            node.latitude,
                            node.longitude,
                            node.nodeType,
                            node.province,
                            node.routePercent,
                            node.siteName
                        )
                    )
                }
                // The last node uses the same latitude-keyed fallback as the first.
                if (index == billGisTrailResp.nodeList.size - 1) {
                    var localLatitude = node.latitude
                    var localLongitude = node.longitude
                    if (node.latitude == 0.0) {
                        localLatitude = node.siteLatitude
                        localLongitude = node.siteLongitude
                        if (node.siteLatitude == 0.0) {
                            localLatitude = node.districtLatitude
                            localLongitude = node.districtLongitude
                        }
                    }
                    gisInfoList.add(
                        LocalGisInfo(
                            billGisTrailResp.expectArriveTimeHint,
                            billGisTrailResp.currentNodeIndex,
                            node.city,
                            node.district,
                            localLatitude,
                            localLongitude,
                            node.nodeType,
                            node.province,
                            node.routePercent,
                            node.siteName
                        )
                    )
                }
                // When several nodes have nodeType 8 with coordinates, the last one wins.
                if (node.nodeType == 8 && node.latitude != 0.0 && node.longitude != 0.0) {
                    gisInfo = LocalGisInfo(
                        billGisTrailResp.expectArriveTimeHint,
                        billGisTrailResp.currentNodeIndex,
                        node.city,
                        node.district,
                        node.latitude,
                        node.longitude,
                        node.nodeType,
                        node.province,
                        node.routePercent,
                        node.siteName
                    )
                }
                index++
            }
        }
        gisInfoListLiveData.value = gisInfoList
    }

    /* 查询运单定位信息 */
    @SuppressLint("CheckResult")
    fun queryGisTrail() {
        val params = HashMap<String, String>()
        // The double-bang throws if billCode is null; validateOrderBill stores only requests whose
        // billCode is non-null.
        params["billCode"] = mOrderBillReq?.billCode!!
        HttpRequests.postMessageWithHeaders("getBillRoute", JsonUtils.toJson(params), null)
            .subscribe(object : TypedResultObserver<Any>(BillGisTrailResp::class.java) {
                override fun onNextResult(t: Any?) {
                    LogUtils.d("getWaybillGisTrail-onNextObjectResult------$t")
                    if (t is BillGisTrailResp) {
                        //构建路由集合
                        buildGisInfoList(t)
                    }
                }

                override fun showError(msg: String?, stateCode: String?) {
                    // An empty list is posted on failure so observers of gisInfoListLiveData still
                    // receive a value.
                    gisInfoListLiveData.value = mutableListOf()
                    if (msg != null) message.value = msg
                    println("getWaybillGisTrail-error-stateCode---$stateCode---msg--$msg")
                    LogUtils.d("getWaybillGisTrail-error-stateCode---$stateCode---msg--$msg")
                }
            })
    }

    /* 查询运单物流轨迹 */
    @SuppressLint("CheckResult")
    fun queryTraceRecords() {
        val req = BWaybillTraceReq()
        // The request carries a list holding just this one bill code.
        req.billCodes = mutableListOf()
        req.billCodes.add(mOrderBillReq.billCode)
        loadStatus.value = LoadStatus.LOADING
        HttpRequests.postMessageWithHeaders("getTractRecord", JsonUtils.toJson(req), null)
            .subscribe(object : TypedResultObserver<Any>() {
                override fun onNext(t: Any) {
                    LogUtils.d("getWaybillTraceInfo-onNextObjectResult---t---$t")
                    // The untyped result is serialized back to JSON and parsed with Gson into a
                    // list of BWaybillTraceInfo, of which only the first entry's traceRecordCOList
                    // is shown.
                    val type: Type = object : TypeToken<List<BWaybillTraceInfo>>() {}.type
                    val traceList = Gson().fromJson<MutableList<BWaybillTraceInfo>>(
                        JsonUtils.toJson(t), type
                    )
                    if (traceList.isNotEmpty()) {
                        // clear() empties the old list in place without assigning a new value; if
                        // the first entry has no traceRecordCOList, that same emptied list, or
                        // null, is handed to the adapter.
                        traceRecordsLiveData.value?.clear()
                        if (traceList[0]?.traceRecordCOList != null) {
                            traceRecordsLiveData.value = mutableListOf<BWaybillTraceRecordItem>().apply {
                                addAll(traceList[0].traceRecordCOList!!)
                            }
                        }
                        mAdapter.setList(traceRecordsLiveData.value)
                    } else {
                        traceRecordsLiveData.value?.clear()
                        mAdapter.setList(null)
                    }

                    LogUtils.d("getWaybillTraceInfo-onNextObjectResult----traceRecordCOList--${traceRecordsLiveData}")
                    loadStatus.value = LoadStatus.SUCCESS
                    // The route query runs only after the trace request finishes, on both this
                    // path and the error path.
                    queryGisTrail()
                }

                override fun showError(msg: String?, stateCode: String?) {
                    loadStatus.value = LoadStatus.FAIL
                    if (msg != null) message.value = msg
                    LogUtils.d("getWaybillTraceInfo-error-stateCode---$stateCode---msg--$msg")
                    queryGisTrail()

                }
            })
    }


    /**
     * 校验运单参数
     */
    fun validateOrderBill(orderBill: BOrderBillReq): Boolean {
        //验证字段
        if (orderBill.billCode == null) {
            // A null billCode posts the message, sets loading to true and returns false without
            // storing the request, so mOrderBillReq stays unset.
            message.value = "运单号不能为空"
            loading.value = true
            return false
        }

        mOrderBillReq = orderBill
        return true
    }

}

/*
 * Loads one older work order by its code and exposes it through workOrder. The page's load status
 * and refresh status are updated from the outcome of the request.
 */
package cn.obvatra.zhongtong.module.complaint.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.obvatra.zhongtong.module.complaint.model.req.OldWorkOrderReq
import cn.obvatra.zhongtong.module.complaint.model.resp.OldWorkOrder
import com.brivitro.base.model.RefreshStatus
import com.brivitro.base.viewmodel.HttpViewModel
import com.brivitro.loadview.LoadStatus
import com.brivitro.ztohttp.ext.createService
import app.complaint.api.WorkOrderApi

/**
 * 投诉详情
 */
class ComplaintOldDetailsViewModel : HttpViewModel() {

    private val workOrderData = MutableLiveData<OldWorkOrder>()
    val workOrder: LiveData<OldWorkOrder> = workOrderData

    private val service by lazy {
        createService(WorkOrderApi::class.java)
    }

    fun loadWorkOrder(workOrderCode: String) {
        // executeResult writes a successful response into workOrderData. Whether the call succeeds
        // or fails, onFinish always marks the refresh as finished.
        service.getOldWorkOrder(OldWorkOrderReq(id = workOrderCode)).executeResult(
            data = workOrderData,
            onFail = {
                if (workOrderData.value == null) {
                    // The failure page is shown only when nothing has loaded yet. If a refresh
                    // fails after an earlier success, the previous work order stays on screen.
                    loadStatus.value = LoadStatus.FAIL
                }
            },
            onFinish = {
                refreshStatus.value = RefreshStatus.FINISH
            }
        )
    }
}

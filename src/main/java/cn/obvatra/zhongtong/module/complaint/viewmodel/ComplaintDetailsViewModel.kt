/*
 * Loads one complaint work order and the waybill tied to it, and sends the user's remind and
 * return-visit actions for that order. loadWorkOrder starts the work-order request and the waybill
 * requests together, and their results land in two LiveData fields the screen observes. The
 * waybill status may arrive before or after the waybill itself, so it is kept in waybillStatus and
 * merged by whichever callback runs second. The three actions read the loaded work order, so they
 * do nothing until a load has succeeded; on success each posts an event and refetches the order.
 */
package cn.obvatra.zhongtong.module.complaint.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.complaint.api.WorkOrderApi
import cn.obvatra.zhongtong.module.complaint.model.ComplaintWaybillData
import cn.obvatra.zhongtong.module.complaint.model.toComplaintWaybillData
import cn.obvatra.zhongtong.module.complaint.model.req.RemindWorkOrderReq
import cn.obvatra.zhongtong.module.complaint.model.req.WorkOrderReq
import cn.obvatra.zhongtong.module.complaint.model.req.badVisitWorkOrderReq
import cn.obvatra.zhongtong.module.complaint.model.req.goodVisitWorkOrderReq
import cn.obvatra.zhongtong.module.complaint.model.resp.WorkOrder
import cn.obvatra.zhongtong.module.complaint.model.resp.getCreateProgress
import cn.obvatra.zhongtong.module.complaint.model.resp.getProcessingProgress
import cn.obvatra.zhongtong.module.query.model.getBillDes
import cn.obvatra.zhongtong.module.query.model.req.OrderBillReq
import com.brivitro.base.ext.postEvent
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.model.RefreshStatus
import com.brivitro.base.viewmodel.HttpViewModel
import com.brivitro.loadview.LoadStatus
import com.brivitro.ztohttp.ext.createService
import api.ExpressApi

/**
 *   @desc : 投诉详情
 *
 */
class ComplaintDetailsViewModel : HttpViewModel() {
    /**
     * Null until the first successful fetch; the actions and reloadWorkOrder take the work order
     * code from it.
     */
    private val workOrderData = MutableLiveData<WorkOrder?>()
    val workOrderLiveData: LiveData<WorkOrder?> = workOrderData

    private val waybillData = MutableLiveData<ComplaintWaybillData?>()
    val waybillLiveData: LiveData<ComplaintWaybillData?> = waybillData

    /**
     * Status from the waybill details call, cached so that a waybill answer arriving later can
     * still carry it.
     */
    private var waybillStatus: Int? = null

    private val mService by lazy { createService(WorkOrderApi::class.java) }

    private val queryService by lazy { createService(ExpressApi::class.java) }

    /**
     * Refetches the current order by its own code after an action; with nothing loaded it sends
     * nothing, and on failure the old order stays.
     */
    private fun reloadWorkOrder() {
        workOrderData.value?.let {
            mService.getWorkOrder(WorkOrderReq(it.workOrderCode)).executeResult(onSuccess = { order -> workOrderData.value = order })
        }
    }

    /**
     * The requests run with no ordering between them; only the work-order request drives the
     * refresh and failure states.
     */
    fun loadWorkOrder(workOrderCode: String, billCode: String?, orderCode: String?) {
        mService.getWorkOrder(WorkOrderReq(workOrderCode)).executeResult(
            onFinish = {
                refreshStatus.value = RefreshStatus.FINISH
            },
            onFail = {
                if (workOrderData.value == null) {
                    // A failed refresh keeps showing the old order; the fail screen appears only
                    // when nothing was loaded yet.
                    loadStatus.value = LoadStatus.FAIL
                }
            },
            onSuccess = {
                workOrderData.value = it
            }
        )
        // If the status already came in, it overrides the status from the bill conversion;
        // otherwise the converted bill is used as is.
        queryService.getOrderBill(
                OrderBillReq(
                    billCode = billCode,
                    orderCode = orderCode
                )
            ).executeResult(
            showLoading = false,
            onSuccess = {
                waybillData.value = waybillStatus?.let { waybillStatus ->
                    it.toComplaintWaybillData().copy(
                        billStatus = waybillStatus,
                        billStatusDes = getBillDes(waybillStatus)
                    )
                } ?: it.toComplaintWaybillData()
            }
        )
        // A null or empty billCode skips the details call, so the status stays whatever the bill
        // conversion gives.
        if (billCode?.isNotEmpty() == true) {
            // When the bill has not arrived yet, the status is only cached and later applied by
            // the bill callback.
            queryService.getWaybillDetails(
                    OrderBillReq(
                        billCode = billCode,
                        orderCode = orderCode
                    )
                ).executeResult(
                showLoading = false,
                onSuccess = { res ->
                    waybillStatus = res.waybillStatus
                    waybillData.value?.let { waybill ->
                        waybillData.value = waybill.copy(
                            billStatus = res.waybillStatus,
                            billStatusDes = getBillDes(res.waybillStatus)
                        )
                    }
                }
            )
        }
    }

    fun remindWorkOrder(dialog: () -> Unit) {
        workOrderData.value?.let {
            // Sends nothing unless the create or the processing progress step allows a remind.
            if (it.getCreateProgress()?.allowRemind != true && it.getProcessingProgress()?.allowRemind != true) {
                return
            }
            mService.remindWorkOrder(
                    RemindWorkOrderReq(
                        workOrderCode = it.workOrderCode,
                        remark = ""
                    )
                ).executeResult(
                checkFail = { _, code ->
                    if (code == "E0501") {
                        // Only code E0501 calls the given dialog and returns false; any other code
                        // returns true.
                        dialog()
                        false
                    } else true
                },
                onSuccess = {
                    10.toEventMessage(type = 10).postEvent()
                    message.value = "催单成功，我们会尽快处理"
                    reloadWorkOrder()
                }
            )
        }
    }

    /**
     * Sends a bad return visit carrying the user's remark; success refetches the order.
     */
    fun returnVisitWorkOrderBad(remark: String, dialog: () -> Unit) {
        workOrderData.value?.let {
            mService.returnVisitWorkOrder(
                    badVisitWorkOrderReq(workOrderCode = it.workOrderCode, remark = remark)
                ).executeResult(
                checkFail = { _, code ->
                    if (code == "E0501") {
                        dialog()
                        false
                    } else true
                },
                onSuccess = {
                    10.toEventMessage(type = 10).postEvent()
                    reloadWorkOrder()
                }
            )
        }
    }

    /**
     * Same flow as the bad visit, but with no remark.
     */
    fun returnVisitWorkOrderGood(dialog: () -> Unit) {
        workOrderData.value?.let {
            mService.returnVisitWorkOrder(goodVisitWorkOrderReq(it.workOrderCode)).executeResult(
                checkFail = { _, code ->
                    if (code == "E0501") {
                        dialog()
                        false
                    } else true
                },
                onSuccess = {
                    10.toEventMessage(type = 10).postEvent()
                    reloadWorkOrder()
                }
            )
        }
    }

}

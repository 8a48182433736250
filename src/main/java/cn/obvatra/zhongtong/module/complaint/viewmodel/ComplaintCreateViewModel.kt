/*
 * Builds one complaint work-order request in LiveData, lets the screen fill it field by field, and
 * sends it. Each setter trims its input and copies the current request, or emptyCreateWorkOrderReq
 * when none exists yet, with only its own fields changed, so calls may come in any order and
 * earlier fields are kept. canSubmit is derived from that request for the UI. submit re-validates,
 * posts toast text to message, then calls createWorkOrder. getWaybillDetail looks up a bill code
 * and reports its status through a callback.
 */
package cn.obvatra.zhongtong.module.complaint.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.complaint.model.ComplaintCreateReasonData
import cn.obvatra.zhongtong.module.complaint.model.CreateReasonBillStatusCode
import cn.obvatra.zhongtong.module.complaint.model.req.CreateWorkOrderReq
import cn.obvatra.zhongtong.module.complaint.model.req.emptyCreateWorkOrderReq
import cn.obvatra.zhongtong.module.query.model.req.OrderBillReq
import com.brivitro.base.common.BaseApplication
import com.brivitro.base.ext.createEventMessage
import com.brivitro.base.ext.postEvent
import com.brivitro.base.viewmodel.HttpViewModel
import com.brivitro.utils.common.RegexUtils
import com.brivitro.ztohttp.ext.createService
import api.ExpressApi
import app.complaint.api.WorkOrderApi

class ComplaintCreateViewModel : HttpViewModel() {
    private val mService by lazy { WorkOrderApi::class.java.createService() }
    private val queryService by lazy { ExpressApi::class.java.createService() }

    private val _mCreateWorkOrderReq = MutableLiveData<CreateWorkOrderReq>()
    private val createWorkOrderReqData = _mCreateWorkOrderReq as LiveData<CreateWorkOrderReq>

    val workOrderReq get() = createWorkOrderReqData
    /**
     * As mapped LiveData, this has a value only once the request has been set and the result is
     * observed; until then it is null.
     */
    val canSubmit: LiveData<Boolean> = createWorkOrderReqData.map {
        with(it) {
            var result = true
            // One of billCode or orderCode is enough here. The placeholder "ERROR_BILL_CODE"
            // counts as present, so a request with only that bill code passes this check but is
            // rejected in submit().
            if (billCode.isNullOrEmpty() && orderCode.isNullOrEmpty()) {
                result = false
            }
            // remark needs 10 chars after trimming, since setReason trims it; the mobile format is
            // checked only in submit().
            result and !(contactName.isEmpty() ||
                    contactMobile.isEmpty() ||
                    workOrderType.isEmpty() ||
                    workOrderReason.isEmpty() ||
                    remark.length < 10)
        }
    }

    fun setReason(complaintCreateReasonData: ComplaintCreateReasonData) {
        // Writing value goes through LiveData.setValue, so this and the other setters must be
        // called on the main thread.
        _mCreateWorkOrderReq.value = (_mCreateWorkOrderReq.value ?: emptyCreateWorkOrderReq).copy(
            workOrderType = complaintCreateReasonData.complaintType,
            workOrderReason = complaintCreateReasonData.complaintReason,
            remark = complaintCreateReasonData.reasonDesc.trim(),
        )
    }

    fun setContactMobile(contactMobile: String) {
        _mCreateWorkOrderReq.value = (_mCreateWorkOrderReq.value ?: emptyCreateWorkOrderReq).copy(
            contactMobile = contactMobile.trim(),
        )
    }

    fun setContactName(contactName: String) {
        _mCreateWorkOrderReq.value = (_mCreateWorkOrderReq.value ?: emptyCreateWorkOrderReq).copy(
            contactName = contactName.trim(),
        )
    }

    fun setOrderCode(orderCode: String) {
        _mCreateWorkOrderReq.value = (_mCreateWorkOrderReq.value ?: emptyCreateWorkOrderReq).copy(
            orderCode = orderCode.trim(),
        )
    }

    fun setBillCode(billCode: String) {
        _mCreateWorkOrderReq.value = (_mCreateWorkOrderReq.value ?: emptyCreateWorkOrderReq).copy(
            billCode = billCode.trim(),
        )
    }

    fun submit(onFailure: () -> Unit, onSuccess: (String) -> Unit) {
        // Stops only on an explicit false; a null value, as when nothing observes canSubmit, falls
        // through to the checks below.
        if (canSubmit.value == false) return

        // With no request set yet, nothing is sent and neither callback runs.
        _mCreateWorkOrderReq.value?.let { req ->
            if (req.billCode.isNullOrEmpty() || req.billCode == "ERROR_BILL_CODE") {
                if (req.orderCode.isNullOrEmpty()) {
                    message.value = BaseApplication.context.getString(R.string.toast_error_bill)
                    return
                }
            }
            if (req.contactName.isEmpty()) {
                message.value = "请输入联系人"
                return
            }
            // Only here is the mobile number matched against RegexUtils.isMobileNumber; the checks
            // run in field order and stop at the first message.
            if (req.contactMobile.isEmpty() || !RegexUtils.isMobileNumber(req.contactMobile)) {
                message.value = "请输入正确的联系电话"
                return
            }
            if (req.workOrderType.isEmpty()) {
                message.value = "请选择投诉类型"
                return
            }
            if (req.workOrderReason.isEmpty()) {
                message.value = "请选择投诉原因"
                return
            }
            if (req.remark.isEmpty()) {
                message.value = "请输入问题描述"
                return
            }
            if (req.remark.length < 10) {
                message.value = "问题描述至少输入10个字"
                return
            }

            // On failure the caller's onFailure runs. On success an event built from these fixed
            // arguments is posted first, then onSuccess gets the returned string.
            mService.createWorkOrder(req).executeResult(checkFail = { msg, stateCode ->
                onFailure()
                false
            }) {
                createEventMessage(10, "", 10, null, "").postEvent()
                onSuccess(it)
            }
        }
    }

    // 查询运单详情，查询失败时以 ERROR_BILL_CODE 回调
    fun getWaybillDetail(
        billCode: String,
        billStatusChange: (billCode: String, billStatus: Int) -> Unit,
    ) {
        // A bill code equal to the one already stored skips both the query and the callback, and
        // the stored code changes only through setBillCode.
        if (_mCreateWorkOrderReq.value?.billCode == billCode) {
            return
        }

        // Both a failed call and a response without a bill code report "ERROR_BILL_CODE" with the
        // default status, so callers store it and submit() treats it as missing.
        queryService.getWaybillDetails(OrderBillReq(billCode))
            .executeResult(checkFail = { _, _ ->
                false
            }, onFail = {
                message.value = BaseApplication.context.getString(R.string.toast_error_bill)
                billStatusChange("ERROR_BILL_CODE", CreateReasonBillStatusCode.Default.code)
            }, onSuccess = {
                if (it.billCode != null) {
                    // A found waybill reports its own bill code and waybillStatus, not the code
                    // passed in.
                    billStatusChange(it.billCode, it.waybillStatus)
                } else {
                    message.value = BaseApplication.context.getString(R.string.toast_error_bill)
                    billStatusChange("ERROR_BILL_CODE", CreateReasonBillStatusCode.Default.code)
                }
            })
    }
}

/*
 * Loads received-parcel query results page by page and turns each item's prescriptionStatus into
 * display fields: a bill status, a progress step out of 6, a description and its action buttons.
 * createRequest builds the request from pageIndex and the filter's keyword and time range. It then
 * runs applyBillStatus on every returned item and passes the same list on.
 */
package cn.obvatra.zhongtong.module.query.viewmodel

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.query.model.Empty
import cn.obvatra.zhongtong.module.query.model.FunEntity
import cn.obvatra.zhongtong.module.query.model.getBillDes
import cn.obvatra.zhongtong.module.query.model.req.ReceiverExpressReq
import cn.obvatra.zhongtong.module.query.model.resp.IExpressResult
import cn.obvatra.zhongtong.module.query.model.resp.ReceiverExpressResp
import cn.obvatra.zhongtong.module.query.ui.adapter.ReceiverExpressAdapter
import com.brivitro.base.common.BaseApplication
import app.network.observer.BaseResultObserver

/**
 * @Description 收件查询ViewModel
 */
class ReceiverExpressViewModel : BaseExpressViewModel<ReceiverExpressResp>() {

    init {
        adapter = ReceiverExpressAdapter()
    }

    override fun createRequest(): BaseResultObserver<IExpressResult<ReceiverExpressResp>> {
        val request = ReceiverExpressReq(pageIndex).apply {
            keyword = filter.keyword
            startTime = filter.startTime
            endTime = filter.endTime
        }
        return mService.getOrderReceiver(request).executeRequest {
            forEach {
                applyBillStatus(it)
            }
            this
        }
    }

    private fun applyBillStatus(item: ReceiverExpressResp) {
        // Nonzero statuses shift up by one. For example, prescriptionStatus 3 gives billStatus 4,
        // curProcess 5, and the share and reminder actions; prescriptionStatus 5 gives 6, with
        // share and return.
        item.billStatus = if (item.prescriptionStatus == 0) Empty.code else item.prescriptionStatus + 1
        item.maxProcess = 6
        item.curProcess = item.billStatus + 1
        item.waybillDes = getBillDes(item.billStatus)
        // A fresh list each time keeps actions from piling up if the same item is processed again.
        item.funEntity = arrayListOf()
        when (item.billStatus) {
            4 -> {
                item.funEntity += FunEntity(BaseApplication.context.getString(R.string.text_share))
                item.funEntity += FunEntity(BaseApplication.context.getString(R.string.order_reminder_simple))
            }
            6 -> {
                item.funEntity += FunEntity(BaseApplication.context.getString(R.string.text_share))
                item.funEntity += FunEntity(BaseApplication.context.getString(R.string.order_return))
            }
            else -> {
                item.funEntity += FunEntity(BaseApplication.context.getString(R.string.text_share))
            }
        }
    }
}

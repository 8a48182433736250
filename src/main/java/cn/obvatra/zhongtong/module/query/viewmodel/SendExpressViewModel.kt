/*
 * Drives a paged list of sent orders. Each page request carries the current page index and the
 * filter's keyword and time range, and every returned item goes through bindStatus before it is
 * shown. bindStatus derives billStatus from prescriptionStatus or from the status text, then sets
 * the progress values, the description and the action entries for that status. deleteOrder calls
 * the service and, on an empty success, posts an event carrying the order code and sets a success
 * message. removeByOrderCode and markCanceled change the shared items list in place and tell the
 * adapter, adding the header count to every row position.
 */
package cn.obvatra.zhongtong.module.query.viewmodel

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.query.model.Canceled
import cn.obvatra.zhongtong.module.query.model.Dispatching
import cn.obvatra.zhongtong.module.query.model.FunEntity
import cn.obvatra.zhongtong.module.query.model.Pending
import cn.obvatra.zhongtong.module.query.model.Signed
import cn.obvatra.zhongtong.module.query.model.getBillDes
import com.brivitro.base.common.BaseApplication
import cn.obvatra.zhongtong.module.query.model.req.DeleteOrderReq
import cn.obvatra.zhongtong.module.query.model.req.SendExpressReq
import cn.obvatra.zhongtong.module.query.model.resp.IExpressResult
import cn.obvatra.zhongtong.module.query.model.resp.SendExpressResp
import cn.obvatra.zhongtong.module.query.ui.adapter.SendExpressAdapter
import app.network.observer.BaseResultObserver
import com.brivitro.base.ext.postEvent
import com.brivitro.base.ext.toEventMessage
import com.brivitro.loadview.LoadStatus

class SendExpressViewModel : BaseExpressViewModel<SendExpressResp>() {

    init {
        adapter = SendExpressAdapter()
    }

    override fun createRequest(): BaseResultObserver<IExpressResult<SendExpressResp>> {
        val req = SendExpressReq(pageIndex)
        req.keyword = filter.keyword
        req.startTime = filter.startTime
        req.endTime = filter.endTime
        // bindStatus is applied to each received item through onEach, so the derived fields are
        // set before the list shows the item.
        return mService.getOrderSendList(req).executeRequest { onEach { bindStatus(it) } }
    }

    fun deleteOrder(position: Int) {
        // The position must be a valid index into items, or this lookup throws. The code is read
        // here, so the event and the message use it even if the list changes while the request
        // runs.
        val orderCode = items[position].orderCode
        mService.deleteOrder(DeleteOrderReq(listOf(orderCode)))
            .executeResult(onSuccessEmpty = {
                orderCode.toEventMessage(type = 12288).postEvent()
                message.value = BaseApplication.context.getString(R.string.delete_success)
            })
    }

    fun removeByOrderCode(orderCode: String) {
        var position: Int = -1
        // The whole list is scanned. With duplicate codes the last match wins, and with no match
        // position stays -1, so nothing is removed.
        items.forEachIndexed { index, bean ->
            if (bean.orderCode == orderCode) {
                position = index
            }
        }
        if (position < 0) return
        removeItem(position)
    }

    fun markCanceled(orderCode: String) {
        // changed defaults to 0, so when no item matches, row 0 plus the header count is still
        // refreshed. When several items match, only the last index is notified.
        var changed: Int = 0

        items.forEachIndexed { index, bean ->
            if (bean.orderCode == orderCode) {
                bean.status = "Canceled"
                bindStatus(bean)
                changed = index
            }
        }

        adapter.setDiffNewData(items)
        adapter.notifyItemChanged(changed + adapter.headerLayoutCount)
    }

    /**
     * Shows the empty state once the last row is gone. totalCount drops by one, and the summary is
     * refreshed after the list is updated.
     */
    private fun removeItem(position: Int) {
        items.removeAt(position)
        if (items.isEmpty()) {
            loadStatus.value = LoadStatus.EMPTY
            adapter.notifyDataSetChanged()
        } else {
            // Adapter positions include header rows, so with one header, item 2 is notified as row
            // 3.
            adapter.notifyItemRemoved(position + adapter.headerLayoutCount)
        }
        adapter.setDiffNewData(items)
        totalCount -= 1
        updateSummary()
    }

    private fun bindStatus(resp: SendExpressResp) {
        // For example, prescriptionStatus 0 with status "EnclosedPiece" gives billStatus 1 and
        // curProcess 2. prescriptionStatus 2 gives billStatus 3 and curProcess 4, whatever the
        // status text.
        resp.billStatus = if (resp.prescriptionStatus == 0) {
            when (resp.status) {
                "PendingParts" -> 0
                "EnclosedPiece" -> 1
                "ExpressDelivery" -> 1
                "Canceled" -> -1
                else -> -1
            }
        } else {
            resp.prescriptionStatus + 1
        }
        resp.maxProcess = 6
        resp.curProcess = resp.billStatus + 1
        resp.waybillDes = getBillDes(resp.billStatus)
        // The action list is rebuilt from empty, so calling bindStatus again, as markCanceled
        // does, adds no duplicate entries.
        resp.funEntity = mutableListOf()
        when (resp.billStatus) {
            Canceled.code -> {
                resp.funEntity += FunEntity(BaseApplication.context.getString(R.string.order_send_again))
                resp.funEntity += FunEntity(BaseApplication.context.getString(R.string.order_delete))
            }
            Pending.code -> {
                resp.funEntity += FunEntity(BaseApplication.context.getString(R.string.text_share))
                if (resp.orderType == 100 && resp.waybillCode.isNullOrEmpty()) {
                    resp.funEntity += FunEntity(BaseApplication.context.getString(R.string.change_order))
                }
                if (resp.orderType == 1 && (!resp.tradeBases.isNullOrEmpty()
                        && resp.tradeBases.any { it.tradeStatusCode == 10 || it.tradeStatusCode == 99 })
                ) {
                    // For orderType 1, when any trade has status code 10 or 99, the pending
                    // actions stop at share and skip the print check.
                    return
                }
                //未打印时显示 打印订单 按钮
                if (resp.orderType == 1 && resp.printStatus == "NotPrint") {
                    resp.funEntity += FunEntity("打印订单")
                }
            }
            Dispatching.code -> {
                resp.funEntity += FunEntity(BaseApplication.context.getString(R.string.text_share))
                resp.funEntity += FunEntity(BaseApplication.context.getString(R.string.order_reminder_simple))
            }
            Signed.code -> {
                resp.funEntity += FunEntity(BaseApplication.context.getString(R.string.text_share))
                resp.funEntity += FunEntity(BaseApplication.context.getString(R.string.order_send_again))
            }
            else -> {
                resp.funEntity += FunEntity(BaseApplication.context.getString(R.string.text_share))
            }
        }
    }

}

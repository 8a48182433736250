/*
 * Loads pages of sent waybills and turns each item's statuses into a step, progress, description
 * and action buttons. It also supports two local edits: marking an order canceled and deleting
 * one. handleWaybill is the one place where statuses become buttons, so updateCancelOrder runs it
 * again after changing the status text. deleteOrder removes the row only after the server reports
 * success, then updates the adapter and the load state.
 */
package cn.obvatra.zhongtong.query.viewmodel

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.query.model.FunEntity
import cn.obvatra.zhongtong.query.model.getBillDes
import cn.obvatra.zhongtong.query.model.req.DeleteOrderReq
import cn.obvatra.zhongtong.query.model.req.SendExpressReq
import cn.obvatra.zhongtong.query.model.resp.SendExpressResp
import cn.obvatra.zhongtong.query.ui.adapter.SendExpressAdapter
import com.brivitro.base.ext.getString
import com.brivitro.loadview.LoadStatus

class SendExpressViewModel : BaseExpressViewModel<SendExpressResp>() {

    init {
        setAdapter(SendExpressAdapter())
    }

    fun updateCancelOrder(orderCode: String) {
        // If no order matches, index stays 0 and the first row is refreshed. If several match, the
        // last matching position is the one refreshed.
        var index = 0
        list.forEachIndexed { position, any ->
            if (any.orderCode == orderCode) {
                any.status = "Canceled"
                handleWaybill(any)
                index = position
            }
        }
        adapter.setDiffNewData(list)
        adapter.notifyItemChanged(index)
    }

    override fun getSpecificData() {
        val service = mService
        val req = SendExpressReq(pageIndex).apply {
            keyword = filterEntity.keyword
        }
        requestList(service.getSendExpress(req)) {
            forEach { waybill -> handleWaybill(waybill) }
            this
        }
    }

    private fun handleWaybill(waybill: SendExpressResp) {
        waybill.apply {
            billStatus = when (waybill.prescriptionStatus) {
                // With prescriptionStatus 0, the text status decides: Canceled and unknown values
                // give -1, ExpressDelivery or EnclosedPiece give 1, and PendingParts gives 0.
                // Otherwise the value moves up by one, so 5 becomes 6.
                0 -> when (waybill.status) {
                    "Canceled" -> -1
                    "ExpressDelivery", "EnclosedPiece" -> 1
                    "PendingParts" -> 0
                    else -> -1
                }
                else -> waybill.prescriptionStatus + 1
            }
            maxProcess = 6
            curProcess = waybill.billStatus + 1
            waybillDes = getBillDes(waybill.billStatus)
            funEntity = arrayListOf()
        }

        // Status -1 offers send-again and delete, 4 offers share and reminder, 6 offers share and
        // send-again, and every other status offers share only.
        when (waybill.billStatus) {
            -1 -> {
                waybill.funEntity += FunEntity(waybill.getString(R.string.order_send_again))
                waybill.funEntity += FunEntity(waybill.getString(R.string.order_delete))
            }
            4 -> {
                waybill.funEntity += FunEntity(waybill.getString(R.string.text_share))
                waybill.funEntity += FunEntity(waybill.getString(R.string.order_reminder_simple))
            }
            6 -> {
                waybill.funEntity += FunEntity(waybill.getString(R.string.text_share))
                waybill.funEntity += FunEntity(waybill.getString(R.string.order_send_again))
            }
            else -> {
                waybill.funEntity += FunEntity(waybill.getString(R.string.text_share))
            }
        }
    }

    fun deleteOrder(position: Int) {
        // position is read again inside the success callback, so the list must not shift between
        // the request and the reply.
        mService.deleteOrder(DeleteOrderReq(listOf(list[position].orderCode))).request(onSuccessMessage = {
            list.removeAt(position)
            if (list.isEmpty()) {
                // Removing the last item switches the view to EMPTY and refreshes the whole
                // adapter instead of animating a single removal.
                loadStatus.value = LoadStatus.EMPTY
                adapter.notifyDataSetChanged()
            } else {
                adapter.notifyItemRemoved(position)
            }
            adapter.setDiffNewData(list)
            toastMessage.value = this.getString(R.string.delete_success)
        })
    }

}

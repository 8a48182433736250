/*
 * Loads pages of received waybills filtered by keyword and prepares each item for display before
 * the list shows it. The adapter is set at construction. getSpecificData builds the page request,
 * and the result block passes every returned waybill through handleWaybill. handleWaybill works
 * out the status step, progress, description and action buttons.
 */
package cn.obvatra.zhongtong.query.viewmodel

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.query.model.Empty
import cn.obvatra.zhongtong.query.model.FunEntity
import cn.obvatra.zhongtong.query.model.getBillDes
import cn.obvatra.zhongtong.query.model.req.ReceiverExpressReq
import cn.obvatra.zhongtong.query.model.resp.ReceiverExpressResp
import cn.obvatra.zhongtong.query.ui.adapter.ReceiverExpressAdapter
import com.brivitro.base.ext.getString

class ReceiverExpressViewModel : BaseExpressViewModel<ReceiverExpressResp>() {

    init {
        setAdapter(ReceiverExpressAdapter())
    }

    override fun getSpecificData() {
        val service = mService
        val req = ReceiverExpressReq(pageIndex).apply {
            keyword = filterEntity.keyword
        }
        // The block changes the items in place and returns the same list.
        requestList(service.getReceiverExpress(req)) {
            forEach { waybill -> handleWaybill(waybill) }
            this
        }
    }

    private fun handleWaybill(waybill: ReceiverExpressResp) {
        waybill.apply {
            // A prescriptionStatus of 0 maps to Empty.code. Any other value moves up by one, so 3
            // becomes billStatus 4 and later gets the share and reminder actions.
            billStatus = when (waybill.prescriptionStatus) {
                0 -> Empty.code
                else -> waybill.prescriptionStatus + 1
            }
            maxProcess = 6
            // Progress runs one ahead of billStatus against a fixed maximum of 6; for example,
            // billStatus 4 shows as step 5 of 6.
            curProcess = billStatus + 1
            waybillDes = getBillDes(billStatus)
            // The action list is replaced before the buttons are added, so processing a waybill
            // again does not duplicate them.
            funEntity = arrayListOf()
        }

        // Status 4 adds a reminder, status 6 adds a return action, and every status gets share.
        when (waybill.billStatus) {
            4 -> {
                waybill.funEntity += FunEntity(waybill.getString(R.string.text_share))
                waybill.funEntity += FunEntity(waybill.getString(R.string.order_reminder_simple))
            }
            6 -> {
                waybill.funEntity += FunEntity(waybill.getString(R.string.text_share))
                waybill.funEntity += FunEntity(waybill.getString(R.string.order_return))
            }
            else -> {
                waybill.funEntity += FunEntity(waybill.getString(R.string.text_share))
            }
        }
    }

}

/*
 * Sends a waybill's receive-way choice, made from its bill code, order code and receive way, to
 * the express API. The success callback is called after the request ends, whether it succeeded or
 * failed.
 */
package cn.obvatra.zhongtong.module.query.viewmodel

import cn.obvatra.zhongtong.module.query.model.req.SetReceiptMethodReq
import com.brivitro.base.viewmodel.HttpViewModel
import com.brivitro.ztohttp.ext.createService
import api.ExpressApi

class SetReceiptMethodViewModel : HttpViewModel() {

    protected val api = createService(ExpressApi::class.java)

    fun saveWaybillReceiveWay(
        billCode: String,
        orderCode: String,
        receiveWay: Int,
        success: () -> Unit
    ) {
        api.setReceiveWay(SetReceiptMethodReq(billCode, orderCode, receiveWay))
            .executeResult(onSuccess = {
                success()
            }, onFail = {
                success()
            })
    }

}

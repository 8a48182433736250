/*
 * Feeds sent waybills into the shared PageViewModel paging flow. Its request lambda wraps its
 * argument in SendExpressReq, calls getOrderSendList and maps each response into an HttpResult
 * holding a PageResult of ComplaintWaybillData.
 */
package cn.obvatra.zhongtong.module.complaint.viewmodel

import api.ExpressApi
import cn.obvatra.zhongtong.module.complaint.model.ComplaintWaybillData
import cn.obvatra.zhongtong.module.complaint.model.resp.PageResult
import cn.obvatra.zhongtong.module.complaint.model.toComplaintWaybillData
import cn.obvatra.zhongtong.module.query.model.req.SendExpressReq
import com.brivitro.base.model.HttpResult
import com.brivitro.ztohttp.ext.createService
import io.reactivex.Observable

class SendWaybillViewModel : PageViewModel<ComplaintWaybillData>() {

    /**
     * Built on first use by the request lambda, then reused for later pages.
     */
    private val service: ExpressApi by lazy {
        createService(
            ExpressApi::class.java
        )
    }

    /**
     * Status, code and message pass through unchanged. A null result or item list becomes zeros
     * and an empty list, so an empty response gives PageResult(0, 0, 0, 0, []).
     */
    override fun createRequest(): CreateRequest<ComplaintWaybillData> = {
        service.getOrderSendList(SendExpressReq(it)).map { data ->
            HttpResult(
                data.status,
                data.statusCode,
                data.message,
                PageResult(
                    data.result?.totalCount ?: 0,
                    data.result?.totalPage ?: 0,
                    data.result?.pageIndex ?: 0,
                    data.result?.pageSize ?: 0,
                    data.result?.items?.map { item ->
                        item.toComplaintWaybillData()
                    } ?: listOf(),
                )
            )
        }
    }

}

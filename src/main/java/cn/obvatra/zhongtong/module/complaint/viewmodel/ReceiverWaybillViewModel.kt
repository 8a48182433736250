/*
 * Lists received-parcel waybills page by page for the complaint flow. Each page comes from the
 * express query API, and the response is converted into the PageResult shape that PageViewModel
 * expects. Each item is turned into ComplaintWaybillData. The response's status fields are carried
 * over unchanged, so a failure from the server still reads as a failure after the conversion.
 */
package cn.obvatra.zhongtong.module.complaint.viewmodel

import cn.obvatra.zhongtong.module.complaint.model.ComplaintWaybillData
import cn.obvatra.zhongtong.module.complaint.model.toComplaintWaybillData
import cn.obvatra.zhongtong.module.complaint.model.resp.PageResult
import cn.obvatra.zhongtong.module.query.model.req.ReceiverExpressReq
import cn.obvatra.zhongtong.module.query.model.resp.IExpressResult
import com.brivitro.base.model.HttpResult
import com.brivitro.ztohttp.ext.createService
import api.ExpressApi
import cn.obvatra.zhongtong.module.query.model.resp.ReceiverExpressResp
import io.reactivex.Observable

/**
 * 查询运单
 */
class ReceiverWaybillViewModel : PageViewModel<ComplaintWaybillData>() {

    private val service by lazy {
        createService(ExpressApi::class.java)
    }

    override fun createRequest(): (pageNo: Int) -> Observable<HttpResult<PageResult<ComplaintWaybillData>>> = { pageNo ->
        service.getOrderReceiver(ReceiverExpressReq(pageNo)).map {
            // The conversion runs inside the stream, so the caller receives an Observable of the
            // converted type directly.
            it.toComplaintWaybillPage()
        }
    }

    private fun HttpResult<out IExpressResult<ReceiverExpressResp>?>.toComplaintWaybillPage(): HttpResult<PageResult<ComplaintWaybillData>> {
        // A null result yields an empty page. For example, a failed response with no body gives
        // totalCount 0, totalPage 0, pageIndex 0, pageSize 0 and no items.
        val pageResult = PageResult(
            totalCount = result?.totalCount ?: 0,
            totalPage = result?.totalPage ?: 0,
            pageIndex = result?.pageIndex ?: 0,
            pageSize = result?.pageSize ?: 0,
            items = result?.items?.map {
                // Items keep the order the server returned them in.
                it.toComplaintWaybillData()
            } ?: emptyList()
        )
        // status, statusCode and message are copied as received, so any later check of these
        // fields sees the server's own values.
        return HttpResult(
            status = status,
            statusCode = statusCode,
            message = message,
            result = pageResult
        )
    }
}

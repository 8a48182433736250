/*
 * Lists the user's complaint work orders page by page. The paging logic comes from PageViewModel,
 * and this class only supplies the request for a given page number.
 */
package cn.obvatra.zhongtong.module.complaint.viewmodel

import cn.obvatra.zhongtong.module.complaint.model.req.PageReq
import cn.obvatra.zhongtong.module.complaint.model.resp.PageResult
import cn.obvatra.zhongtong.module.complaint.model.resp.WorkOrderList
import com.brivitro.base.model.HttpResult
import com.brivitro.ztohttp.ext.createService
import app.complaint.api.WorkOrderApi
import io.reactivex.Observable

/**
 * 查询投诉记录
 */
class ComplaintRecordViewModel : PageViewModel<WorkOrderList>() {

    private val service by lazy {
        createService(WorkOrderApi::class.java)
    }

    /**
     * Each call asks for page pageNo with the shared PAGE_SIZE. The service is created once, on
     * the first request.
     */
    override fun createRequest(): (pageNo: Int) -> Observable<HttpResult<PageResult<WorkOrderList>>> = { pageNo ->
        service.listWorkOrders(PageReq(pageIndex = pageNo, pageSize = PAGE_SIZE))
    }
}

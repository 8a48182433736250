/*
 * Retrofit service for complaint work orders: paging the list, reading old and current details,
 * creating, reminding and recording a return visit, plus fetching category configuration. Each
 * call posts its request object as the body and returns an Observable of HttpResult. No path has a
 * leading slash, so all of them resolve under the base URL's path. With RxJava's Retrofit adapter,
 * a request is made only when the returned Observable is subscribed.
 */
package app.complaint.api

import cn.obvatra.zhongtong.module.complaint.model.req.CreateWorkOrderReq
import cn.obvatra.zhongtong.module.complaint.model.req.OldWorkOrderReq
import cn.obvatra.zhongtong.module.complaint.model.req.PageReq
import cn.obvatra.zhongtong.module.complaint.model.req.RemindWorkOrderReq
import cn.obvatra.zhongtong.module.complaint.model.req.VisitWorkOrderReq
import cn.obvatra.zhongtong.module.complaint.model.req.WorkOrderReq
import cn.obvatra.zhongtong.module.complaint.model.resp.OldWorkOrder
import cn.obvatra.zhongtong.module.complaint.model.resp.PageResult
import cn.obvatra.zhongtong.module.complaint.model.resp.WorkOrder
import cn.obvatra.zhongtong.module.complaint.model.resp.WorkOrderList
import com.brivitro.base.model.HttpResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface WorkOrderApi {

    /**
     * 获取工单列表
     */
    @POST("listWorkOrder")
    fun listWorkOrders(@Body request: PageReq): Observable<HttpResult<PageResult<WorkOrderList>>>

    /**
     * 获取旧工单详情
     */
    @POST("Complaint_Detail")
    fun getOldWorkOrder(@Body request: OldWorkOrderReq): Observable<HttpResult<OldWorkOrder>>

    /**
     * 创建工单
     */
    @POST("createWorkOrder")
    fun createWorkOrder(@Body request: CreateWorkOrderReq): Observable<HttpResult<String>>

    /**
     * 查询工单详情
     */
    @POST("getWorkOrder")
    fun getWorkOrder(@Body request: WorkOrderReq): Observable<HttpResult<WorkOrder>>

    /**
     * 催单
     */
    @POST("remindWorkOrder")
    fun remindWorkOrder(@Body request: RemindWorkOrderReq): Observable<HttpResult<Boolean>>

    /**
     * 获取分类配置
     */
    @POST("getCategoryConfig")
    fun getCategoryConfig(): Observable<HttpResult<String>>

    /**
     * 工单回访
     */
    @POST("returnVisitWorkOrder")
    fun returnVisitWorkOrder(@Body request: VisitWorkOrderReq): Observable<HttpResult<Boolean>>
}

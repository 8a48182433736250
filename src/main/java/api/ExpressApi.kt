package api

import cn.obvatra.zhongtong.module.query.model.req.CancelOrderReq
import cn.obvatra.zhongtong.module.query.model.req.CourierCommentReq
import cn.obvatra.zhongtong.module.query.model.req.DeleteOrderReq
import cn.obvatra.zhongtong.module.query.model.req.ExpressManBaseInfoReq
import cn.obvatra.zhongtong.module.query.model.req.OrderBillReq
import cn.obvatra.zhongtong.module.query.model.req.ReceiverExpressReq
import cn.obvatra.zhongtong.module.query.model.req.SendExpressReq
import cn.obvatra.zhongtong.module.query.model.req.SetReceiptMethodReq
import cn.obvatra.zhongtong.module.query.model.req.ShowCourierCommentReq
import cn.obvatra.zhongtong.module.query.model.req.UrgeDispatchReq
import cn.obvatra.zhongtong.module.query.model.req.UrgingServiceReq
import cn.obvatra.zhongtong.module.query.model.resp.BillGisTrailResp
import cn.obvatra.zhongtong.module.query.model.resp.CourierCommentResult
import cn.obvatra.zhongtong.module.query.model.resp.IExpressResult
import cn.obvatra.zhongtong.module.query.model.resp.IsCanUrgingServiceResp
import cn.obvatra.zhongtong.module.query.model.resp.OrderDetailsResp
import cn.obvatra.zhongtong.module.query.model.resp.ReceiverExpressResp
import cn.obvatra.zhongtong.module.query.model.resp.SendExpressResp
import cn.obvatra.zhongtong.module.query.model.resp.WaybillDetailsResp
import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp

import com.brivitro.base.model.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 包裹,快件相关接口
 */
interface ExpressApi {

    /**
     *  获取快递员基础信息
     *
     * @param    req
     */
    @POST("getExpressmanBaseInfo")
    fun getExpressManBaseInfo(@Body req: ExpressManBaseInfoReq): Observable<HttpResult<ExpressManResp>>

    /**
     *
     * 获取订单详情
     *
     * @param    req
     */
    @POST("searchOrderDetailByOrderCodeOrBillCode")
    fun getOrderBill(@Body req: OrderBillReq): Observable<HttpResult<OrderDetailsResp>>

    /**
     *
     * 删除订单
     *
     * @param    req
     */
    @POST("Order_Delete")
    fun deleteOrder(@Body req: DeleteOrderReq): Observable<HttpResult<Nothing>>

    /**
     *
     * 检查快递员评价是否存在
     *
     * @param    req
     */
    @POST("CourierCommentService_IsExist")
    fun isCourierCommentExist(@Body req: ShowCourierCommentReq): Observable<HttpResult<CourierCommentResult>>

    /**
     *
     * 检查是否可以催单
     *
     * @param    req
     */
    @POST("IsCanUrgingService")
    fun isCanUrgingService(@Body req: OrderBillReq): Observable<HttpResult<IsCanUrgingServiceResp>>

    /**
     *
     * 保存运单的收件方式
     *
     * @param    req
     */
    @POST("saveWaybillReceiveWay")
    fun setReceiveWay(@Body req: SetReceiptMethodReq): Observable<HttpResult<Any>>

    /**
     *
     * 获取运单详情
     *
     * @param    req
     */
    @POST("searchWaybillDetailByOrderCodeOrBillCode")
    fun getWaybillDetails(@Body req: OrderBillReq): Observable<HttpResult<WaybillDetailsResp>>

    /**
     *
     * 查询寄件列表
     *
     * @param    req
     */
    @POST("Order_GetList")
    fun getOrderSendList(@Body req: SendExpressReq): Observable<HttpResult<IExpressResult<SendExpressResp>>>

    /**
     *
     *  查询收件列表
     *
     * @param    req
     */
    @POST("Order_GetReceiveList")
    fun getOrderReceiver(@Body req: ReceiverExpressReq): Observable<HttpResult<IExpressResult<ReceiverExpressResp>>>

    /**
     *
     * 查询运单轨迹
     *
     * @param    req
     */
    @POST("getBillRoute")
    fun getBillRoute(@Body req: OrderBillReq): Observable<HttpResult<BillGisTrailResp?>>

    /**
     *
     * 保存用户运单查询历史记录
     *
     * @param    req
     */
    @POST("saveUserBillSearchLog")
    fun orderBill(@Body req: OrderBillReq): Observable<HttpResult<Nothing>>

    /**
     *
     * 发送运单催单消息
     *
     * @param    req
     */
    @POST("urge_recieve")
    fun urgeReceive(@Body req: UrgingServiceReq): Observable<HttpResult<Any>>

    /**
     *
     * 取消订单
     *
     * @param    req
     */
    @POST("Order_Cancel")
    fun cancelOrder(@Body req: CancelOrderReq): Observable<HttpResult<Nothing>>

    /**
     *
     * 查询是否已确认收货
     *
     * @param    req
     */
    @POST("IsConfirm_Receipt")
    fun isConfirmReceipt(@Body req: OrderBillReq): Observable<HttpResult<Boolean>>

    /**
     *
     * 确认收货
     *
     * @param    req
     */
    @POST("Confirm_Receipt")
    fun confirmReceipt(@Body req: OrderBillReq): Observable<HttpResult<Nothing>>

    /**
     *
     * 写入快递员评论
     *
     * @param    req
     */
    @POST("CourierCommentService_Add")
    fun addCourierComment(@Body req: CourierCommentReq): Observable<HttpResult<CourierCommentResult>>

    /**
     *
     * 给快递员发送提醒
     *
     * @param    req
     */
    @POST("Reminder_Phone")
    fun remindPhone(@Body req: OrderBillReq): Observable<HttpResult<Nothing>>

    /**
     *
     * 催促运单派送
     *
     * @param    req
     */
    @POST("urge_dispatch")
    fun urgeDispatch(@Body req: UrgeDispatchReq): Observable<HttpResult<Nothing>>
}

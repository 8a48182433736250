/*
 * Retrofit declarations for sending a parcel: courier lookup by address, address text parsing,
 * price listing, order creation and updates, two-hour delivery info and quotes, premium
 * calculation, order detail search and a business-area check. Every call is a POST returning an
 * Observable of HttpResult, so a request only goes out once the caller subscribes. Paths beginning
 * with a slash resolve from the host root, while the others are appended to the base URL's path.
 */
package app.remote

import cn.obvatra.zhongtong.module.address.model.AddressInfo
import cn.obvatra.zhongtong.module.query.model.req.OrderBillReq
import cn.obvatra.zhongtong.module.query.model.resp.OrderDetailsResp
import cn.obvatra.zhongtong.module.send.model.req.AnalysisAddressReq
import cn.obvatra.zhongtong.module.send.model.req.BatchGetTwoHoursQuotedPriceRequest
import cn.obvatra.zhongtong.module.send.model.req.CalculatePremiumsRequest
import cn.obvatra.zhongtong.module.send.model.req.CheckSpringFestivalBusinessAreaReq
import cn.obvatra.zhongtong.module.send.model.req.CreateOrderReq
import cn.obvatra.zhongtong.module.send.model.req.DefaultExpressManReq
import cn.obvatra.zhongtong.module.send.model.req.ProductReq
import cn.obvatra.zhongtong.module.send.model.req.UpdateOrderReceiver
import cn.obvatra.zhongtong.module.send.model.req.UpdateParcelReq
import cn.obvatra.zhongtong.module.send.model.resp.AnalysisAddressResp
import cn.obvatra.zhongtong.module.send.model.resp.BatchGetTwoHoursQuotedPriceResponse
import cn.obvatra.zhongtong.module.send.model.resp.CheckSpringFestivalBusinessAreaResp
import cn.obvatra.zhongtong.module.send.model.resp.DefaultAddressResp
import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp
import cn.obvatra.zhongtong.module.send.model.resp.OrderResultResp
import cn.obvatra.zhongtong.module.send.model.resp.ProductResp
import cn.obvatra.zhongtong.module.send.model.resp.TwoHourInfoResp
import com.brivitro.base.model.HttpResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 寄件服务相关API
 */
interface SendApi {

    /**
     * Returns a single courier, not a list, for the address in the request body.
     */
    @POST("findMyExpressmanByAddress")
    fun findMyExpressmanByAddress(@Body req: DefaultExpressManReq): Observable<HttpResult<ExpressManResp>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root rather than relative
     * to the base URL.
     */
    @POST("/Word_AnalysisAddress")
    fun analysisAddress(@Body req: AnalysisAddressReq): Observable<HttpResult<AnalysisAddressResp>>


    //产品信息查询
    @POST("listPrice")
    fun listPrice(@Body req: ProductReq): Observable<HttpResult<ProductResp>>

    //专人直送创建订单
    @POST("/createExclusiveOrder")
    fun createExclusiveOrder(@Body req: CreateOrderReq): Observable<HttpResult<OrderResultResp>>

    //创建订单
    @POST("/createOrder")
    fun createOrder(@Body req: CreateOrderReq): Observable<HttpResult<OrderResultResp>>

    //修改下单信息
    @POST("updateParcelDate")
    fun updateParcelDate(@Body req: UpdateParcelReq): Observable<HttpResult<Any>>

    /**
     * The AddressInfo model itself is the request body, not a dedicated request type.
     */
    @POST("getTwoHoursExpressMan")
    fun getTwoHoursExpressMan(@Body req: AddressInfo): Observable<HttpResult<TwoHourInfoResp>>

    /**
     * Takes no arguments, so the request is posted without a body.
     */
    @POST("getDefaultSendAddress")
    fun getDefaultSendAddress(): Observable<HttpResult<DefaultAddressResp>>

    /**
     * The result is a bare Double wrapped in HttpResult, with no response model around it.
     */
    @POST("calculatePremiums")
    fun calculatePremiums(@Body req: CalculatePremiumsRequest): Observable<HttpResult<Double>>

    /**
     * The payload is typed Any, so no specific response model is parsed for it.
     */
    @POST("updateTwoHoursReceiveInfo")
    fun updateTwoHoursReceiveInfo(@Body req: UpdateOrderReceiver): Observable<HttpResult<Any>>

    /**
     * The Kotlin method name is shorter than the endpoint; only the path string reaches the
     * server.
     */
    @POST("searchOrderDetailByOrderCodeOrBillCode")
    fun searchOrderDetail(@Body req: OrderBillReq): Observable<HttpResult<OrderDetailsResp>>

    /**
     * Sends one batch request and gets one response, not a call per item.
     */
    @POST("batchGetTwoHoursQuotedPrice")
    fun batchGetTwoHoursQuotedPrice(@Body req: BatchGetTwoHoursQuotedPriceRequest): Observable<HttpResult<BatchGetTwoHoursQuotedPriceResponse>>

    @POST("checkSpringFestivalBusinessArea")
    fun checkSpringFestivalBusinessArea(@Body req: CheckSpringFestivalBusinessAreaReq): Observable<HttpResult<CheckSpringFestivalBusinessAreaResp>>

}

/*
 * Retrofit interface for the address book, address parsing, real-name check, order creation and
 * order lookup calls. Each method returns an RxJava Observable of HttpResult; with Retrofit's
 * RxJava adapter the request is made on subscribe, not when the method is called. Paths starting
 * with "/" resolve from the host root of the base URL, while those without it resolve against the
 * base URL's own path.
 */
package cn.obvatra.zhongtong.net.service;

import cn.obvatra.zhongtong.api.entity.request.AddAddressRequest;
import cn.obvatra.zhongtong.api.entity.request.AdressBean;
import cn.obvatra.zhongtong.api.entity.request.AdressInfoRequest;
import cn.obvatra.zhongtong.api.entity.request.AnalysisRequest;
import cn.obvatra.zhongtong.api.entity.request.CheckRealNameRequest;
import cn.obvatra.zhongtong.api.entity.request.CreateNewOrderRequest;
import cn.obvatra.zhongtong.api.entity.request.DeleteAdressRequest;
import cn.obvatra.zhongtong.api.entity.request.SearchAdressRequest;
import cn.obvatra.zhongtong.api.entity.response.AdressInfoResponse;
import cn.obvatra.zhongtong.api.entity.response.AnalysisResponse;
import cn.obvatra.zhongtong.api.entity.response.CheckRealNameResponse;
import cn.obvatra.zhongtong.api.entity.response.CreateNewOrderResponse;
import cn.obvatra.zhongtong.api.entity.response.OcrAnalysisAddressResponse;
import cn.obvatra.zhongtong.module.query.model.req.OrderBillReq;
import cn.obvatra.zhongtong.module.query.model.resp.OrderDetailsResp;

import com.brivitro.base.model.HttpResult;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 旧寄件流程的地址与下单接口（路径与 app.address.api.AddressApi、app.remote.SendApi 的同名接口一致）
 */
public interface OrderService {

    @POST("/Address_Create")
    Observable<HttpResult<String>> addAddress(@Body AddAddressRequest request);

    @POST("/Word_AnalysisAddress")
    Observable<HttpResult<AnalysisResponse>> addressAnalysis(@Body AnalysisRequest request);

    @POST("/checkRealNameByMobile")
    Observable<HttpResult<CheckRealNameResponse>> checkRealNameByMobile(@Body CheckRealNameRequest request);

    @POST("/createOrder")
    Observable<HttpResult<CreateNewOrderResponse>> createNewOrder(@Body CreateNewOrderRequest request);

    @POST("/Address_Delete")
    Observable<HttpResult<String>> deleteAddress(@Body DeleteAdressRequest request);

    @POST("/Address_GetList")
    Observable<HttpResult<AdressInfoResponse>> getAddressList(@Body AdressInfoRequest request);

    /**
     * No body is sent; the path has no leading slash, so it resolves relative to the base URL's
     * path.
     */
    @POST("Address_GetDefault")
    Observable<HttpResult<AdressBean>> getDefaultAddress();

    /**
     * Each part in the list is sent as one section of the multipart body.
     */
    @Multipart
    @POST("https://mapi.example/orc/analysis")
    Observable<HttpResult<OcrAnalysisAddressResponse>> ocrAnalysisAddress(@Part List<MultipartBody.Part> parts);

    /**
     * Same endpoint as getAddressList, with a search request body, but the result is read as a
     * single AdressBean.
     */
    @POST("/Address_GetList")
    Observable<HttpResult<AdressBean>> searchAddress(@Body SearchAdressRequest request);

    @POST("searchOrderDetailByOrderCodeOrBillCode")
    Observable<HttpResult<OrderDetailsResp>> searchOrderDetail(@Body OrderBillReq req);

    /**
     * The address object itself is the request body.
     */
    @POST("/Address_Update")
    Observable<HttpResult<String>> updateAddress(@Body AdressBean adressBean);
}

/*
 * Retrofit interface for session and home-screen calls: token check, user detail, logout, order
 * list, banners, latest waybill states and the rules used to match typed waybill numbers. Each
 * method is a POST returning an Observable of HttpResult, and those without a body parameter send
 * no request entity.
 */
package api;

import cn.obvatra.zhongtong.api.entity.request.GetBillStatesRequest;
import cn.obvatra.zhongtong.api.entity.request.GetImageUriRequest;
import cn.obvatra.zhongtong.api.entity.request.GetMyOderListRequest;
import cn.obvatra.zhongtong.api.entity.response.BillRegexResponse;
import cn.obvatra.zhongtong.api.entity.response.GetBillStatesResponse;
import cn.obvatra.zhongtong.api.entity.response.GetImageUriResponse;
import cn.obvatra.zhongtong.api.entity.response.GetMyOderListResponse;
import cn.obvatra.zhongtong.api.entity.response.GetUserInfoResponse;
import cn.obvatra.zhongtong.api.entity.response.RefreshTokenResponse;
import cn.obvatra.zhongtong.module.query.model.resp.UserBaseInfoResp;

import com.brivitro.base.model.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * getUserDetail and getUserLoginProvider repeat LoginApi's declarations with the same paths and
 * response types.
 */
public interface UserApi {
    /**
     * Sends no body, so whatever identifies the session must travel outside this declaration, for
     * example in headers added by client interceptors.
     */
    @POST("/auth_token_checkToken")
    Observable<HttpResult<RefreshTokenResponse>> checkToken();

    @POST("/User_GetDetail")
    Observable<HttpResult<GetUserInfoResponse>> getUserDetail();

    // 获取用户信息
    @POST("auth_account_getUserLoginProvider")
    Observable<HttpResult<UserBaseInfoResp>> getUserLoginProvider();

    /**
     * Uses a different path from LogOffApi's auth_account_logOff, which also lacks the leading
     * slash.
     */
    @POST("/auth_account_logout")
    Observable<HttpResult<String>> logout();
    // 我的订单列表
    @POST("/Order_GetList")
    Observable<HttpResult<GetMyOderListResponse>> getOrderList(@Body GetMyOderListRequest request);
    // 首页图片
    @POST("/BannerPicture_GetList")
    Observable<HttpResult<GetImageUriResponse>> getBanners(@Body GetImageUriRequest request);
    // 查询运单最新状态
    @POST("/WayBill_GetLatestStateOutput")
    Observable<HttpResult<GetBillStatesResponse>> getBillStates(@Body GetBillStatesRequest request);
    // 获取查件输入框单号匹配规则
    @POST("/waybillConfig_getWaybillAllRule")
    Observable<HttpResult<BillRegexResponse>> getBillRegexRules();
}

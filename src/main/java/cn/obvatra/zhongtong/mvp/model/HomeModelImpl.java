/*
 * Gives the home screen's model its data by passing each request to the UserApi service and
 * returning the call as an RxJava Observable. It is a single shared instance, reached through
 * getInstance(). Every method composes the call with ResultTransformer.handleResult(), so all
 * results go through the same handling step before the presenter subscribes.
 */
package cn.obvatra.zhongtong.mvp.model;

import cn.obvatra.zhongtong.api.entity.request.GetBillStatesRequest;
import cn.obvatra.zhongtong.api.entity.request.GetImageUriRequest;
import cn.obvatra.zhongtong.api.entity.request.GetMyOderListRequest;
import cn.obvatra.zhongtong.api.entity.request.GetUserInfoRequest;
import cn.obvatra.zhongtong.api.entity.request.LoginOutRequest;
import cn.obvatra.zhongtong.api.entity.response.BillRegexResponse;
import cn.obvatra.zhongtong.api.entity.response.GetBillStatesResponse;
import cn.obvatra.zhongtong.api.entity.response.GetImageUriResponse;
import cn.obvatra.zhongtong.api.entity.response.GetMyOderListResponse;
import cn.obvatra.zhongtong.api.entity.response.GetUserInfoResponse;
import cn.obvatra.zhongtong.api.entity.response.RefreshTokenResponse;
import cn.obvatra.zhongtong.mvp.contract.HomeContract;

import com.brivitro.net.ResultTransformer;

import io.reactivex.Observable;

import service.ServiceFactory;

import api.UserApi;

public class HomeModelImpl extends ServiceFactory implements HomeContract.Model {

    /**
     * Volatile is needed for the double-checked locking below, so another thread never sees a
     * reference to a half-built instance.
     */
    private static volatile HomeModelImpl instance = null;

    public static HomeModelImpl getInstance() {
        // The first null check skips the lock once the instance exists; the second check, inside
        // the lock, stops two racing threads from each building one.
        if (instance == null) {
            synchronized (HomeModelImpl.class) {
                if (instance == null) {
                    instance = new HomeModelImpl();
                }
            }
        }
        return instance;
    }

    private UserApi service;

    private HomeModelImpl() {
        super();
        // The service is built once, through the inherited createTokenService, and is then shared
        // by all the calls below.
        service = createTokenService(UserApi.class);
    }

    @Override
    public Observable<GetMyOderListResponse> getMyOrderList(GetMyOderListRequest request) {
        return service.getOrderList(request).compose(ResultTransformer.handleResult());
    }

    @Override
    public Observable<BillRegexResponse> getBillEx() {
        return service.getBillRegexRules().compose(ResultTransformer.handleResult());
    }

    @Override
    public Observable<String> logout(LoginOutRequest request) {
        return service.logout().compose(ResultTransformer.handleResult());
    }

    @Override
    public Observable<RefreshTokenResponse> refreshToken() {
        // Maps the token refresh onto the service's checkToken endpoint.
        return service.checkToken().compose(ResultTransformer.handleResult());
    }

    @Override
    public Observable<GetBillStatesResponse> getBillStates(GetBillStatesRequest request) {
        return service.getBillStates(request).compose(ResultTransformer.handleResult());
    }

    @Override
    public Observable<GetImageUriResponse> getImageUri(GetImageUriRequest request) {
        // Image URIs come from the service's getBanners endpoint.
        return service.getBanners(request).compose(ResultTransformer.handleResult());
    }

    @Override
    public Observable<GetUserInfoResponse> getUserInfo(GetUserInfoRequest request) {
        return service.getUserDetail().compose(ResultTransformer.handleResult());
    }
}

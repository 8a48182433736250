/*
 * Declares the home screen's data source, presenter and page callbacks. Model methods return
 * RxJava Observables that the presenter subscribes to. Presenter methods either start such a
 * request and answer later through View, or read and write the local search history and return the
 * result directly. Every View method has an empty default, so a page overrides only the callbacks
 * it needs, and any other callback is simply dropped.
 */
package cn.obvatra.zhongtong.mvp.contract;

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

import cn.obvatra.zhongtong.module.query.model.SearchChildEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * 首页契约
 */
public interface HomeContract {

    interface Model {
        Observable<GetMyOderListResponse> getMyOrderList(GetMyOderListRequest request);

        Observable<BillRegexResponse> getBillEx();

        Observable<String> logout(LoginOutRequest request);

        Observable<RefreshTokenResponse> refreshToken();

        Observable<GetBillStatesResponse> getBillStates(GetBillStatesRequest request);

        Observable<GetImageUriResponse> getImageUri(GetImageUriRequest request);

        Observable<GetUserInfoResponse> getUserInfo(GetUserInfoRequest request);
    }

    interface Presenter {
        void loadImageUri(int type);

        void getBillStates(List<String> billCodes);

        void getMyOrderList();

        void saveSearchHistory(String billCode);

        /**
         * In BillPresenter these history methods block the caller until the local database work
         * has finished, which is why they can return values directly.
         */
        List<SearchChildEntity> getSearchHistory();

        List<SearchChildEntity> getAllSearchHistory();

        List<SearchChildEntity> findSearchHistory(String billCode);

        /**
         * Returns false when no history entry has that bill code.
         */
        boolean deleteSearchHistory(String billCode);

        boolean deleteAllSearchHistory();
    }

    /**
     * 首页各页的回调；每页只接它用到的那几个。
     */
    interface View {
        /**
         * In BillPresenter, onLoadStart and onLoadEnd bracket each network request. onLoadEnd
         * fires on both success and failure, and it comes before the result or error callback.
         */
        default void onLoadStart() {
        }

        default void onLoadEnd() {
        }

        default void onLoadError() {
        }

        default void onLoginStateChanged() {
        }

        /**
         * Called instead of onImageUriLoaded when the banner request fails.
         */
        default void loadBanners() {
        }

        /**
         * In BillPresenter this also carries the failure message of the bill-state and order-list
         * requests, since those have no separate error callback.
         */
        default void onQueryChanged(String query) {
        }

        default void onImageUriLoaded(GetImageUriResponse response) {
        }

        default void onBillStatesLoaded(GetBillStatesResponse response) {
        }

        default void onOrderListLoaded(GetMyOderListResponse response) {
        }

        default void onUserInfoLoaded(GetUserInfoResponse response) {
        }
    }
}

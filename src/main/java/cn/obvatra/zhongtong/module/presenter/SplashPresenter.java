/*
 * refreshToken chains two requests. The View hears onRequestStart, the token call runs, and
 * loadUserInfo follows whether or not a new token came back. onRequestFinish is sent once, from
 * whichever step ends the chain by error or by success. loadImageUri runs on its own and reports
 * no start or finish.
 */
package cn.obvatra.zhongtong.module.presenter;

import android.text.TextUtils;

import cn.obvatra.zhongtong.api.entity.request.GetImageUriRequest;
import cn.obvatra.zhongtong.api.entity.request.GetUserInfoRequest;
import cn.obvatra.zhongtong.api.entity.response.GetImageUriResponse;
import cn.obvatra.zhongtong.api.entity.response.GetUserInfoResponse;
import cn.obvatra.zhongtong.api.entity.response.RefreshTokenResponse;
import cn.obvatra.zhongtong.common.constants.SpConstants;
import cn.obvatra.zhongtong.module.contract.SplashContract;
import cn.obvatra.zhongtong.mvp.contract.HomeContract;
import cn.obvatra.zhongtong.mvp.model.HomeModelImpl;

import com.brivitro.net.LiveDataObserver;
import com.brivitro.utils.common.AppCache;

/**
 * 启动屏：已登录时先换新 token、再取用户信息；启动图取回后缓存，下次启动先显示缓存的那张。
 */
public class SplashPresenter implements SplashContract.Presenter {
    private SplashContract.View view;
    /**
     * The model is the shared HomeModelImpl instance, not one created for each presenter.
     */
    private HomeContract.Model model;

    public SplashPresenter(SplashContract.View view) {
        this.view = view;
        model = HomeModelImpl.getInstance();
    }

    @Override
    public void refreshToken() {
        view.onRequestStart();
        model.refreshToken().subscribe(new LiveDataObserver<RefreshTokenResponse>() {
            @Override
            public void onNext(RefreshTokenResponse data) {
                // The token is replaced only when the server marks it refreshed and sends a
                // non-empty value. Otherwise the old token stays.
                if (data.isRefresh() && !TextUtils.isEmpty(data.getNewToken())) {
                    SpConstants.setToken(data.getNewToken());
                    // Both the stored value and the static field are set, so the two copies stay
                    // equal.
                    SpConstants.tokenStatic = data.getNewToken();
                }
                loadUserInfo();
            }

            @Override
            protected void showError(String msg, String errTag) {
                view.onRequestFinish();
            }
        });
    }

    private void loadUserInfo() {
        model.getUserInfo(new GetUserInfoRequest()).subscribe(new LiveDataObserver<GetUserInfoResponse>() {
            @Override
            public void onNext(GetUserInfoResponse data) {
                AppCache.getInstance().setUserInfo(data);
                // The user info is cached first, and onRequestFinish comes before onGetUserInfo,
                // so the View leaves its loading state before it handles the data.
                view.onRequestFinish();
                view.onGetUserInfo(data);
            }

            @Override
            protected void showError(String msg, String errTag) {
                view.onRequestFinish();
            }
        });
    }

    @Override
    public void loadImageUri(int type) {
        model.getImageUri(new GetImageUriRequest()).subscribe(new LiveDataObserver<GetImageUriResponse>() {
            @Override
            public void onNext(GetImageUriResponse data) {
                // The response is cached before the View gets it, so the cache holds the latest
                // image whatever the View does with it.
                AppCache.getInstance().setSplash(data);
                view.onGetImageUri(data);
            }
        });
    }
}

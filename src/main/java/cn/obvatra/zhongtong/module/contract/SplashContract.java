/*
 * Splits the splash screen into a View and a Presenter. The View receives request start and finish
 * plus each loaded result. The Presenter starts the token refresh and the image load, and results
 * reach the View only through these callbacks.
 */
package cn.obvatra.zhongtong.module.contract;

import cn.obvatra.zhongtong.api.entity.response.GetBillStatesResponse;
import cn.obvatra.zhongtong.api.entity.response.GetImageUriResponse;
import cn.obvatra.zhongtong.api.entity.response.GetMyOderListResponse;
import cn.obvatra.zhongtong.api.entity.response.GetUserInfoResponse;

/**
 * 启动屏契约
 */
public interface SplashContract {

    interface View {
        void onRequestStart();

        void onRequestFinish();

        void onGetUserInfo(GetUserInfoResponse getUserInfoResponse);

        void onGetImageUri(GetImageUriResponse getImageUriResponse);

        void onGetBillStates(GetBillStatesResponse getBillStatesResponse);

        void onGetMyOrderList(GetMyOderListResponse getMyOderListResponse);
    }

    interface Presenter {
        void refreshToken();

        void loadImageUri(int type);
    }
}

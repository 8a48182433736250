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

import io.reactivex.Observable;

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
}

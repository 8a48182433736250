/*
 * Network callback for the user info request that ends the pull-to-refresh state and, if the reply
 * parses as UserInfoGetResponse, stores and binds it on MyFragment.
 */
package cn.obvatra.zhongtong.activity.myzto;

import cn.obvatra.zhongtong.bean.BaseResponse;
import cn.obvatra.zhongtong.bean.UserInfoGetResponse;
import cn.obvatra.zhongtong.util.HttpRequestManager;

/**
 * Keeps the loaded user info in the fragment and shows it; stops the refresh spinner either way.
 */
class UserInfoCallback implements HttpRequestManager.HttpCallback {
    private final MyFragment fragment;

    UserInfoCallback(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean netNoDialogResult(int requestCode, Object result) {
        // Done first, so the spinner stops even when checkValue returns null below.
        fragment.refreshLayout.setRefreshing(false);
        UserInfoGetResponse response = BaseResponse.checkValue(fragment.getActivity(), result, UserInfoGetResponse.class);
        if (response == null)
            return false;
        // RealNameCallback writes this same field.
        fragment.userInfo = response;
        fragment.bindUserInfo(response);
        return false;
    }
}

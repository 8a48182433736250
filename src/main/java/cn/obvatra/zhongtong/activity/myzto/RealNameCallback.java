/*
 * Network callback that parses the user info, stores it on MyFragment.userInfo and then opens
 * MyIdentityActivity with a status chosen from the real name.
 */
package cn.obvatra.zhongtong.activity.myzto;

import android.text.TextUtils;

import cn.obvatra.zhongtong.activity.myzto.user.MyIdentityActivity;
import cn.obvatra.zhongtong.bean.BaseResponse;
import cn.obvatra.zhongtong.bean.UserInfoGetResponse;
import cn.obvatra.zhongtong.util.HttpRequestManager;

/**
 * Opens the identity code screen from the user info: without a real name the user is not
 * verified, with one the check is under way (the user info carries no id code).
 */
class RealNameCallback implements HttpRequestManager.HttpCallback {
    private final MyFragment fragment;

    RealNameCallback(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean netNoDialogResult(int requestCode, Object result) {
        UserInfoGetResponse response = BaseResponse.checkValue(fragment.getActivity(), result, UserInfoGetResponse.class);
        if (response == null)
            return false;
        // Stored before the screen opens, so the fragment holds the latest info while
        // MyIdentityActivity is on top.
        fragment.userInfo = response;
        // TextUtils.isEmpty is true for null or zero length, which picks STATUS_UNVERIFIED; any
        // other text picks STATUS_CHECKING, and a name of only spaces counts as present. The third
        // argument is always an empty string.
        MyIdentityActivity.start(fragment.getActivity(), TextUtils.isEmpty(response.getData().getRealName())
                ? MyIdentityActivity.STATUS_UNVERIFIED : MyIdentityActivity.STATUS_CHECKING, "");
        return false;
    }
}

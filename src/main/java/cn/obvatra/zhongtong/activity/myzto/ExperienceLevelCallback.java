/*
 * Network callback that parses the reply as an ExperienceLevelSearchByValueResponse and hands it
 * to MyFragment.bindExperienceLevel for display.
 */
package cn.obvatra.zhongtong.activity.myzto;

import cn.obvatra.zhongtong.bean.BaseResponse;
import cn.obvatra.zhongtong.bean.ExperienceLevelSearchByValueResponse;
import cn.obvatra.zhongtong.util.HttpRequestManager;

/**
 * Shows the grade that the user's experience value reached (level picture, progress to the next).
 */
class ExperienceLevelCallback implements HttpRequestManager.HttpCallback {
    private final MyFragment fragment;

    ExperienceLevelCallback(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean netNoDialogResult(int requestCode, Object result) {
        ExperienceLevelSearchByValueResponse response = BaseResponse.checkValue(fragment.getActivity(), result, ExperienceLevelSearchByValueResponse.class);
        // A null from checkValue means nothing is bound, so the view keeps what it showed before.
        if (response == null)
            return false;
        fragment.bindExperienceLevel(response);
        // Both paths return false; what that value means is decided by HttpRequestManager.
        return false;
    }
}

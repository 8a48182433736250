/*
 * Parses the collected outlets answer with BaseResponse.checkValue and rebuilds the activity's
 * item list from its data before redrawing.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import cn.obvatra.zhongtong.bean.BaseResponse;
import cn.obvatra.zhongtong.bean.SitesSearchResponse;
import cn.obvatra.zhongtong.util.HttpRequestManager;

/**
 * Shows the collected outlets, or the empty view.
 */
class CollectedSitesCallback implements HttpRequestManager.HttpCallback {
    private final MySiteActivity activity;

    CollectedSitesCallback(MySiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean netNoDialogResult(int requestCode, Object result) {
        SitesSearchResponse response = BaseResponse.checkValue(activity, result, SitesSearchResponse.class);
        // A null response stops here without touching the view.
        if (response == null)
            return false;
        // With no data the previous siteItems stay, but the view is still refreshed, so the empty
        // view can show.
        if (response.getData() != null) {
            activity.siteItems = activity.toSiteItems(response.getData());
        }
        activity.refreshView();
        return false;
    }
}

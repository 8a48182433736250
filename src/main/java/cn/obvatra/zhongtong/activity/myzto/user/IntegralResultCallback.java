/*
 * Handles the points detail answer: parses it, shows the server message on failure, otherwise
 * sorts the items and installs a new adapter.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import java.util.List;

import cn.obvatra.zhongtong.bean.BaseResponse;
import cn.obvatra.zhongtong.bean.IntegralDetailResponse;
import cn.obvatra.zhongtong.util.HttpRequestManager;
import cn.obvatra.zhongtong.util.ToastUtils;

/**
 * Shows the loaded point records, newest first.
 */
class IntegralResultCallback implements HttpRequestManager.HttpCallback {
    private final IntegralDetailActivity activity;

    IntegralResultCallback(IntegralDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean netNoDialogResult(int requestCode, Object result) {
        IntegralDetailResponse response = BaseResponse.checkValue(activity, result, IntegralDetailResponse.class);
        if (response == null)
            return false;
        // A parsed answer can still carry a false result flag; its message is then shown as an
        // error toast.
        if (!response.isResult()) {
            ToastUtils.showError(activity, response.getMessage());
            return false;
        }
        List<IntegralDetailResponse.DataBean.ItemsBean> items = response.getData().getItems();
        // Sorts in place before the adapter is built, so the adapter gets the ordered list.
        activity.sortItems(items);
        activity.recyclerView.setAdapter(activity.new ItemAdapter(items));
        return false;
    }
}

/*
 * Shows the signed-in user's order list in a horizontal list, or hides it when nobody is logged
 * in. onResume calls refresh, which checks the login state in AppCache, creates the BillPresenter
 * on first use and requests the order list. onOrderListLoaded stores the returned items and
 * rebuilds the adapter. A click on tv_login opens LoginActivity, and because onResume runs again
 * on return, refresh then shows and loads the list. Tapping a row's child view copies its waybill
 * code, and tapping the row opens an order detail web page.
 */
package cn.obvatra.zhongtong.mvp.view.home.history;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.response.GetBillStatesResponse;
import cn.obvatra.zhongtong.api.entity.response.GetImageUriResponse;
import cn.obvatra.zhongtong.api.entity.response.GetMyOderListResponse;
import cn.obvatra.zhongtong.api.entity.response.GetUserInfoResponse;
import cn.obvatra.zhongtong.mvp.contract.HomeContract;
import cn.obvatra.zhongtong.mvp.presenter.BillPresenter;
import cn.obvatra.zhongtong.mvp.view.home.adapter.SearchOrderListAdapter;
import cn.obvatra.zhongtong.mvp.view.login.LoginActivity;
import cn.obvatra.zhongtong.mvp.view.menu.BaseMenuFragment;
import cn.obvatra.zhongtong.mvp.view.web.CommonWebActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brivitro.oldbase.ToastUtils;
import com.brivitro.utils.common.AppCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 发货历史记录
 */
public class SendHistoryFragment extends BaseMenuFragment implements HomeContract.View {
    /**
     * Null before binding and after unbind; refresh checks for that.
     */
    @BindView(R.id.recycle)
    RecyclerView recycle;

    public static SendHistoryFragment newInstance(String text) {
        Bundle args = new Bundle();
        args.putString("text", text);
        SendHistoryFragment fragment = new SendHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilt on every load; it keeps the list it was created with.
     */
    SearchOrderListAdapter sendHistoryAdapter;
    /**
     * Shared with the click listeners, which read it at click time to find the tapped order.
     */
    private List<GetMyOderListResponse.ItemsBean> items = new ArrayList<>();
    HomeContract.Presenter presenter;

    @Override
    public void onQueryChanged(String query) {
        initEmptyAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Builds the adapter over the current items with no click listeners and net_failed_empty as
     * the empty view; onQueryChanged uses it.
     */
    private void initEmptyAdapter() {
        sendHistoryAdapter = new SearchOrderListAdapter(R.layout.send_history_item, items);
        sendHistoryAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInRight);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle.setLayoutManager(linearLayoutManager);
        recycle.setAdapter(sendHistoryAdapter);
        sendHistoryAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.net_failed_empty, null));
    }

    /**
     * Must run after each change to items, because the previous adapter keeps the old list
     * reference.
     */
    private void initAdapter() {
        sendHistoryAdapter = new SearchOrderListAdapter(R.layout.send_history_item, items);
        sendHistoryAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInRight);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle.setLayoutManager(linearLayoutManager);
        recycle.setAdapter(sendHistoryAdapter);

        sendHistoryAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(items.get(position).getWaybillCode());
                ToastUtils.showAppToast(getContext(), "复制成功");
            }
        });

        // Opens CommonWebActivity on an order detail page built from the tapped order's code and
        // the token cached in AppCache; the token is read at click time, so it is the one current
        // then.
        sendHistoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommonWebActivity.launch(getActivity(), "订单详情", "https://m.parcel.example/clientTransfer?path=/order/detail&orderCode=" +
                        items.get(position).getOrderCode() + "&token=" + AppCache.getInstance().getToken());
            }
        });

        // send_empty appears when the returned order list has no entries.
        sendHistoryAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.send_empty, null));
    }

    @Override
    public void onOrderListLoaded(GetMyOderListResponse order) {
        // Replaces the list reference, so the adapter is rebuilt right after.
        items = order.getItems();
        initAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_send_history;
    }

    @Override
    public void onUserInfoLoaded(GetUserInfoResponse baseResponse) {

    }

    @Override
    public void onImageUriLoaded(GetImageUriResponse baseResponse) {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

    }

    @Override
    public void onBillStatesLoaded(GetBillStatesResponse baseResponse) {

    }

    @Override
    public void refresh() {
        if (recycle == null)
            return;

        // Logged in: presenter made on first use, list shown, orders requested. Logged out: list
        // hidden and no request sent, with the previous adapter left in place.
        if (AppCache.getInstance().isLogin()) {
            if (presenter == null)
                presenter = new BillPresenter(this);
            recycle.setVisibility(View.VISIBLE);
            presenter.getMyOrderList();
        } else {
            recycle.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the login screen; refresh runs again from onResume when the user comes back.
     */
    @OnClick(R.id.tv_login)
    public void onViewClicked() {
        openActivity(LoginActivity.class);
    }
}

/*
 * Shows bill states for the latest search history entries as an express message list in a
 * horizontal RecyclerView. onActivityCreated creates the BillPresenter and an adapter over an
 * empty list. onResume reads the search history and sends up to five titles as waybill codes, and
 * onBillStatesLoaded swaps in the response items and rebuilds the adapter. onResume depends on the
 * presenter made in onActivityCreated, which the fragment lifecycle runs first.
 */
package cn.obvatra.zhongtong.mvp.view.home.message;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.response.GetBillStatesResponse;
import cn.obvatra.zhongtong.api.entity.response.GetImageUriResponse;
import cn.obvatra.zhongtong.api.entity.response.GetMyOderListResponse;
import cn.obvatra.zhongtong.api.entity.response.GetUserInfoResponse;
import cn.obvatra.zhongtong.mvp.contract.HomeContract;
import cn.obvatra.zhongtong.mvp.presenter.BillPresenter;
import cn.obvatra.zhongtong.mvp.view.home.adapter.SearchBillListAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.brivitro.oldbase.BaseFragment;
import cn.obvatra.zhongtong.module.query.model.SearchChildEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 快件消息
 */
public class ExpressMessageFragment extends BaseFragment implements HomeContract.View {
    @BindView(R.id.recycle)
    RecyclerView recycle;
    SearchBillListAdapter searchHistoryAdapter;
    /**
     * Starts empty, so the first adapter shows the express_message_empty view until a response
     * arrives.
     */
    private List<GetBillStatesResponse.ItemsBean> items = new ArrayList<>();
    HomeContract.Presenter presenter;


    public static ExpressMessageFragment newInstance(String text) {
        Bundle args = new Bundle();
        args.putString("text", text);
        ExpressMessageFragment fragment = new ExpressMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here rather than in onResume, which only reads it.
        presenter = new BillPresenter(this);
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty history returns without rebuilding, so whatever list is already shown stays.
        final List<SearchChildEntity> historyTables = presenter.getSearchHistory();

        if (historyTables.size() == 0) {
            return;
        }

        // First five entries only: 7 entries send titles 0 to 4, and 2 entries send both.
        List<SearchChildEntity> subList = historyTables.size() > 5 ? historyTables.subList(0, 5) : historyTables;
        List<String> waybillCodes = new ArrayList<>();
        for (SearchChildEntity table : subList) {
            waybillCodes.add(table.getTitle());
        }
        presenter.getBillStates(waybillCodes);
    }

    /**
     * Builds a fresh adapter over the current items; called again after each reassignment because
     * the adapter keeps the list it was given.
     */
    private void initAdapter() {
        searchHistoryAdapter = new SearchBillListAdapter(R.layout.search_history_item, items);
        searchHistoryAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle.setLayoutManager(linearLayoutManager);
        recycle.setAdapter(searchHistoryAdapter);

        // Copies the tapped row's waybill code and confirms with showToast from BaseFragment.
        searchHistoryAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(items.get(position).getWayBillCode());
                showToast("复制成功");
            }
        });

        searchHistoryAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.express_message_empty, null));
    }

    @Override
    public void onBillStatesLoaded(GetBillStatesResponse getBillStatesResponse) {
        // The old adapter still holds the previous list, hence the rebuild.
        items = getBillStatesResponse.getItems();
        initAdapter();
    }

    @Override
    public void onOrderListLoaded(GetMyOderListResponse baseResponse) {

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
    public int getLayoutId() {
        return R.layout.fragment_express_message;
    }
}

/*
 * Shows bill states for the most recent search history entries in a horizontal list. onResume
 * calls refresh, which reads the saved search history from a BillPresenter, takes up to five entry
 * titles as waybill codes and asks the presenter for their bill states. onBillStatesLoaded swaps
 * in the returned items and rebuilds the adapter. The items field is shared by the adapter and the
 * child-click listener, so each assignment to it is followed by a new adapter. onQueryChanged
 * rebuilds the list with a different empty view and no click handling.
 */
package cn.obvatra.zhongtong.mvp.view.home.history;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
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
import cn.obvatra.zhongtong.mvp.view.menu.BaseMenuFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.brivitro.oldbase.ToastUtils;
import cn.obvatra.zhongtong.module.query.model.SearchChildEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 搜索历史记录
 */
public class SearchHistoryFragment extends BaseMenuFragment implements HomeContract.View {
    @BindView(R.id.recycle)
    RecyclerView recycle;
    /**
     * Replaced, not updated, on every rebuild; it keeps the list reference it was built with.
     */
    SearchBillListAdapter searchHistoryAdapter;
    /**
     * Starts empty so an adapter built before any response has a list to show.
     */
    private List<GetBillStatesResponse.ItemsBean> items = new ArrayList<>();
    HomeContract.Presenter presenter;


    public static SearchHistoryFragment newInstance(String text) {
        Bundle args = new Bundle();
        args.putString("text", text);
        SearchHistoryFragment fragment = new SearchHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onQueryChanged(String query) {
        initEmptyAdapter();
    }

    /**
     * Builds the adapter over the current items with no click listeners, and with net_failed_empty
     * as the view shown when the list has no entries.
     */
    private void initEmptyAdapter() {
        searchHistoryAdapter = new SearchBillListAdapter(R.layout.search_history_item, items);
        searchHistoryAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle.setLayoutManager(linearLayoutManager);
        recycle.setAdapter(searchHistoryAdapter);
        searchHistoryAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.net_failed_empty, null));
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Rebuilds the adapter around the current items field; this must run after every reassignment
     * because the previous adapter still holds the old list.
     */
    private void initAdapter() {
        searchHistoryAdapter = new SearchBillListAdapter(R.layout.search_history_item, items);
        searchHistoryAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle.setLayoutManager(linearLayoutManager);
        recycle.setAdapter(searchHistoryAdapter);

        // Copies the tapped row's waybill code to the clipboard and shows a confirmation toast;
        // position indexes items, which matches the adapter's list because both were set together.
        searchHistoryAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(items.get(position).getWayBillCode());
                ToastUtils.showAppToast(getContext(), "复制成功");
            }
        });

        // history_empty appears when items holds no entries, for example after refresh finds no
        // search history.
        searchHistoryAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.history_empty, null));
    }

    @Override
    public void onBillStatesLoaded(GetBillStatesResponse getBillStatesResponse) {
        // The adapter still points at the previous list, so initAdapter has to follow this
        // assignment.
        items = getBillStatesResponse.getItems();
        initAdapter();
    }

    @Override
    public void refresh() {
        // Created lazily because onResume can run refresh before anything else has made a
        // presenter.
        if (presenter == null)
            presenter = new BillPresenter(this);

        final List<SearchChildEntity> historyTables = presenter.getSearchHistory();

        // No history: show an empty list with the history_empty view and send no request.
        if (historyTables.size() == 0) {
            items = new ArrayList<>();
            initAdapter();
            return;
        }

        // Caps the request at the first five entries: 8 entries send the titles of entries 0 to 4,
        // and 3 entries send all 3. subList is only a view, but the titles are copied into a new
        // list before the request.
        List<SearchChildEntity> subList = historyTables.size() > 5 ? historyTables.subList(0, 5) : historyTables;
        List<String> waybillCodes = new ArrayList<>();
        for (SearchChildEntity table : subList) {
            waybillCodes.add(table.getTitle());
        }
        presenter.getBillStates(waybillCodes);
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
        return R.layout.fragment_search_history;
    }
}

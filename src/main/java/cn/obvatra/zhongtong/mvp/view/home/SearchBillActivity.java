/*
 * Lets the user pick a waybill number by typing it, tapping a stored search or scanning one. All
 * three paths end in one decision on isRepeat. In repeat mode this screen saves the number and
 * opens its detail web page itself. Otherwise it hands the number back with result code 3 and the
 * extra "bill". Stored history is read, filtered and deleted through a BillPresenter, and the list
 * is rebuilt on each text change.
 */
package cn.obvatra.zhongtong.mvp.view.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.mvp.contract.HomeContract;
import cn.obvatra.zhongtong.mvp.presenter.BillPresenter;
import cn.obvatra.zhongtong.mvp.view.home.adapter.SearchHistoryAdapter;
import cn.obvatra.zhongtong.mvp.view.scanner.ScanSearchActivity;
import cn.obvatra.zhongtong.mvp.view.web.CommonWebActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brivitro.oldbase.BaseActivity;
import com.brivitro.oldbase.component.PowerfulEditText;
import cn.obvatra.zhongtong.module.query.model.SearchChildEntity;
import com.brivitro.utils.common.AppCache;
import com.brivitro.utils.common.RegexUtils;

import java.util.List;

public class SearchBillActivity extends BaseActivity {

    /**
     * Holds this activity for use as the launch context inside the anonymous listeners.
     */
    private Activity activity;

    @BindView(R.id.et_bill)
    PowerfulEditText etBill;

    @BindView(R.id.ig_scan)
    ImageView igScan;

    /**
     * 查询历史记录列表
     */
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Created in initData without a view; only its search-history methods are used here.
     */
    HomeContract.Presenter presenter;
    /**
     * 搜索记录列表
     */
    private List<SearchChildEntity> historyList;
    /**
     * 搜索记录适配器
     */
    private SearchHistoryAdapter historyAdapter;
    /**
     * 是否重复使用
     */
    private boolean isRepeat;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_bill;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        activity = this;
        presenter = new BillPresenter();

        loadAllHistory();
        isRepeat = getIntent().getBooleanExtra("repeat", false);
        etBill.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled. Returning true consumes it, while
                // other actions return false and keep their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = etBill.getText().toString();
                    // If RegexUtils.isWaybillNumber rejects the text, a toast appears and the
                    // screen stays open.
                    if (RegexUtils.isWaybillNumber(search)) {
                        hideSoftWindow(etBill);
                        // History is saved here only in repeat mode. Otherwise the caller saves
                        // the returned number, as MainFragment.onActivityResult does.
                        if (isRepeat) {
                            presenter.saveSearchHistory(search);
                            if (!AppCache.getInstance().isLogin()) {
                                CommonWebActivity.launchWithBill(activity, "物流详情", search, "https://portal.parcel.example/clientTransfer?path=/Waybill/Detail?id=" + Uri.encode(search) + "&loginOut=android");
                                finish();
                            } else {
                                CommonWebActivity.launchWithBill(activity, "物流详情", search, "https://portal.parcel.example/clientTransfer?path=/Waybill/Detail?id=" + Uri.encode(search) + "&token=" + AppCache.getInstance().getToken());
                                finish();
                            }

                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("bill", search);
                            setResult(3, intent);
                            finish();
                        }
                    } else {
                        showToast(getString(R.string.toast_error_bill));
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 读取所有历史记录
     */
    private void loadAllHistory() {
        // Loads the unfiltered history and rebuilds the list from it.
        historyList = presenter.getAllSearchHistory();
        setupRecycler();
    }

    /**
     * 搜索历史记录
     */
    private void searchHistory(String value) {
        // Loads only the stored entries that match value and rebuilds the list from them.
        historyList = presenter.findSearchHistory(value);
        setupRecycler();
    }

    /**
     * A new adapter, layout manager and listeners are created on every call, so each keystroke
     * replaces the whole list. The listeners read the historyList field when clicked, so positions
     * match the list now shown.
     */
    private void setupRecycler() {
        //初始化数据记录列表
        historyAdapter = new SearchHistoryAdapter(
                R.layout.item_search_history, historyList);
        historyAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recycler.setAdapter(historyAdapter);

        historyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                hideSoftWindow(etBill);
                if (isRepeat) {
                    // An entry's title serves as the bill number for saving, for the detail URL
                    // and for the returned extra.
                    presenter.saveSearchHistory(historyList.get(position).getTitle());
                    if (!AppCache.getInstance().isLogin()) {
                        CommonWebActivity.launchWithBill(activity, "物流详情", historyList.get(position).getTitle(),
                                "https://portal.parcel.example/clientTransfer?path=/Waybill/Detail?id=" + Uri.encode(historyList.get(position).getTitle()) + "&loginOut=android");
                        finish();
                    } else {
                        CommonWebActivity.launchWithBill(activity, "物流详情", historyList.get(position).getTitle(),
                                "https://portal.parcel.example/clientTransfer?path=/Waybill/Detail?id=" + Uri.encode(historyList.get(position).getTitle()) + "&token=" + AppCache.getInstance().getToken());
                        finish();
                    }

                } else {
                    Intent intent = new Intent();
                    intent.putExtra("bill", historyList.get(position).getTitle());
                    setResult(3, intent);
                    finish();
                }
            }
        });

        historyAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The row leaves the list only if the presenter reports that it deleted the title;
                // otherwise the list stays as it was and a toast appears.
                if (presenter.deleteSearchHistory(historyList.get(position).getTitle())) {
                    historyList.remove(position);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast("删除失败");
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan returns code 3 with "bill". In repeat mode it is handled here; otherwise the
        // scanner's Intent is passed back unchanged, so the caller reads the same extra.
        if (resultCode == 3) {
            if (isRepeat) {
                String value = data.getStringExtra("bill");
                presenter.saveSearchHistory(value);
                if (!AppCache.getInstance().isLogin()) {
                    CommonWebActivity.launchWithBill(activity, "物流详情", value, "https://portal.parcel.example/clientTransfer?path=/Waybill/Detail?id=" + Uri.encode(value) + "&loginOut=android");
                    finish();
                } else {
                    CommonWebActivity.launchWithBill(activity, "物流详情", value, "https://portal.parcel.example/clientTransfer?path=/Waybill/Detail?id=" + Uri.encode(value) + "&token=" + AppCache.getInstance().getToken());
                    finish();
                }
            } else {
                setResult(3, data);
                finish();
            }
        }
    }

    /**
     * Empty text shows the scan button and the full history. Otherwise the button is hidden and
     * history is filtered; typing "7" then "75" queries "7", then "75".
     */
    @OnTextChanged(R.id.et_bill)
    void monitorBill(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            igScan.setVisibility(View.VISIBLE);
            loadAllHistory();
        } else {
            igScan.setVisibility(View.GONE);
            searchHistory(s.toString());
        }
    }

    @OnClick({R.id.ig_scan, R.id.tv_cancel, R.id.ig_delete_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.ig_delete_all:
                // The list is cleared only when the presenter reports that deleting everything
                // succeeded.
                if (presenter.deleteAllSearchHistory()) {
                    historyList.clear();
                    historyAdapter.notifyDataSetChanged();
                } else {
                    showToast("删除失败");
                }
                break;
            case R.id.ig_scan:
                startActivityForResult(new Intent(this, ScanSearchActivity.class), 1);
                break;
        }
    }
}

/*
 * Shows a paged, searchable list of receiver addresses that the user can check and send back to
 * the caller. initData creates the presenter and calls loadFirstPage. Typing, pull-to-refresh and
 * returns from the add or edit screens all reload page one, while scrolling asks for the next page
 * using the same request object. The view callback onAdressInfoLoaded handles each list reply: it
 * rebuilds the adapter for page one or appends rows otherwise, then advances pageIndex. Checked
 * rows are mirrored into selectedAdress, which the confirm button returns as the result, and a
 * delete confirmed in a dialog removes the row at clickedPosition once onUpdateSuccess is called.
 */
package cn.obvatra.zhongtong.mvp.view.order.adress;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.request.AdressBean;
import cn.obvatra.zhongtong.api.entity.request.AdressInfoRequest;
import cn.obvatra.zhongtong.api.entity.request.DeleteAdressRequest;
import cn.obvatra.zhongtong.api.entity.response.AdressInfoResponse;
import cn.obvatra.zhongtong.api.entity.response.AnalysisResponse;
import cn.obvatra.zhongtong.api.entity.response.CreateNewOrderResponse;
import cn.obvatra.zhongtong.api.entity.response.OcrAnalysisAddressResponse;
import cn.obvatra.zhongtong.mvp.contract.AdressContract;
import cn.obvatra.zhongtong.mvp.presenter.AddressPresenterImpl;
import cn.obvatra.zhongtong.mvp.view.order.adapter.ReceiverAdressBookRecyclerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brivitro.oldbase.BaseActivity;
import com.brivitro.utils.timer.DelayUtils;
import com.brivitro.utils.dailog.NoticeDialogListener;
import com.brivitro.utils.dailog.NoticeDialog;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Describe:收件地址页
 */

public class ReceiverAdressBookActivity extends BaseActivity implements AdressContract.View {

    @BindView(R.id.toolbar_right)
    TextView toolbarRight;
    @BindView(R.id.toolbar_check)
    AppCompatCheckBox toolbarCheck;
    @BindView(R.id.editName)
    EditText editName;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.add)
    TextView add;
    @BindView(R.id.toolbar_left_imv)
    ImageView toolbarLeftImv;
    @BindView(R.id.toolbar_title_left)
    TextView toolbarTitleLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.ptr)
    PtrFrameLayout ptr;


    private ReceiverAdressBookRecyclerAdapter adapter;
    private List<AdressBean> adressList = new ArrayList<>();
    private Context context;
    AdressContract.Presenter presenter;
    private List<AdressBean> selectedAdress = new ArrayList<>();
    /**
     * Adapter position of the last row whose delete or edit icon was tapped; it stays 0 until the
     * first such tap.
     */
    private int clickedPosition;
    /**
     * Page that the next load-more request asks for. Every first-page request resets it to 1, and
     * a reply increments it while more pages remain.
     */
    private int pageIndex = 1;
    // First-page requests sent but not yet answered.
    private int pendingFirstPages;
    /**
     * Last request built. Load-more reuses it, so later pages keep the keyword of the most recent
     * first-page load.
     */
    private AdressInfoRequest request;

    /**
     * False while an 800 ms search delay is pending, so edits made in that window do not schedule
     * another delay.
     */
    private boolean searchReady = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_receiver_adress;
    }

    /**
     * 监控输入框输入文本的变化,通知接口查询
     */
    @OnTextChanged(R.id.editName)
    void monitorEditName(CharSequence s, int start, int before, int count) {
        // Keystrokes during a pending delay are dropped here, but they still take effect because
        // the delayed callback reads the field's current text.
        if (!searchReady) {
            return;
        }

        searchReady = false;
        // After 800 ms the text then in the box decides the request: empty text reloads the
        // unfiltered first page, otherwise a keyword search runs. For example, typing three
        // letters within the window sends one request containing all three.
        DelayUtils.delay(800L, new DelayUtils.DelayCallback() {
            @Override
            public void onDelayed(Object o) {
                // Re-armed before the request is sent, so the next edit can start a new delay.
                searchReady = true;
                // 联想查找
                String content = editName.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    loadFirstPage();
                } else {
                    searchByKeyword(content);
                }
            }

            @Override
            public String resolveValue(String compute) {
                return null;
            }
        });

    }

    /**
     * 用keyword关键字来搜索地址
     */
    private void searchByKeyword(String keyword) {
        // Works like loadFirstPage except that the keyword comes from the argument. The counter
        // increment tells onAdressInfoLoaded that the reply is a first page.
        pageIndex = 1;
        pendingFirstPages++;
        request = new AdressInfoRequest();
        request.setPageIndex(pageIndex);
        request.setKeyword(keyword);
        presenter.getAdressList(request);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The presenter must exist before loadFirstPage runs, because loadFirstPage calls it.
        presenter = new AddressPresenterImpl(this);

        // initToolbar also assigns context, which setupRefresh passes to the refresh header, so
        // this call has to come first.
        initToolbar();

        setupRefresh();

        loadFirstPage();
    }

    /**
     * 配置下拉刷新属性
     */
    public void setupRefresh() {
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        header.setPadding(0, PtrLocalDisplay.dp2px(15f), 0, 0);
        ptr.setHeaderView(header);
        ptr.addPtrUIHandler(header);
        ptr.disableWhenHorizontalMove(true);

        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //do refresh
                ptr.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The reload is deferred by 2 s. refreshComplete runs right after the
                        // request is sent, not when the reply arrives.
                        loadFirstPage();
                        ptr.refreshComplete();
                    }
                }, 2000L);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the list is already scrolled to the top.
                return isAtTop();
            }
        });
    }

    /**
     * 判断RecycleView是否在顶部
     */
    private boolean isAtTop() {
        // canScrollVertically(-1) is false when there is no content above the visible rows.
        return !recycle.canScrollVertically(-1);
    }

    private void initToolbar() {
        context = this;
        toolbarTitle.setText("\u5730\u5740\u7c3f");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        toolbarTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftWindow(toolbar);
                finish();
            }
        });
    }

    /**
     * 下拉刷新加载第一页数据
     */
    private void loadFirstPage() {
        // The keyword is the current text of the search box, so a refresh keeps any active filter.
        pageIndex = 1;
        pendingFirstPages++;
        request = new AdressInfoRequest();
        request.setPageIndex(pageIndex);
        request.setKeyword(editName.getText().toString());
        presenter.getAdressList(request);
    }

    /**
     * 配置Adapter相关属性
     */
    private void setupAdapter() {
        // Called for every first-page response, so each reload builds a new adapter over the new
        // list; the new rows start unchecked, so selectedAdress and the buttons are reset here.
        selectedAdress.clear();
        add.setVisibility(View.VISIBLE);
        tvSure.setVisibility(View.GONE);
        adapter = new ReceiverAdressBookRecyclerAdapter(R.layout.receiver_adress_book_item, adressList, new ReceiverAdressBookRecyclerAdapter.CheckChangeListener() {
            @Override
            public void onItemChecked(int checkedCount, AdressBean item, boolean checked) {
                // selectedAdress holds each item at most once, because checking adds the item only
                // if it is absent.
                if (!checked) {
                    selectedAdress.remove(item);
                } else {
                    if (!selectedAdress.contains(item)) {
                        selectedAdress.add(item);
                    }
                }

                // checkedCount comes from the adapter. For example, two checked rows hide the add
                // button and show the confirm label with 2.
                if (checkedCount == 0) {
                    add.setVisibility(View.VISIBLE);
                    tvSure.setVisibility(View.GONE);
                } else {
                    add.setVisibility(View.GONE);
                    tvSure.setVisibility(View.VISIBLE);
                    tvSure.setText("\u786e\u8ba4(" + checkedCount + ")");
                }
            }
        });
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
        // Load-more is enabled again for every rebuilt adapter; onAdressInfoLoaded turns it off
        // when there is only one page.
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle.setLayoutManager(manager);
        recycle.setAdapter(adapter);
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.adress_empty, null));
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The previous reply has already advanced pageIndex, so this asks for the next
                // page with the keyword of the last first-page request.
                request.setPageIndex(pageIndex);
                presenter.getAdressList(request);
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Stored so onUpdateSuccess can remove this row after a delete request.
                clickedPosition = position;
                // The item is captured here for later use by the delete dialog and the edit
                // intent.
                final AdressBean item = (AdressBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.ig_delete:
                        // A checked row is unchecked through its checkbox before the delete dialog
                        // opens, the same way a row tap changes its check state.
                        Boolean checked = (Boolean) ReceiverAdressBookActivity.this.adapter.getCheckedMap().get(position);
                        if (checked) {
                            CheckBox checkbox = (CheckBox) adapter.getViewByPosition(position, R.id.check_item);
                            checkbox.toggle();
                        }
                        NoticeDialog.showNoticeDialog("\u63d0\u793a", "\u786e\u5b9a\u5220\u9664\u672c\u6761\u5730\u5740\u4fe1\u606f?", "\u53d6\u6d88", "\u786e\u8ba4", ReceiverAdressBookActivity.this.context, new NoticeDialogListener() {
                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                DeleteAdressRequest request = new DeleteAdressRequest();
                                request.setId(item.getId());
                                // The row leaves the list only later, in onUpdateSuccess, not when
                                // the request is sent.
                                presenter.deleteAddress(request);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        break;
                    case R.id.ig_edit:
                        //编辑收件信息
                        Intent editAdressIntent = new Intent(ReceiverAdressBookActivity.this.context, UpdateAdressActivity.class);
                        editAdressIntent.putExtra("title", "\u7f16\u8f91\u6536\u4ef6\u4eba");
                        editAdressIntent.putExtra("data", item);
                        // onActivityResult does not look at the request code; any non-zero result
                        // reloads page one.
                        startActivityForResult(editAdressIntent, 2);
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping anywhere on a row toggles that row's checkbox.
                CheckBox checkbox = (CheckBox) view.findViewById(R.id.check_item);
                checkbox.toggle();
            }
        });
    }

    @Override
    public void onAdressLoaded(AdressBean responseData) {

    }

    @Override
    public void onAdressUpdated(AdressBean responseData) {

    }

    @Override
    public void onAnalysisSuccess(AnalysisResponse data) {

    }

    @Override
    public void showMessage(String errorMessage) {

    }

    @OnClick({R.id.add, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add:
                Intent addIntent = new Intent(context, AddAdressActivity.class);
                addIntent.putExtra("title", "\u65b0\u5efa\u6536\u4ef6\u4eba");
                startActivityForResult(addIntent, 1);
                break;
            case R.id.tv_sure:
                // 确认，把选中的地址通知上层调用方
                Intent returnIntent = new Intent();
                // selectedAdress is an ArrayList, so the cast lets it travel as a Serializable
                // extra; the caller receives it with result code 1.
                returnIntent.putExtra("adress", (Serializable) selectedAdress);
                setResult(1, returnIntent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 0 is Activity.RESULT_CANCELED and skips the reload. Any other result reloads
        // page one after 1 s.
        if (resultCode == 0) {
            return;
        }
        DelayUtils.delay(1000L, new DelayUtils.DelayCallback() {
            @Override
            public void onDelayed(Object o) {
                loadFirstPage();
            }

            @Override
            public String resolveValue(String compute) {
                return null;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onAdressInfoLoaded(AdressInfoResponse info, String errorMessage) {
        // While any first-page request is unanswered, the next reply is treated as page one and
        // uses up one count.
        if (pendingFirstPages > 0) {
            pendingFirstPages--;
            pageIndex = 1;
        }
        if (info == null) {
            // A failed first page only shows the message. A failed later page also reports the
            // failure to the load-more footer.
            if (pageIndex > 1) {
                adapter.getLoadMoreModule().loadMoreFail();
            }
            showToast(errorMessage);
            return;
        }

        if (pageIndex == 1) {
            showFirstPage(info);
        } else {
            appendPage(info);
        }

        // With 3 total pages: the reply to page 1 completes loading and sets pageIndex to 2, page
        // 2 sets it to 3, and page 3 equals the total and ends loading. A total of 0 or 1 ends
        // loading and disables load-more.
        if (info.getTotalPageCount() <= 1) {
            adapter.getLoadMoreModule().loadMoreEnd();
            adapter.getLoadMoreModule().setEnableLoadMore(false);
        } else if (pageIndex == info.getTotalPageCount()) {
            adapter.getLoadMoreModule().loadMoreEnd();
        } else {
            adapter.getLoadMoreModule().loadMoreComplete();
            pageIndex++;
        }
    }

    @Override
    public void onOrderCreated(CreateNewOrderResponse data) {

    }

    @Override
    public void onOcrSuccess(OcrAnalysisAddressResponse data) {

    }

    @Override
    public void setRealNameState(boolean showLoading) {

    }

    @Override
    public void onAddressDetected(String province, String city, String area) {

    }

    @Override
    public void onUpdateSuccess(String message) {
        // adressList is re-pointed to the adapter's data so that both refer to the list after the
        // removal.
        adapter.remove(clickedPosition);
        adressList = adapter.getData();
    }

    private void appendPage(AdressInfoResponse info) {
        // New rows get unchecked entries keyed by adapter position, starting after the existing
        // rows. For example, 20 existing rows plus 10 new ones fill keys 20 to 29.
        int itemCount = adapter.getData().size();
        Map<Integer, Boolean> checkMap = adapter.getCheckedMap();
        for (int i = 0; i < info.getItems().size(); i++) {
            checkMap.put(itemCount + i, false);
        }
        adapter.setCheckedMap(checkMap);
        adapter.addData(info.getItems());
        adressList = adapter.getData();
    }

    private void showFirstPage(AdressInfoResponse info) {
        // Replacing the list and rebuilding the adapter drops earlier pages and all check state.
        adressList = info.getItems();
        setupAdapter();
    }
}

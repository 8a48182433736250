/*
 * Shows a paged, searchable list of sender addresses. From it the user can add, edit or delete an
 * address, or pick one to return to the caller unless the screen was opened with the "manager"
 * extra. Every list fetch goes through presenter.getAdressList, and the answer arrives in
 * onAdressInfoLoaded. That callback either rebuilds the adapter around a new first page or appends
 * a later page. The fields pageIndex, request and pendingFirstPages are shared between the senders
 * (search, pull-to-refresh, load more, return from the add and edit screens) and that callback, so
 * every first-page request bumps pendingFirstPages before it is sent. A delete is confirmed in a
 * dialog and sent through the presenter, and its row is dropped in onUpdateSuccess.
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
import android.widget.Button;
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
import cn.obvatra.zhongtong.mvp.view.WhiteStateBaseActivity;
import cn.obvatra.zhongtong.mvp.view.order.adapter.SenderAdressBookRecyclerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brivitro.utils.timer.DelayUtils;
import com.brivitro.utils.dailog.NoticeDialogListener;
import com.brivitro.utils.dailog.NoticeDialog;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

public class SenderAdressBookActivity extends WhiteStateBaseActivity
        implements AdressContract.View {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_title_left)
    TextView toolbarTitleLeft;
    @BindView(R.id.toolbar_left_imv)
    ImageView toolbarLeftImv;
    @BindView(R.id.toolbar_right)
    TextView toolbarRight;
    @BindView(R.id.toolbar_check)
    AppCompatCheckBox toolbarCheck;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.editName)
    EditText editName;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.ptr)
    PtrFrameLayout ptr;

    /**
     * Created anew by initRecycler each time a first page arrives, and stays null until the first
     * successful load.
     */
    private SenderAdressBookRecyclerAdapter adapter;
    /**
     * Backing list shared with the adapter: replaceAdressList swaps in the response's list and
     * appendAdressList adds to it.
     */
    private List<AdressBean> adressList = new ArrayList<>();
    /**
     * Set in initToolbar, so initToolbar must run before initPullToRefresh builds its header and
     * before the row listeners use it.
     */
    private Context context;
    /**
     * Last list request sent; load-more reuses it with only the page index changed.
     */
    private AdressInfoRequest request;
    /**
     * Page that load-more asks for next; every first-page request and first-page answer resets it
     * to 1.
     */
    private int pageIndex = 1;
    // First-page requests sent but not yet answered.
    private int pendingFirstPages;
    private AdressBean selectedAdress;
    /**
     * Read from the "manager" intent extra; when true, tapping a row does nothing instead of
     * returning it.
     */
    private boolean managerMode;
    private int clickedPosition;
    private Button confirmButton;

    AdressContract.Presenter presenter;

    /**
     * Cleared while a delayed search is pending and set again when it fires.
     */
    private boolean canSearch = true;
    // Throttles searching: text changes start at most one search per 500 ms.
    @OnTextChanged(R.id.editName)
    void monitorEditName(CharSequence s, int start, int before, int count){
        // Changes that arrive while a search is pending are dropped here, but the delayed callback
        // reads the field's current text, so the latest input is still searched.
        if(!canSearch){
            return;
        }
        canSearch = false;
        DelayUtils.delay(500L, new DelayUtils.DelayCallback(){
            @Override
            public void onDelayed(Object flag) {
                canSearch = true;
                String key = editName.getText().toString();
                // An emptied field falls back to the unfiltered first page.
                if(TextUtils.isEmpty(key)){
                    loadAdressList();
                }else{
                    searchByKeyword(key);
                }
            }

            @Override
            public String resolveValue(String method) {
                return null;
            }
        });

    }

    private void searchByKeyword(String keyword) {
        // Starts over at page 1 and counts a pending first page, so onAdressInfoLoaded replaces
        // the list instead of appending to it.
        pageIndex = 1;
        pendingFirstPages++;
        request = new AdressInfoRequest();
        request.setPageIndex(pageIndex);
        request.setKeyword(keyword);
        presenter.getAdressList(request);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_adress_book;
    }

    @Override
    public void initData(Bundle bundle) {
        // The presenter must exist before loadAdressList below sends the first request.
        presenter = new AddressPresenterImpl(this);
        managerMode = getIntent().getBooleanExtra("manager", false);
        // Order matters: initToolbar sets context, which the pull-to-refresh header built next is
        // created with.
        initToolbar();
        initPullToRefresh();
        loadAdressList();
    }

    public void initPullToRefresh() {
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        header.setPadding(0, PtrLocalDisplay.dp2px(15f), 0, 0);
        ptr.setHeaderView(header);
        ptr.addPtrUIHandler(header);
        ptr.disableWhenHorizontalMove(true);
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After a fixed 2000 delay the list reloads from page 1; refreshComplete hides the
                // header as soon as the request is sent, not when the answer comes back.
                SenderAdressBookActivity.this.ptr.postDelayed(new Runnable() {
                    public void run() {
                        loadAdressList();
                        ptr.refreshComplete();
                    }
                }, 2000L);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return canRefresh();
            }
        });
    }

    private boolean canRefresh() {
        // True only when the list is at the top and cannot scroll further up, so pulling down
        // mid-list scrolls instead of refreshing.
        return !recycle.canScrollVertically(-1);
    }

    private void initToolbar() {
        context = this;
        toolbarTitle.setText("地址簿");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Tapping the back text closes the keyboard before finishing.
        toolbarTitleLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideSoftWindow(toolbar);
                finish();
            }
        });
    }

    /**
     * Reloads page 1 with whatever keyword is in the search field, so a refresh or a return from
     * add or edit keeps the current filter.
     */
    private void loadAdressList() {
        pageIndex = 1;
        pendingFirstPages++;
        request = new AdressInfoRequest();
        request.setPageIndex(pageIndex);
        request.setKeyword(editName.getText().toString());
        presenter.getAdressList(request);
    }

    private void initRecycler() {
        // Runs for every first page, so the adapter, its listeners and its load-more state are
        // rebuilt around the new list rather than updated.
        adapter = new SenderAdressBookRecyclerAdapter(R.layout.adress_book_item, adressList);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle.setLayoutManager(manager);
        recycle.setAdapter(adapter);
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.adress_empty, null));
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Reuses the last request, so its keyword stays set. pageIndex already points at
                // the next page because onAdressInfoLoaded advances it.
                request.setPageIndex(pageIndex);
                presenter.getAdressList(request);
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener(){
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Saved for onUpdateSuccess, which removes this row once the server confirms the
                // delete.
                clickedPosition = position;
                final AdressBean bean = (AdressBean) adapter.getData().get(position);
                switch (view.getId()){
                    case R.id.ig_delete:
                        // The delete request is sent only on confirm; cancel leaves the list
                        // unchanged.
                        NoticeDialog.showNoticeDialog("提示", "确定删除本条地址信息?", "取消", "确认", context, new NoticeDialogListener() {
                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                DeleteAdressRequest request = new DeleteAdressRequest();
                                request.setId(bean.getId());
                                presenter.deleteAddress(request);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        break;
                    case R.id.ig_edit:
                        // Edits open with request code 2; a result that is not cancelled reloads
                        // the list in onActivityResult.
                        Intent intent = new Intent(context, UpdateAdressActivity.class);
                        intent.putExtra("title", "编辑寄件人");
                        intent.putExtra("data", bean);
                        startActivityForResult(intent, 2);
                        break;
                }
            }
        });
        // In manager mode rows get no item click listener, so only the delete and edit buttons
        // react.
        if(managerMode){
            return;
        }
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns the tapped address to the caller with result code 1 and closes this
                // screen.
                AdressBean bean = (AdressBean) adapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("adress", bean);
                setResult(1, intent);
                finish();
            }
        });
    }

    @OnClick({R.id.add})
    public void onViewClicked(View view) {
        // Add opens with request code 1.
        if (view.getId() == R.id.add) {
            Intent intent = new Intent(context, AddAdressActivity.class);
            intent.putExtra("title", "新建寄件人");
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is Activity.RESULT_CANCELED; any other result from add (1) or edit (2)
        // reloads page 1 after a 1000 delay through DelayUtils.
        if (resultCode == 0) {
            return;
        }
        DelayUtils.delay(1000L, new DelayUtils.DelayCallback() {
            @Override
            public void onDelayed(Object flag) {
                loadAdressList();
            }

            @Override
            public String resolveValue(String method) {
                return null;
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onAdressInfoLoaded(AdressInfoResponse result, String errorMessage) {
        // While a first-page request is outstanding, any answer is treated as page 1, even one
        // from a load-more that was in flight.
        if (pendingFirstPages > 0) {
            pendingFirstPages--;
            pageIndex = 1;
        }
        if (result == null) {
            // A failed first page only shows the toast; a failed later page also marks the
            // load-more footer as failed.
            if (pageIndex > 1) {
                adapter.getLoadMoreModule().loadMoreFail();
            }
            showToast(errorMessage);
            return;
        }
        if (pageIndex == 1) {
            replaceAdressList(result);
        } else {
            appendAdressList(result);
        }
        // Example with totalPageCount 3: page 1 replaces the list and advances pageIndex to 2, and
        // page 2 appends and advances it to 3. Page 3 then equals the total, so loadMoreEnd stops
        // paging. A total of 0 or 1 ends paging and also disables load-more.
        if (result.getTotalPageCount() <= 1) {
            adapter.getLoadMoreModule().loadMoreEnd();
            adapter.getLoadMoreModule().setEnableLoadMore(false);
        } else {
            if (pageIndex == result.getTotalPageCount()) {
                adapter.getLoadMoreModule().loadMoreEnd();
            } else {
                adapter.getLoadMoreModule().loadMoreComplete();
                pageIndex++;
            }
        }
    }

    @Override
    public void onAdressUpdated(AdressBean bean) {

    }

    @Override
    public void onUpdateSuccess(String errorMessage) {
        // The bounds check skips the removal when the list has been rebuilt shorter since the tap.
        if(adapter.getData().size() > clickedPosition){
            adapter.remove(clickedPosition);
            // Keeps the field pointing at the adapter's list after the removal.
            adressList = adapter.getData();
        }
    }

    @Override
    public void onAdressLoaded(AdressBean bean) {

    }

    private void appendAdressList(AdressInfoResponse result) {
        // Adds the next page to the list the adapter already holds, then redraws every row.
        adressList.addAll(result.getItems());
        adapter.notifyDataSetChanged();
    }

    private void replaceAdressList(AdressInfoResponse result) {
        adressList = result.getItems();
        initRecycler();
    }

    /**
     * This and the remaining contract callbacks have empty bodies, as do onAdressUpdated and
     * onAdressLoaded; the screen acts only on list loads and delete results.
     */
    @Override
    public void onAnalysisSuccess(AnalysisResponse result) {

    }

    @Override
    public void onOrderCreated(CreateNewOrderResponse result) {

    }

    @Override
    public void onOcrSuccess(OcrAnalysisAddressResponse result) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onAddressDetected(String requestId, String code, String msg) {

    }

    @Override
    public void setRealNameState(boolean show) {

    }
}

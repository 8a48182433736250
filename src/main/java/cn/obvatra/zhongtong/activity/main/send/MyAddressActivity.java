/*
 * Shows the signed-in user's saved addresses as a list and returns the tapped entry to the caller
 * under the "data" extra. start opens it for a result. onCreate builds the views, and onResume
 * calls refresh, which shows the spinner, hides the list and requests page PAGE with up to
 * PAGE_SIZE entries. The response list is kept in addresses and handed to a new AddressAdapter,
 * whose select and edit callbacks index into that same list. Adding or editing opens
 * AddressActivity, and because onResume reloads, the list shows those changes when the user comes
 * back.
 */
package cn.obvatra.zhongtong.activity.main.send;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.bean.AddressesSearchResponse;
import cn.obvatra.zhongtong.util.ApiClient;
import cn.obvatra.zhongtong.util.ToastUtil;
import cn.obvatra.zhongtong.util.net.api.ResponseHandler;

import java.util.List;

public class MyAddressActivity extends BaseActivity implements View.OnClickListener, AddressAdapter.OnItemActionListener {
    ProgressBar loadingView;
    RecyclerView recyclerView;
    TextView addButton;

    Toolbar toolbar;
    TextView titleView;

    /**
     * Set only by a successful request. The adapter's positions index into this list, so it must
     * be the same list passed to the adapter in showAddresses.
     */
    List<AddressesSearchResponse.DataBean.ItemsBean> addresses;
    AddressAdapter adapter;

    /**
     * Only one page is ever requested, so at most 200 entries are fetched.
     */
    private static final int PAGE = 1;
    private static final int PAGE_SIZE = 200;

    /**
     * 启动{MyAddressActivity}, 并获取其内选中的地址.
     *
     * @param context     context
     * @param requestCode requestCode
     */
    public static void start(BaseActivity context, int requestCode) {
        Intent intent = new Intent(context, MyAddressActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        initData();
        // initViews must run before onResume, because refresh uses loadingView and recyclerView.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up addresses that were added or edited in
        // AddressActivity.
        refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                addAddress();
                break;
        }
    }

    @Override
    public void onItemSelected(int position) {
        Intent data = new Intent();
        // The caller reads the chosen entry back under the "data" key.
        data.putExtra("data", addresses.get(position));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onItemEdit(int position) {
        // AddressActivity is not started for a result here; the edited entry reaches this list
        // through the reload in onResume.
        AddressActivity.start(this, AddressActivity.TYPE.NONE, addresses.get(position), true);
    }

    private void refresh() {
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        requestAddresses();
    }

    private void initData() {

    }

    final void showAddresses() {
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // A new adapter is built on each load instead of updating the old one, so the rows always
        // match the latest response.
        adapter = new AddressAdapter(addresses, this);
        recyclerView.setAdapter(adapter);

    }

    private void initViews() {
        initToolbar();
        loadingView = (ProgressBar) findViewById(R.id.loading);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        addButton = (TextView) findViewById(R.id.add);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.divider)
                .size(1).build());

        addButton.setOnClickListener(this);
    }


    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);
        setSupportActionBar(toolbar);
        titleView.setText("选择常用地址");

        ActionBar actionBar = getSupportActionBar();

        actionBar.setTitle("");
        actionBar.setHomeAsUpIndicator(R.drawable.back_black);
        actionBar.setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(v -> onBackPressed());


    }

    private void addAddress() {
        AddressActivity.start(this, AddressActivity.TYPE.NONE, null, true);
    }

    /**
     * 获取常用地址列表
     */
    private void requestAddresses() {
        ApiClient.UserApi.AddressApi.getAddresses(this, getOpenId(), PAGE, PAGE_SIZE, new ResponseHandler<AddressesSearchResponse>() {
            @Override
            public void onSuccess(AddressesSearchResponse response) {
                addresses = response.getData().getItems();
                showAddresses();
            }

            @Override
            public void onFailure(String errMsg) {
                // On failure the spinner is hidden and the message is shown. The list stays hidden
                // until a later resume loads again.
                loadingView.setVisibility(View.GONE);
                ToastUtil.show(MyAddressActivity.this, errMsg);
            }
        });
    }

}

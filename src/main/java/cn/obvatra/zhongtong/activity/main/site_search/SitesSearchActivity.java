/*
 * Lets the user choose a city, either from the address picker or by tapping a saved history row,
 * and then asks the server for that city's sub-sites. The request goes out through HttpManager
 * with this activity as the callback, and the answer arrives in netResult. That method saves or
 * refreshes the city in SiteHistoryDao and opens SiteListActivity with the parsed list. The fields
 * cityCode and addressInput are shared state: the picker and history taps set them, and both
 * searchSites and netResult read them. The history list is rebuilt in onStart, can be swiped to
 * delete one entry, and can be cleared as a whole.
 */
package cn.obvatra.zhongtong.activity.main.site_search;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.db.SiteHistoryDao;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.activity.main.send.SendActivity;
import cn.obvatra.zhongtong.util.AddressHelper;
import cn.obvatra.zhongtong.util.ConfirmDialogUtils;
import cn.obvatra.zhongtong.util.DateFormatter;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.net.HttpManager;
import cn.obvatra.zhongtong.util.http.ResponseParser;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SitesSearchActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        AddressHelper.AddressHelperCallback {

    TextView addressInput;
    SwipeMenuListView listView;
    SimpleAdapter adapter;
    /**
     * Null until onAddressSelected or a history tap sets it; searchSites shows a prompt instead of
     * sending a request while it is empty.
     */
    String cityCode;
    AddressHelper addressPicker;
    /**
     * Backing list of the adapter, so list positions index straight into it; rows carry the keys
     * address, date and code.
     */
    List<Map<String, String>> sites;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rangesearch);
        findViewById(R.id.back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("网点查询");
        TextView send = (TextView) findViewById(R.id.right);
        send.setVisibility(View.VISIBLE);
        send.setText("寄件");
        send.setOnClickListener(this);
        addressInput = (TextView) findViewById(R.id.address_input);
        addressInput.setOnClickListener(this);
        findViewById(R.id.select).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.clear).setOnClickListener(this);
        listView = (SwipeMenuListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        // Must run after listView is assigned, because it installs the menu creator and the delete
        // listener on it.
        initSwipeMenu();
        findViewById(R.id.bottom1).setOnClickListener(this);
    }


    private void initSwipeMenu() {
        // Every row gets the same single red delete item, so the menu index passed to the click
        // listener is ignored.
        SwipeMenuCreator creator = menu -> {
            SwipeMenuItem item = new SwipeMenuItem(this);
            item.setBackground(new ColorDrawable(Color.RED));
            item.setWidth(getResources().getDimensionPixelSize(R.dimen.legmain_swipe_item_width));
            item.setTitle("删除");
            item.setTitleColor(Color.WHITE);
            menu.addMenuItem(item);
        };
        listView.setMenuCreator(creator);
        // Only the row position is used, so a swipe and a tap on delete removes the history entry
        // shown in that row.
        listView.setOnMenuItemClickListener((position, menu, index) -> deleteSite(position));
    }

    /**
     * 查询历史，显示slip item
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning from SiteListActivity shows the entry that netResult
        // just inserted or re-dated.
        sites = SiteHistoryDao.getInstance(getApplicationContext()).getAll();
        // Binds the map key address to R.id.address and date to R.id.date; the code key stays
        // hidden and is read on tap or delete.
        adapter = new SimpleAdapter(this, sites, R.layout.item_listview_address_slip,
                new String[]{"address", "date"}, new int[]{R.id.address, R.id.date});
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                SendActivity.start(this);
                // Finishing here means back from the send screen does not return to this search.
                finish();
                break;
            case R.id.clear:  // 清空历史记录
                // Checks the database rather than the sites list, so the toast appears only when
                // the stored table really is empty.
                if (hasHistory()) confirmClear();
                else ToastUtils.showInfo(this, "没有历史记录");
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.address_input:  // 选择城市
            case R.id.select:
                showAddressPicker();
                break;
            case R.id.search:  // 查询子网点
                // Searches with whatever city code is current, which may come from the picker or
                // from the last tapped history row.
                searchSites(cityCode);
                break;
            case R.id.bottom1:
                qqTask();
                break;
        }
    }

    @Override
    protected void performQQ() {
        ConfirmDialogUtils.openQQ(this);
    }

    /**
     * 选择城市
     */
    private void showAddressPicker() {
        // The picker is built lazily once and reused, and onDestroy releases it only if it was
        // ever created.
        if (addressPicker == null) {
            addressPicker = new AddressHelper(this, this);
        }
        addressPicker.show();
    }

    /**
     * 搜索子网点
     */
    private void searchSites(String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            ToastUtils.showInfo(this, "请先选择城市");
        } else {
            // The city code is appended to the query string as is.
            final String URL = "http://usercenter.courier.example/usercenterv42/OrganizeService.ashx?" +
                    "function=GetWebOrganizeList&cityId=" + cityName;
            // Passing this as the callback routes the response to netResult.
            HttpManager.getInstance().get(this, URL, this);
        }
    }

    /**
     * 是否有历史记录
     */
    private boolean hasHistory() {
        // Loads the whole table just to test whether it has any rows.
        return SiteHistoryDao.getInstance(this).getAll().size() > 0;
    }

    private void confirmClear() {  // 删除
        ConfirmDialogUtils.showConfirm(this, "要清空历史纪录吗", new ConfirmDialogUtils.ConfirmCallback() {
            @Override
            public void onConfirm(boolean confirm) {
                // Clearing happens only on a positive answer; cancelling leaves both the database
                // and the list untouched.
                if (confirm) clearHistory();
            }
        });
    }

    /**
     * 清空历史记录
     */
    final void clearHistory() {
        SiteHistoryDao.getInstance(this).clear();
        // Clears the adapter's own list in place, so notifyDataSetChanged redraws an empty list
        // without a new adapter.
        sites.clear();
        adapter.notifyDataSetChanged();
        ToastUtils.showSuccess(this, "删除成功");
    }

    @Override
    public void onAddressSelected(String province, String city, String cityCode) {
        // Only the code is kept for the request; the visible text combines province and city with
        // two spaces.
        SitesSearchActivity.this.cityCode = cityCode;
        addressInput.setText(province + "  " + city);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (addressPicker != null) addressPicker.release();
    }

    /**
     * 保存历史，显示结果
     */
    @Override
    public boolean netResult(int result, Object from) {
        // Continues only when the base class accepts the result; otherwise this method also
        // returns false and nothing is saved.
        boolean flag = super.netResult(result, from);
        if (!flag) return false;
        String response = (String) from;
        List<Map<String, String>> data = ResponseParser.parseSiteList(response);
        // An empty parsed list shows a warning and returns false, so no history is written for a
        // city with no results.
        if (data.size() == 0) {  // 无子网点
            ToastUtils.showWarning(this, "稍后请重新操作");
            return false;
        }
        // Looks up by code to keep one history row per city: an unseen code is inserted, and a
        // known one gets its text and date updated.
        if (SiteHistoryDao.getInstance(this).findByCode(cityCode).size() == 0) {  // 没有当前记录
            SiteHistoryDao.getInstance(this).insert(addressInput.getText().toString(),
                    cityCode, DateFormatter.format(new Date()));  // 添加此记录
        } else {  // 有此记录
            SiteHistoryDao.getInstance(this).update(addressInput.getText().toString(),
                    cityCode, DateFormatter.format(new Date()));  // 更新此记录
        }
        Intent intent = new Intent(SitesSearchActivity.this, SiteListActivity.class);
        Bundle bundle = new Bundle();  // 传递网点列表
        // The cast only works if the parser's list is Serializable; the whole list goes under
        // list_key.
        bundle.putSerializable("list_key", (Serializable) data);
        intent.putExtras(bundle);
        startActivity(intent);
        return true;
    }

    /**
     * 查询子网点
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sets the same state as the picker does, then searches at once, so a history tap behaves
        // like choosing that city and pressing search.
        cityCode = sites.get(position).get("code");
        addressInput.setText(sites.get(position).get("address"));
        searchSites(cityCode);
    }

    /**
     * 删除历史记录
     *
     * @param position 指定位置
     */
    private void deleteSite(int position) {
        String code = sites.get(position).get("code");
        // The database row goes first; the list row is removed and redrawn only when the delete
        // reports success, so a failure leaves both in step.
        if (SiteHistoryDao.getInstance(SitesSearchActivity.this).delete(code)) {
            ToastUtils.showSuccess(SitesSearchActivity.this, "删除成功");
            sites.remove(position);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showError(SitesSearchActivity.this, "删除失败");
        }
    }


}

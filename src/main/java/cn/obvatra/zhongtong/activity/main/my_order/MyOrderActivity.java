/*
 * Shows the user's orders as four ViewPager tabs, each an OrderFragment bound to a set of status
 * codes. Tab titles start at a count of zero. loadAllOrders fetches orders of every listed status
 * in one request and rewrites each title with that tab's count. It runs on create and again when a
 * detail screen opened with request code 200 returns RESULT_OK. On that return the visible tab
 * refreshes at once and the other tabs are marked to load later. queryOrder fetches one order by
 * code and opens its detail screen.
 */
package cn.obvatra.zhongtong.activity.main.my_order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.bean.OrderDetailSearchResponse;
import cn.obvatra.zhongtong.util.http.ResponseCallback;
import cn.obvatra.zhongtong.util.http.api.OrderApi;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 我的订单界面
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "MyOrderActivity";

    ViewPager viewPager;

    OrderPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView)findViewById(R.id.title)).setText("我的订单");
        TabLayout tab = (TabLayout) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());

        // Pages are added in the same order as titleIds in loadAllOrders, which matches them by
        // index.
        pagerAdapter.addPage(formatTabTitle(R.string.status_order_not, 0), new OrderNotFragment());
        pagerAdapter.addPage(formatTabTitle(R.string.status_order_transfer, 0), new OrderAlreadyFragment());
        pagerAdapter.addPage(formatTabTitle(R.string.status_order_over, 0), new OrderSignFragment());
        pagerAdapter.addPage(formatTabTitle(R.string.status_order_cancel, 0), new OrderCancelFragment());

        viewPager.setAdapter(pagerAdapter);
        tab.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Lets the fragment on the newly selected page react each time it becomes visible.
                pagerAdapter.fragments.get(position).onShow();
            }
        });

        loadAllOrders();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    //搜索指定单号的订单详情
    public void queryOrder(final String orderCode) {
        List<String> codes = new ArrayList<>();
        codes.add(orderCode);

        // Only the first order returned is opened. An empty result and a failure both do nothing.
        OrderApi.queryByOrderCodes(this, getOpenId(), codes, new ResponseCallback<OrderDetailSearchResponse>() {
            @Override
            public void success(String message, OrderDetailSearchResponse response) {
                if (response.getData().getOrderList().size() > 0) {
                    openOrderInfo(response.getData().getOrderList().get(0));
                }
            }

            @Override
            public void failure(String message) {
            }
        });
    }

    //打开订单详情界面
    private void openOrderInfo(OrderDetailSearchResponse.DataBean.OrderListBean orderInfo) {
        // Request code 200 must match the check in onActivityResult for the list to reload after a
        // cancel.
        MyOrderInfoActivity.start(this, orderInfo, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK && requestCode == 200) {
            for (OrderFragment fragment : pagerAdapter.fragments) {
                // Compares by reference with the fragment at the visible page.
                if(fragment ==  pagerAdapter.getItem(viewPager.getCurrentItem()))
                    fragment.startRefresh();
                else
                    fragment.markNeedLoad();
            }

            loadAllOrders();
        }
    }

    //更新所有订单
    public void loadAllOrders() {
        // Covers every code that the four tabs count.
        String statuses = "0,1,2,3,99,4,-1,-2,-3,-5,-6,";
        OrderApi.queryByStatus(this, getOpenId(), statuses, "1", "500", new ResponseCallback<OrderDetailSearchResponse>() {
            @Override
            public void success(String message, OrderDetailSearchResponse response) {
                // Every order's status after a comma, e.g. ",3,99,3", counted per tab code.
                StringBuilder all = new StringBuilder();
                // Prefixes each status with a comma. Statuses 3, 99, 3 become ",3,99,3", so each
                // code can be matched as ",code".
                for (OrderDetailSearchResponse.DataBean.OrderListBean order : response.getData().getOrderList())
                    all.append(',').append(order.getStatus());
                int[] titleIds = {R.string.status_order_not, R.string.status_order_transfer, R.string.status_order_over, R.string.status_order_cancel};
                String[] titles = new String[pagerAdapter.fragments.size()];
                for (int i = 0; i < titles.length; i++) {
                    int count = 0;
                    // A tab's count sums the matches of each of its codes. With "3,99" against
                    // ",3,99,3", ",3" matches twice and ",99" once, giving 3.
                    for (String code : pagerAdapter.fragments.get(i).getStatusCodes().split(","))
                        count += countOccurrences(all.toString(), code);
                    titles[i] = formatTabTitle(titleIds[i], count);
                }
                updateTabTitles(titles);
            }

            @Override
            public void failure(String message) {
            }
        });
    }

    /**
     * With a count of 5 this gives the string resource followed by "（5）", using full-width
     * parentheses.
     */
    private String formatTabTitle(@StringRes int strId, int count) {
        return getString(strId) + "（" + count + "）";
    }
    private void updateTabTitles(String[] counts) {
        for (int i = 0; i < counts.length; i++)
            pagerAdapter.setTitle(i, counts[i]);

        // Notifying the adapter makes the TabLayout linked by setupWithViewPager read the new page
        // titles.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps titles and fragments as parallel lists filled together by addPage. The page count
     * comes from titles.
     */
    public static class OrderPagerAdapter extends FragmentPagerAdapter {

        List<String> titles = new ArrayList<>();
        List<OrderFragment> fragments = new ArrayList<>();//保存所有的fragment

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addPage(String title, OrderFragment fragment) {
            titles.add(title);
            fragments.add(fragment);
        }

        /**
         * Positions outside the list are ignored.
         */
        public void setTitle(int position, String title) {
            if(titles != null && position >= 0 && position < titles.size())
                titles.set(position, title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * The rule is compiled as a regex with a leading comma. find() counts non-overlapping matches,
     * so ",-1" matches only a literal comma, dash, one.
     */
    private int countOccurrences(String string, String rule) {
        Pattern pattern = Pattern.compile("," + rule);
        Matcher matcher = pattern.matcher(string);
        int count = 0;
        while (matcher.find())
            count++;
        return count;
    }

}

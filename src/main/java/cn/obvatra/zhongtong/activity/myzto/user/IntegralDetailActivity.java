/*
 * Shows the user's points balance, passed in as a string extra, above a list of point records
 * fetched through IntegralApi. A filter checkbox and two rows of platform buttons share listeners;
 * the first button of the first row starts out selected and the initial load asks for the "all"
 * platform. The fetched items can be sorted in place with ItemDateComparator and shown through
 * ItemAdapter, which prints each record's date, action type and signed score. clearSelection and
 * bindCheckListeners walk both button groups and act only on BootstrapButton children.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.bean.IntegralDetailResponse;
import cn.obvatra.zhongtong.util.LogUtil;
import cn.obvatra.zhongtong.util.net.ApiClient.IntegralApi;

import com.beardedhen.androidbootstrap.BootstrapButton;

import java.util.Collections;
import java.util.List;

public class IntegralDetailActivity extends BaseActivity {

    private static final String TAG = "IntegralDetailActivity";
    String dataText;

    AppCompatCheckBox filterCheckBox;

    View platformParent;

    ViewGroup platformGroup1;

    ViewGroup platformGroup2;

    BootstrapButton selectedButton;

    /**
     * One listener instance is shared by every platform button, and it is attached by
     * bindCheckListeners.
     */
    BootstrapButton.OnCheckedChangedListener checkedListener = new PlatformCheckListener(this);

    RecyclerView recyclerView;

    /**
     * The page stays at 1 with a size of 500, so each load requests a single large page rather
     * than paging through results.
     */
    int page = 1;
    int pageSize = 500;

    public static void start(BaseActivity from, String data) {
        Intent intent = new Intent(from, IntegralDetailActivity.class);
        intent.putExtra("data", data);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_detail);
        initHeader();
        initViews();
        LogUtil.debug(TAG, "SHAKALAKA");
    }

    private void initViews() {
        ((TextView) findViewById(R.id.integralTv)).setText(getDataExtra());
        filterCheckBox = (AppCompatCheckBox) findViewById(R.id.filter);
        filterCheckBox.setOnCheckedChangeListener(new FilterCheckListener(this));
        platformParent = findViewById(R.id.platform_parent);
        platformGroup1 = (ViewGroup) findViewById(R.id.platform_check_group1);
        platformGroup2 = (ViewGroup) findViewById(R.id.platform_check_group2);
        bindCheckListeners(platformGroup1, platformGroup2);
        // Only the first child of the first group is selected. It is recorded in selectedButton
        // only if that child is a BootstrapButton.
        selectFirst(platformGroup1);
        findViewById(R.id.rule).setOnClickListener(new RuleClickListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.gray_light_new).size(1)
                .build());
        // The initial load asks for the "all" platform, so no filter applies until a button
        // changes it.
        loadIntegral("all");
    }

    void loadIntegral(String platform) {
        // Every call reuses the same page and pageSize values and passes a new
        // IntegralResultCallback that holds this activity.
        IntegralApi.loadIntegralDetail(this, getOpenId(), platform, page, pageSize, new IntegralResultCallback(this));
    }

    void sortItems(List<IntegralDetailResponse.DataBean.ItemsBean> items) {
        // A null list is left as it is. Any other list is reordered in place, so the caller's list
        // changes too.
        if (null != items) {
            Collections.sort(items, new ItemDateComparator(this));
        }
    }

    class ItemAdapter extends RecyclerView.Adapter {
        List<IntegralDetailResponse.DataBean.ItemsBean> items;

        ItemAdapter(List<IntegralDetailResponse.DataBean.ItemsBean> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // A null list is shown as empty instead of throwing.
            return null != items ? items.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemHolder) holder, position);
        }

        public void bindItem(ItemHolder holder, int i) {
            IntegralDetailResponse.DataBean.ItemsBean item = items.get(i);
            // Only the text before the first "T" is shown, so a timestamp such as an ISO value
            // with a time part keeps just its date portion.
            holder.dateView.setText(item.getCreateOn().split("T")[0]);
            holder.typeView.setText(item.getActionType());
            String type = item.getType();
            // Any type other than "add", including null, is shown in blue with a minus sign. For
            // example, a score of 5 shows as "-5", and as red "+5" when the type is "add".
            if ("add".equals(type)) {
                holder.valueView.setTextColor(getResources().getColor(R.color.red_new));
                holder.valueView.setText("+" + item.getScore());
            } else {
                holder.valueView.setTextColor(getResources().getColor(R.color.blue_new));
                holder.valueView.setText("-" + item.getScore());
            }
        }

        public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
            LogUtil.debug(TAG, "--onCreateViewHolder");
            View forum = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_integral_detail,
                    parent, false);
            return new ItemHolder(forum);
        }

        class ItemHolder extends RecyclerView.ViewHolder {

            TextView dateView;
            TextView typeView;
            TextView valueView;

            public ItemHolder(View itemView) {
                super(itemView);
                dateView = (TextView) itemView.findViewById(R.id.date);
                typeView = (TextView) itemView.findViewById(R.id.type);
                valueView = (TextView) itemView.findViewById(R.id.value);
            }
        }
    }

    private String getDataExtra() {
        dataText = getIntent().getStringExtra("data");
        return dataText;
    }

    private void initHeader() {
        findViewById(R.id.back).setOnClickListener(new IntegralBackListener(this));
        ((TextView) findViewById(R.id.title)).setText("积分明细");
    }

    /**
     * Deselects every BootstrapButton in the given groups except ignore. Other child views are
     * skipped.
     */
    void clearSelection(BootstrapButton ignore, ViewGroup... groups) {
        for (ViewGroup group : groups) {
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = group.getChildAt(i);
                if (childAt instanceof BootstrapButton
                        && childAt != ignore) {
                    BootstrapButton btn = (BootstrapButton) childAt;
                    btn.setSelected(false);
                }
            }
        }
    }

    private void selectFirst(ViewGroup groups) {
        View childAt = groups.getChildAt(0);
        if (childAt instanceof BootstrapButton) {
            selectedButton = (BootstrapButton) childAt;
            selectedButton.setSelected(true);
        }
    }

    /**
     * Only direct BootstrapButton children are wired, so buttons nested deeper inside a group get
     * no listener.
     */
    private void bindCheckListeners(ViewGroup... groups) {
        for (ViewGroup group : groups) {
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = group.getChildAt(i);
                if (childAt instanceof BootstrapButton) {
                    BootstrapButton button = (BootstrapButton) childAt;
                    button.setOnCheckedChangedListener(checkedListener);
                }
            }
        }
    }
}

/*
 * Hosts two message pages, ExpressMessageFragment and OtherMessageFragment, in a ViewPager linked
 * to a TabLayout whose tabs use the custom_tab layout. initView builds the tabs, and the toolbar's
 * left view closes the activity.
 */
package cn.obvatra.zhongtong.mvp.view.home.message;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.mvp.view.WhiteStateBaseActivity;
import cn.obvatra.zhongtong.mvp.view.menu.MyViewPageAdapter;

import com.brivitro.oldbase.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 消息
 */
public class MessageActivity extends WhiteStateBaseActivity {
    @BindView(R.id.tab)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private List<BaseFragment> fragments;

    @Override
    public void initView(Bundle savedInstanceState) {
        setupTabs();
    }

    /**
     * Each tab gets its own inflated custom_tab view, with the label set on its tv_tag text view.
     */
    private void setupTabs() {
        View tab1 = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        View tab2 = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);

        TextView tvTab1 = (TextView) tab1.findViewById(R.id.tv_tag);
        TextView tvTab2 = (TextView) tab2.findViewById(R.id.tv_tag);
        tvTab1.setText(getString(R.string.express_message));
        tvTab2.setText(getString(R.string.other_message));

        // Fragment order must match the tab views: index 0 pairs with tab1 and the express message
        // label, index 1 with tab2 and the other message label.
        fragments = new ArrayList<>();
        fragments.add(ExpressMessageFragment.newInstance(getString(R.string.express_message)));
        fragments.add(OtherMessageFragment.newInstance(getString(R.string.other_message)));
        MyViewPageAdapter adapter = new MyViewPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter's pages, so the custom views can
        // only be attached afterwards; getTabAt returns null for an index that has no tab.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setCustomView(tab1);
        tabLayout.getTabAt(1).setCustomView(tab2);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @OnClick(R.id.toolbar_title_left)
    public void onViewClicked() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }
}

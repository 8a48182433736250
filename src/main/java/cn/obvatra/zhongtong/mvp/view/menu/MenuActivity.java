/*
 * Hosts four tab fragments in a ViewPager driven by a bottom bar, and ties push registration to
 * the activity's life. initData builds the tabs and then registers the push user tag, while
 * onDestroy resets push before the base class tears down. Selecting a tab recolours the status
 * bar. Back on the third tab is handed to that tab's fragment; on every other tab it sends the
 * task to the background.
 */
package cn.obvatra.zhongtong.mvp.view.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.mvp.view.express.ExpressFragment;
import cn.obvatra.zhongtong.mvp.view.home.MainFragment;
import cn.obvatra.zhongtong.mvp.view.order.NewOrderFragment;
import cn.obvatra.zhongtong.mvp.view.owner.OwnerFragment;
import cn.obvatra.zhongtong.push.PushManager;

import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;
import com.brivitro.oldbase.BaseActivity;
import com.brivitro.oldbase.BaseFragment;
import com.brivitro.utils.common.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends BaseActivity {

    @BindView(R.id.content)
    ViewPager content;
    @BindView(R.id.bbl)
    BottomBarLayout bbl;
    /**
     * Pages in tab order; index 2 is the ExpressFragment that onBackPressed delegates to.
     */
    private List<BaseFragment> tabFragments;
    private Context mContext;

    @Override
    public int getLayoutId() {
        return R.layout.mvp_activity_main;
    }

    @Override
    public void initData(Bundle intent) {
        mContext = this;
        setupTabs();
        // Assumes a logged-in user object is stored; the user tag is taken from it.
        PushManager.registerUserTag();
    }

    @Override
    public void onBackPressed() {
        int currentItem = bbl.getCurrentItem();
        // Position 2 matches the third fragment added in setupTabs, so Back is delegated there
        // instead of leaving the screen.
        if (currentItem == 2) {
            tabFragments.get(2).onBackPressed();
        } else {
            try {
                // Backgrounds the whole task rather than finishing, so the tabs and their state
                // survive when the user returns.
                moveTaskToBack(true);
            } catch (Exception e) {
            }
        }
    }

    private void setupTabs() {
        tabFragments = new ArrayList<>();
        tabFragments.add(MainFragment.newInstance(getString(R.string.tab_main)));
        tabFragments.add(NewOrderFragment.newInstance(getString(R.string.tab_order)));
        tabFragments.add(ExpressFragment.newInstance(getString(R.string.tab_express)));
        tabFragments.add(OwnerFragment.newInstance(getString(R.string.tab_owner)));
        MyViewPageAdapter adapter = new MyViewPageAdapter(getSupportFragmentManager(), tabFragments);
        content.setAdapter(adapter);
        // A limit of 3 with four pages keeps every page alive, so switching tabs never recreates a
        // fragment.
        content.setOffscreenPageLimit(3);
        bbl.setViewPager(content);
        bbl.setSmoothScroll(false);
        bbl.setOnItemSelectedListener(new BottomBarLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BottomBarItem oldItem, int oldPos, int newPos) {
                // Position 3 gets gray and position 0 gets blue, while positions 1 and 2 switch
                // the status bar to light mode.
                if (newPos == 3) {
                    StatusBarUtils.setStatusBarColor(MenuActivity.this, R.color.gray_bar);
                } else if (newPos == 0) {
                    StatusBarUtils.setStatusBarColor(MenuActivity.this, R.color.blue_bar);
                } else {
                    setStatusBarLightMode();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        //清空推送标签
        PushManager.resetPush();
        super.onDestroy();
    }
}

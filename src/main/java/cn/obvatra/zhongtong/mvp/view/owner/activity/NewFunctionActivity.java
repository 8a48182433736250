/*
 * Shows three guide images in a banner without auto-looping, and leaves the guide when the user
 * scrolls around the end of the list. onPageSelected records the current page, and onPageScrolled
 * compares it with the reported position to detect a jump from first to last or last to first. On
 * leaving, the function version is set to 100, and on a first launch the first-open flag is
 * cleared and the main screen opened before finishing.
 */
package cn.obvatra.zhongtong.mvp.view.owner.activity;

import android.os.Bundle;

import butterknife.BindView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.common.constants.SpConstants;
import cn.obvatra.zhongtong.common.ui.ImageResourceAdapter;
import cn.obvatra.zhongtong.common.ui.MainActivity;
import cn.obvatra.zhongtong.mvp.view.WhiteStateBaseActivity;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;
import com.brivitro.utils.common.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 新功能引导页
 */

public class NewFunctionActivity extends WhiteStateBaseActivity {

    @BindView(R.id.banner)
    Banner<Integer, ImageResourceAdapter> banner;
    /**
     * Updated only in onPageSelected and starts at 0, so it holds the page selected before the
     * scroll now reported.
     */
    private int currentPage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_function;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initBanner();
    }

    private void initBanner() {
        List<Integer> items = new ArrayList<>();
        items.add(R.mipmap.icon_guide_1);
        items.add(R.mipmap.icon_guide_2);
        items.add(R.mipmap.icon_guide_3);
        banner.setAdapter(new ImageResourceAdapter(items));
        banner.isAutoLoop(false);
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With three images the last index is 2. Current page 0 scrolling to position 2,
                // or current page 2 scrolling to position 0, ends the guide. Neighbouring moves
                // such as 0 to 1 do not.
                if (currentPage == 0 && position == items.size() - 1) {
                    SpConstants.setFunctionVersion(100);
                    // When this is not a first launch, the guide just finishes and returns to
                    // whatever screen opened it.
                    if (AppPreferences.getInstance().isFirstOpen()) {
                        AppPreferences.getInstance().setFirstOpen(false);
                        openActivity(NewFunctionActivity.this, MainActivity.class);
                    }
                    finish();
                } else if (currentPage == items.size() - 1 && position == 0) {
                    SpConstants.setFunctionVersion(100);
                    if (AppPreferences.getInstance().isFirstOpen()) {
                        AppPreferences.getInstance().setFirstOpen(false);
                        openActivity(NewFunctionActivity.this, MainActivity.class);
                    }
                    finish();
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}

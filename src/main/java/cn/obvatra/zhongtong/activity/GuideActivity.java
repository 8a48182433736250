/*
 * Full-screen first-run guide that looks up drawables guide_1 to guide_4 by reflection and shows
 * them in a ViewPager through CBPageAdapter, with a CircleIndicator. Page changes go to
 * GuidePageChangeListener. A click on the last page calls goToMain, which finishes the guide and
 * opens MainActivity only the first time.
 */
package cn.obvatra.zhongtong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.WindowManager;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.util.AppPrefs;
import cn.obvatra.zhongtong.util.CarouselHelper;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.ConvenientBanner;

import java.lang.reflect.Field;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class GuideActivity extends BaseActivity implements CarouselHelper.CarouselCallbacks.CarouselItemListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        setupViewPager();
    }

    private ConvenientBanner bannerView;

    /**
     * Its size decides which position counts as the last page in onItemClick.
     */
    ArrayList<Integer> guideResIds = new ArrayList<>();

    private void setupBanner() {
        for (int i = 1; i < 5; i++) {
            guideResIds.add(getResourceId("guide_" + i, R.drawable.class));
        }
        bannerView
                .setPages(new GuidePageHolderCreator(this), guideResIds)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
        bannerView.setManualPageable(true);
    }

    private void setupViewPager() {
        // i runs from 1 to 4, giving four pages, so the last position is 3.
        for (int i = 1; i < 5; i++) {
            guideResIds.add(getResourceId("guide_" + i, R.drawable.class));
        }
        final ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new CBPageAdapter<>(new GuidePageHolderCreator(this), guideResIds));
        CircleIndicator indicator = (CircleIndicator)findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        pager.addOnPageChangeListener(new GuidePageChangeListener(this));
    }

    public static int getResourceId(String variableName, Class<?> c) {
        try {
            // getDeclaredField finds the R.drawable field by name, and getInt ignores its object
            // argument because the field is static. For example, "guide_2" yields the id of
            // guide_2, while a name that does not exist logs and returns -1.
            Field idField = c.getDeclaredField(variableName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void onItemClick(Context context, int position, Integer data) {
        // Positions 0 to 2 do nothing; only position 3, size minus one, leaves the guide.
        if (position == (guideResIds.size() - 1)) {
            goToMain();
        }
    }

    final void goToMain() {
        finish();
        // When the guide is already marked done, this only finishes. Otherwise it opens
        // MainActivity and then marks the guide done.
        if (!AppPrefs.isGuideDone(this)) {
            startActivity(new Intent(this, MainActivity.class));
            AppPrefs.setGuideDone(this, true);
        }
    }
}

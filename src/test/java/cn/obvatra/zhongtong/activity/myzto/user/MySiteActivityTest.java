/*
 * Checks collected outlets end to end for a signed-in user. Each outlet is collected from its info
 * page and the test waits until the backend's count grows. The list screen is then checked for
 * order and content, one entry is deleted through edit mode and a confirm dialog, and a new list
 * screen must still show only the other. collected() reads the count straight from the backend.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.io.IOException;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.AppBackend;
import cn.obvatra.zhongtong.MyApplication;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.main.site_search.SiteInfoActivity;
import cn.obvatra.zhongtong.bean.LoginBean;
import cn.obvatra.zhongtong.bean.SiteInfoBean;

/**
 * Outlets collected on their pages are listed under 收藏的网点; one ticked there in edit mode and
 * deleted stays removed on a later visit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MySiteActivityTest {

    /**
     * Set in setUp; collected() uses it to ask the backend for this user's list.
     */
    private String openId;

    @Before
    public void setUp() throws Exception {
        AppBackend.start();
        // The backend account is created first, then MyApplication is told about it, so the
        // collect clicks are stored for this open id.
        openId = AppBackend.legacySignIn("13900000888");
        ((MyApplication) RuntimeEnvironment.getApplication()).loginSuccessInfo(new LoginBean(openId, "13900000888"));
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void collectedOutletsAreListedAndOneRemovedStaysRemoved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Two outlets are collected one after the other, each waiting for its own count increase,
        // so they are stored in a known order.
        for (String code : new String[]{"S330106", "S310115"}) {
            SiteInfoBean site = new SiteInfoBean();
            site.setSiteCode(code);
            site.setSiteName("网点" + code);
            site.setSiteAddress("服务中心");
            site.setSitePhone("0571-80000106");
            site.setSiteLatitude("30.2595");
            site.setSiteLongitude("120.1300");
            // The info page needs the outlet data and a start point; both are given so it opens
            // without fetching anything.
            Intent intent = new Intent(context, SiteInfoActivity.class).putExtra(SiteInfoActivity.EXTRA_DATA, site)
                    .putExtra(SiteInfoActivity.EXTRA_START_POINT, new LatLng(30.25, 120.13));
            // The count before the click is kept so the wait ends only when this outlet has been
            // added.
            int before = collected();
            Robolectric.buildActivity(SiteInfoActivity.class, intent).setup().get().findViewById(R.id.collect).performClick();
            AppBackend.waitFor(() -> collected() > before);
        }

        MySiteActivity sites = Robolectric.buildActivity(MySiteActivity.class).setup().get();
        // The list loads after setup, so the checks wait until it holds something.
        AppBackend.waitFor(() -> !sites.siteItems.isEmpty());
        assertEquals(2, sites.siteItems.size());
        // The outlet collected last, S310115, is listed first.
        assertEquals("S310115", sites.siteItems.get(0).getData().getCODE());

        // 编辑, tick the first, 删除, 确定
        sites.findViewById(R.id.right).performClick();
        RecyclerView list = sites.findViewById(R.id.recyclerView);
        // RecyclerView creates view holders only for rows it has laid out, so it is measured and
        // laid out at 1080 by 1920 before a row is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // In edit mode a click on row 0 ticks S310115, the first listed.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        sites.findViewById(R.id.delete).performClick();
        // The delete button asks for confirmation; the positive button carries out the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppBackend.waitFor(() -> sites.siteItems.size() == 1);

        // A new screen reloads from the backend, which shows the delete was stored and not only
        // removed from the first screen's list.
        MySiteActivity later = Robolectric.buildActivity(MySiteActivity.class).setup().get();
        AppBackend.waitFor(() -> !later.siteItems.isEmpty());
        assertEquals(1, later.siteItems.size());
        assertEquals("S330106", later.siteItems.get(0).getData().getCODE());
        // The full name comes from the backend's record for that code, not from the site name set
        // on the info page.
        assertEquals("西湖区网点", later.siteItems.get(0).getData().getFULLNAME());
    }

    /** The user's collected outlets as the user centre keeps them. */
    private int collected() {
        try {
            return AppBackend.legacy("Site/SearchCollectSite", "{\"OpenId\":\"" + openId + "\"}").getAsJsonArray("Data").size();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

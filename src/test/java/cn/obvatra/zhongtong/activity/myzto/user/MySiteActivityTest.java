package cn.obvatra.zhongtong.activity.myzto.user;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

import com.baidu.mapapi.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.AppBackend;
import cn.obvatra.zhongtong.MyApplication;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.main.site_search.SiteInfoActivity;
import cn.obvatra.zhongtong.bean.LoginBean;
import cn.obvatra.zhongtong.bean.SiteInfoBean;

/** An outlet collected on its page is listed under 收藏的网点. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MySiteActivityTest {

    private String openId;

    @Before
    public void setUp() throws Exception {
        AppBackend.start();
        openId = AppBackend.legacySignIn("13900000888");
        ((MyApplication) RuntimeEnvironment.getApplication()).loginSuccessInfo(new LoginBean(openId, "13900000888"));
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void collectedOutletIsListed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SiteInfoBean site = new SiteInfoBean();
        site.setSiteCode("S330106");
        site.setSiteName("西湖区网点");
        site.setSiteAddress("浙江省杭州市西湖区服务中心");
        site.setSitePhone("0571-80000106");
        site.setSiteLatitude("30.2595");
        site.setSiteLongitude("120.1300");
        Intent intent = new Intent(context, SiteInfoActivity.class).putExtra(SiteInfoActivity.EXTRA_DATA, site)
                .putExtra(SiteInfoActivity.EXTRA_START_POINT, new LatLng(30.25, 120.13));
        Robolectric.buildActivity(SiteInfoActivity.class, intent).setup().get().findViewById(R.id.collect).performClick();
        AppBackend.waitFor(() -> collected() > 0);

        MySiteActivity sites = Robolectric.buildActivity(MySiteActivity.class).setup().get();
        AppBackend.waitFor(() -> !sites.siteItems.isEmpty());
        assertEquals(1, sites.siteItems.size());
        assertEquals("S330106", sites.siteItems.get(0).getData().getCODE());
        assertEquals("西湖区网点", sites.siteItems.get(0).getData().getFULLNAME());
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

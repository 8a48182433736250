package cn.obvatra.zhongtong.mvp.view.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.common.ui.activity.RealNameListActivity;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.utils.common.AppCache;
import com.brivitro.web.client.ZTOClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job: a web page's bridge calls (ZTOClient, on the screen on top of the app's activity stack) act
 * on the page's own screen, not on the screen under it: its finish() closes the page, and its
 * goLogin() result comes back to the page, which opens the waybill's detail page. The camera
 * choice for a page's file input opens the camera. A title the page sets from the bridge's own
 * thread shows in the screen's title bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CommonWebActivityTest {

    private static CommonWebActivity page() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("title", "在线客服").putExtra("url", "about:blank").putExtra("bill", "75000000000001");
        return Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
    }

    @Test
    public void theBridgeActsOnThePageItsOwnScreen() {
        AppCache.init(RuntimeEnvironment.getApplication());
        RealNameListActivity under = Robolectric.buildActivity(RealNameListActivity.class).setup().get();

        CommonWebActivity page = page();
        new ZTOClient(null).goLogin();
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(5, login.requestCode);
        shadowOf(page).receiveResult(login.intent, 2, null);
        assertEquals("物流详情", shadowOf(page).getNextStartedActivity().getStringExtra("title"));
        assertTrue(page.isFinishing());

        CommonWebActivity another = page();
        new ZTOClient(null).finish();
        assertTrue(another.isFinishing());
        assertFalse(under.isFinishing());
    }

    @Test
    public void theCameraChoiceOfAPageFileInputOpensTheCamera() {
        AppCache.init(RuntimeEnvironment.getApplication());
        CommonWebActivity page = page();
        page.fileChose5(uris -> { });
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choice.getContentView().findViewById(R.id.tv_camera).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void titleSetFromTheBridgeThreadShows() throws Exception {
        AppCache.init(RuntimeEnvironment.getApplication());
        CommonWebActivity page = page();
        shadowOf(Looper.getMainLooper()).idle();
        Throwable[] thrown = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                new ZTOClient(page.toolbarTitle).setTitle("寄件记录");
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(thrown[0]);
        assertEquals("寄件记录", page.toolbarTitle.getText().toString());
    }
}

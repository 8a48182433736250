/*
 * Before each test a number signs in, and one e-waybill account is bound through ValsaRaApi using
 * the app's HTTP service factory. The test then opens ValsaRaActivity and counts the rows of its
 * list adapter. The backend is stopped after each test.
 */
package cn.obvatra.zhongtong.module.user;

import backend.AppBackend;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.module.user.model.BindValsaRaReq;
import com.brivitro.ztohttp.ext.HttpExtKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import valsara.ValsaRaApi;

/** Job: open the e-waybill accounts screen from "mine" and see the bound accounts listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ValsaRaActivityTest {

    @Before
    public void logInWithAnAccount() throws Exception {
        AppBackend.start();
        AppBackend.signIn("13800000004");
        // blockingFirst waits for the bind reply, so the account exists before the activity loads
        // its list.
        HttpExtKt.createService(ValsaRaApi.class).bindAccount(new BindValsaRaReq("SHEET-C", "secret3")).blockingFirst();
    }

    @After
    public void stopBackend() {
        AppBackend.stop();
    }

    @Test
    public void listsTheBoundAccount() {
        ValsaRaActivity activity = Robolectric.buildActivity(ValsaRaActivity.class).setup().get();

        RecyclerView list = activity.findViewById(R.id.rvOrderList);
        // The header row plus the one bound account.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}

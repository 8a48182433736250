/*
 * Walks ValsaRaViewModel through one account lifecycle against the backend: bind two accounts,
 * list them, move the default, then unbind one. Each LiveData value is read straight after the
 * call that changes it, so the test relies on every call having finished by the time it returns.
 */
package cn.obvatra.zhongtong.module.user.viewmodel;

import backend.AppBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.obvatra.zhongtong.module.user.model.ValsaRaListBean;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job: manage e-waybill accounts (bind, list, set the default, unbind) through ValsaRaViewModel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ValsaRaViewModelTest {

    @Before
    public void logIn() throws Exception {
        AppBackend.start();
        AppBackend.signIn("13800000001");
    }

    @After
    public void stopBackend() {
        AppBackend.stop();
    }

    @Test
    public void bindListDefaultAndUnbind() {
        ValsaRaViewModel viewModel = new ValsaRaViewModel();
        // The lifecycle provider from AppBackend.screen() is set before the first request is made.
        viewModel.setLifecycleProvider(AppBackend.screen());

        viewModel.bindValsaRa("SHEET-A", "secret1");
        // A state of 1 is what a successful bind leaves.
        assertEquals(Integer.valueOf(1), viewModel.getState().getValue());
        viewModel.bindValsaRa("SHEET-B", "secret2");

        viewModel.loadValsaRaList();
        List<ValsaRaListBean> items = viewModel.getAccountList().getValue().getItems();
        assertEquals(2, items.size());
        // The first account bound, SHEET-A at index 0, starts as the default with isDefault 1.
        assertEquals(1, items.get(0).isDefault());

        viewModel.setDefaultValsaRa("SHEET-B");
        items = viewModel.getAccountList().getValue().getItems();
        // Moving the default to SHEET-B flips both flags (index 0 to 0, index 1 to 1), so exactly
        // one account stays the default.
        assertEquals(0, items.get(0).isDefault());
        assertEquals(1, items.get(1).isDefault());

        viewModel.unbindValsaRa("SHEET-B");
        items = viewModel.getAccountList().getValue().getItems();
        assertEquals(1, items.size());
        assertEquals("SHEET-A", items.get(0).getWayBillAccount());
        assertEquals("删除成功", viewModel.getMessage().getValue());
        // SHEET-B was the default when it was unbound, and the remaining SHEET-A comes back as
        // default, so removing the default hands the flag to the account that is left.
        assertTrue(items.get(0).isDefault() == 1);
    }
}

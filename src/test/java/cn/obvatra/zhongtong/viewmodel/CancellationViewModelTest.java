package cn.obvatra.zhongtong.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import cn.obvatra.zhongtong.module.user.ShellBackend;
import cn.obvatra.zhongtong.module.user.viewmodel.ValsaRaViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job: close the account (auth_account_logOff) through CancellationViewModel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CancellationViewModelTest {

    @Before
    public void logIn() throws Exception {
        ShellBackend.start();
        ShellBackend.login("13800000002");
    }

    @After
    public void stopBackend() {
        ShellBackend.stop();
    }

    @Test
    public void closingTheAccountEndsItsSession() {
        CancellationViewModel viewModel = new CancellationViewModel();

        viewModel.cancel();

        assertEquals(Boolean.TRUE, viewModel.cancelResult.getValue());
        // The closed account's token no longer opens a logged-in call.
        ValsaRaViewModel accounts = new ValsaRaViewModel();
        accounts.setLifecycleProvider(ShellBackend.screen());
        accounts.loadValsaRaList();
        assertNull(accounts.getAccountList().getValue());
    }

    @Test
    public void withoutALoginNothingIsClosed() {
        ShellBackend.token = null;
        CancellationViewModel viewModel = new CancellationViewModel();

        viewModel.cancel();

        assertNull(viewModel.cancelResult.getValue());
    }
}

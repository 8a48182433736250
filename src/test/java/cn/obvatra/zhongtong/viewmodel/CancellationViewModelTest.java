/*
 * Checks CancellationViewModel's account close against AppBackend, which a @Before method starts
 * and signs into and an @After method stops. One test closes the account and then shows that a
 * signed-in call with the same session now posts nothing. The other clears AppBackend.token first
 * and expects cancel to leave its result unset.
 */
package cn.obvatra.zhongtong.viewmodel;

import backend.AppBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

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
        AppBackend.start();
        AppBackend.signIn("13800000002");
    }

    @After
    public void stopBackend() {
        AppBackend.stop();
    }

    @Test
    public void closingTheAccountEndsItsSession() {
        CancellationViewModel viewModel = new CancellationViewModel();

        // cancelResult is read right after this call returns, so the test relies on the call
        // having finished by then.
        viewModel.cancel();

        assertEquals(Boolean.TRUE, viewModel.cancelResult.getValue());
        // The closed account's token no longer opens a logged-in call.
        ValsaRaViewModel accounts = new ValsaRaViewModel();
        // The view model's calls are tied to the lifecycle that AppBackend.screen() supplies.
        accounts.setLifecycleProvider(AppBackend.screen());
        accounts.loadValsaRaList();
        // A null account list means loadValsaRaList posted nothing, which the test takes as the
        // closed account's token being refused.
        assertNull(accounts.getAccountList().getValue());
    }

    @Test
    public void withoutALoginNothingIsClosed() {
        // Clears the token AppBackend keeps, so the view model has no login to close.
        AppBackend.token = null;
        CancellationViewModel viewModel = new CancellationViewModel();

        viewModel.cancel();

        // Null, not FALSE: without a login, cancel never sets cancelResult.
        assertNull(viewModel.cancelResult.getValue());
    }
}

/*
 * Signs a consumer account in against a local backend that is started before each test and stopped
 * after it. It then asks BTokenManager to convert that consumer token into a business token, and
 * checks the callback result and the app-wide login flags kept in AppCache. AppCache.init must run
 * before anything reads AppCache. The stored consumer token is what convertTokenC2B converts.
 */
package cn.obvatra.businesses.api.bbus.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.AppBackend;
import backend.BackendStandIn;
import cn.obvatra.zhongtong.common.constants.SpConstants;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.utils.common.AppCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Job: switch the signed-in app account to its business identity ("mine" → switch ID) and log the business side out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BTokenManagerTest {

    /**
     * Collects every value the conversion callback reports; each test expects exactly one entry,
     * so a callback that fires twice or never fails on the size check.
     */
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        AppCache.init(RuntimeEnvironment.getApplication());
        AppBackend.start();
        // The token from the backend sign-in is stored as the consumer token that the conversion
        // later starts from.
        SpConstants.setToken(AppBackend.signIn("13800000021"));
    }

    @After
    public void stopBackend() {
        AppBackend.stop();
    }

    @Test
    public void merchantAccountSwitchesToBusinessAndLogsOut() {
        BackendStandIn.registerMerchant("13800000021", "示例商家", 10);

        // The asserts run right after this call, so the test relies on the callback having fired
        // before convertTokenC2B returns.
        new BTokenManager().convertTokenC2B(results::add, true);

        assertEquals(1, results.size());
        assertTrue(results.get(0));
        assertTrue(AppCache.getInstance().isBLogined());
        assertFalse(BTokenManager.getBTokenInfo().getAccess_token().isEmpty());

        // After logoutB the test expects the app login flag to be cleared and the business access
        // token to be reset to null, not to an empty string.
        BTokenManager.logoutB();
        assertFalse(AppCache.getInstance().isLogin());
        assertEquals(null, BTokenManager.getBTokenInfo().getAccess_token());
    }

    @Test
    public void accountWithoutMerchantServiceStaysConsumer() {
        // Not registered as a merchant and no member created by the switch (isNeedIsUserInfo false).
        new BTokenManager().convertTokenC2B(results::add, false);

        assertEquals(1, results.size());
        assertFalse(results.get(0));
        assertFalse(AppCache.getInstance().isBLogined());
    }
}

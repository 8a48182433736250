/*
 * Drives LoginPresenter through an SMS login with a recording activity as its view. Each step's
 * outcome is read from the screen's fields right after the call. setUp must run in order: fetch
 * the captcha image (this fills imageId), then request the SMS using the backend's answer for that
 * id. Only then can a test log in with the SMS code the backend issued, or with a deliberately
 * wrong one. The backend is stopped after each test.
 */
package cn.obvatra.zhongtong.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import backend.AppBackend;
import backend.BackendStandIn;
import cn.obvatra.zhongtong.api.entity.response.CheckIsBindResponse;
import cn.obvatra.zhongtong.api.entity.response.GetUserInfoResponse;
import cn.obvatra.zhongtong.api.entity.response.LoginResponse;
import cn.obvatra.zhongtong.common.constants.SpConstants;
import cn.obvatra.zhongtong.mvp.contract.LoginContract;
import com.brivitro.base.common.BaseApplication;
import com.brivitro.utils.common.AppCache;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job: log in with an SMS code (captcha image, SMS, login, user info) through the login screens'
 * presenter, as the phone login tab drives it (LoginActivity waits on the start loop).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginPresenterTest {

    /**
     * One number serves both the SMS request and the login, so the code looked up for it is the
     * one the backend issued.
     */
    private static final String MOBILE = "13800000021";

    private LoginScreen screen;
    private LoginPresenter presenter;

    @Before
    public void setUp() throws Exception {
        AppBackend.start();
        BaseApplication.setContext(RuntimeEnvironment.getApplication());
        AppCache.init(RuntimeEnvironment.getApplication());
        // Clearing the login flag keeps a login left over from an earlier test from making the
        // failure test pass or fail by accident.
        AppCache.getInstance().setLogin(false);
        screen = Robolectric.buildActivity(LoginScreen.class).setup().get();
        presenter = new LoginPresenter(screen);
        presenter.getVerifyImage();
        // captchaCode reads the answer for the image just loaded, so the SMS request passes the
        // picture check.
        presenter.sendLoginSms(MOBILE, BackendStandIn.captchaCode(screen.imageId), screen.imageId);
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void smsCodeLogsInAndKeepsTheToken() {
        assertNotNull(screen.image);
        assertTrue(screen.codeSent);

        presenter.loginWithVerifyCode(MOBILE, BackendStandIn.smsCode(MOBILE), false);

        // showToast keeps only the last message, so null means the presenter reported nothing
        // during the whole login.
        assertNull(screen.toast);
        assertEquals(MOBILE, screen.userInfo.getMobile());
        assertTrue(AppCache.getInstance().isLogin());
        // A phone login sets the login flag but leaves isBLogined false.
        assertFalse(AppCache.getInstance().isBLogined());
        assertFalse(SpConstants.INSTANCE.getToken().isEmpty());
    }

    @Test
    public void wrongSmsCodeShowsTheGatewaysMessageAndStaysLoggedOut() {
        // Appending "0" makes the code one digit longer, so it can never equal the issued code.
        presenter.loginWithVerifyCode(MOBILE, BackendStandIn.smsCode(MOBILE) + "0", false);

        // The toast carries whatever message the backend replied with, not a fixed text.
        assertNotNull(screen.toast);
        assertNull(screen.userInfo);
        assertFalse(AppCache.getInstance().isLogin());
    }

    /** A running screen as the presenter's view, recording what the presenter tells it. */
    public static class LoginScreen extends RxFragmentActivity implements LoginContract.View {
        /**
         * Filled by onImageLoaded; setUp reads imageId right after getVerifyImage to answer the
         * captcha.
         */
        byte[] image;
        String imageId;
        boolean codeSent;
        String toast;
        GetUserInfoResponse userInfo;

        @Override
        public void showToast(String msg) {
            toast = msg;
        }

        /**
         * Callbacks these tests don't check are left empty, so calling them changes nothing that
         * is asserted.
         */
        @Override
        public void onLoginSuccess(LoginResponse res) {
        }

        @Override
        public void onUserInfoLoaded(GetUserInfoResponse res) {
            userInfo = res;
        }

        @Override
        public void onCodeSent(String res) {
            codeSent = true;
        }

        @Override
        public void onPasswordReset(String res) {
        }

        @Override
        public void onVerifyChecked(String res) {
        }

        @Override
        public void onImageLoaded(byte[] bitmap, String imageId) {
            image = bitmap;
            this.imageId = imageId;
        }

        @Override
        public void onError(String msg, String stateCode) {
        }

        @Override
        public void navigateToBusinessMain() {
        }

        @Override
        public void onWeixinNotBound(CheckIsBindResponse res) {
        }

        @Override
        public void onQqNotBound(CheckIsBindResponse res) {
        }
    }
}

package cn.obvatra.zhongtong.util;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import backend.BackendStandIn;
import cn.obvatra.zhongtong.MyApplication;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.util.net.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SMS code of the legacy register screen, against the user centre's stand-in: a number that is
 * no phone number asks for nothing; a good one opens the picture-code dialog, and the typed picture
 * code (four characters) has the SMS sent, closes the dialog and tells the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, sdk = 35)
public class SMSCodeGetTest {
    private static final String MOBILE = "13900000456";

    private Boolean smsSent;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.start();
    }

    @Test
    public void registerCode() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ApiClient.accountApi.sendRegisterCode(activity, "12345", (result, content) -> smsSent = result);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(SMSCodeGet.dismissIfShowing());

        ApiClient.accountApi.sendRegisterCode(activity, MOBILE, (result, content) -> smsSent = result);
        waitFor(() -> BackendStandIn.captchaCode("legacy:" + MOBILE) != null);
        String pictureCode = BackendStandIn.captchaCode("legacy:" + MOBILE);
        assertNotNull(pictureCode);
        assertNull(BackendStandIn.smsCode(MOBILE));

        EditText graphCodeInput = activity.getWindow().getDecorView().findViewById(R.id.graph_code_input);
        graphCodeInput.setText(pictureCode);
        waitFor(() -> smsSent != null);
        assertTrue(smsSent);
        assertNotNull(BackendStandIn.smsCode(MOBILE));
        assertFalse(SMSCodeGet.dismissIfShowing());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

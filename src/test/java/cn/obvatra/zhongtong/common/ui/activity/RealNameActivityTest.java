/*
 * Robolectric tests of the real-name form and the SMS code steps behind it, run against
 * AppBackend. setUp starts the backend, signs the fixed mobile in, marks the cache logged in and
 * refreshes the remote config; tearDown stops the backend. confirmedForm fills in and confirms the
 * form. Each test then follows the started activity, the code screen or dialog and the result
 * handed back. The tests idle the main looper after each click, so posted work and responses are
 * handled before the assertions.
 */
package cn.obvatra.zhongtong.common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivitro.base.common.BaseApplication;
import com.brivitro.base.ext.EventBusHelper;
import com.brivitro.base.ui.dialog.BaseDialogFragment;
import com.brivitro.utils.common.AppCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.AppBackend;
import backend.BackendStandIn;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.common.model.req.CreateRealNameReq;
import cn.obvatra.zhongtong.common.ui.dialog.VerificationCodeDialog;
import cn.obvatra.zhongtong.module.address.model.AddressInfo;

/**
 * Job: mine → 实名认证: a valid form goes to the code screen, whose SMS code completes the real name; a form with no
 * area picked is stopped there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RealNameActivityTest {

    /**
     * One mobile serves as the signed-in user, the form's phone and the number whose SMS code is
     * read back from BackendStandIn.
     */
    private static final String MOBILE = "13800000071";

    @Before
    public void setUp() throws Exception {
        AppBackend.start();
        AppCache.init(RuntimeEnvironment.getApplication());
        AppBackend.signIn(MOBILE);
        AppCache.getInstance().setLogin(true);
        // the ID number rule comes with the remote config the start fetches
        cn.obvatra.zhongtong.app.Config.INSTANCE.refreshRemoteConfig();
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    /** The form filled in and confirmed; the area as the area picker shows it once picked, null when none is. */
    private static RealNameActivity confirmedForm(String area) {
        // Opens the form with a plain intent that carries no extras.
        return confirmedForm(new Intent(RuntimeEnvironment.getApplication(), RealNameActivity.class), area);
    }

    private static RealNameActivity confirmedForm(Intent opening, String area) {
        // setup() takes the activity through create, start and resume, so the views found below
        // exist.
        RealNameActivity form = Robolectric.buildActivity(RealNameActivity.class, opening).setup().get();
        ((EditText) form.findViewById(R.id.etName)).setText("张三");
        ((EditText) form.findViewById(R.id.etPhone)).setText(MOBILE);
        ((EditText) form.findViewById(R.id.etNumber)).setText("330106199001011234");
        // With a null area, tvCity keeps what the layout gives it, which is the case the area
        // check stops.
        if (area != null) ((TextView) form.findViewById(R.id.tvCity)).setText(area);
        ((EditText) form.findViewById(R.id.etAddress)).setText("文三路一号");
        form.findViewById(R.id.btnConfirm).performClick();
        // Lets the work the confirm click posted to the main looper run before the caller inspects
        // the started activity or the toast.
        ShadowLooper.idleMainLooper();
        return form;
    }

    @Test
    public void aValidFormGoesToTheCodeScreenWhoseCodeCompletesTheRealName() {
        RealNameActivity form = confirmedForm("浙江省杭州市西湖区");

        // The form starts the code screen for a result; this intent is used both to build that
        // screen and to deliver its result back.
        Intent next = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(VerificationCodeActivity.class.getName(), next.getComponent().getClassName());
        // the code screen sends the code to the form's mobile as it opens
        VerificationCodeActivity codeScreen = Robolectric.buildActivity(VerificationCodeActivity.class, next).setup().get();
        // Idling lets the code screen's send-code request complete, so smsCode can return the code
        // sent to MOBILE.
        ShadowLooper.idleMainLooper();
        String code = BackendStandIn.smsCode(MOBILE);
        ((EditText) codeScreen.findViewById(R.id.etCode)).setText(code);
        codeScreen.findViewById(R.id.btnConfirm).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(codeScreen.isFinishing());
        // The code screen reports success by finishing with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(codeScreen).getResultCode());

        // Robolectric does not pass results between activities by itself, so the OK result is
        // handed to the form by hand.
        shadowOf(form).receiveResult(next, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        // After success the form shows the success toast and disables confirm, so the form cannot
        // be submitted a second time.
        assertFalse(form.findViewById(R.id.btnConfirm).isEnabled());
    }

    /** Opened with the sender's address (as the send screen does): the form waits for the code screen and hands OK back. */
    @Test
    public void aFormOpenedWithAnAddressWaitsForTheCodeAndHandsBackOk() {
        AddressInfo sender = new AddressInfo();
        sender.setPhoneNumber(MOBILE);
        // The eventMessage extra carries the sender's AddressInfo, packed with
        // EventBusHelper.toEventMessage as the send screen does.
        RealNameActivity form = confirmedForm(new Intent(RuntimeEnvironment.getApplication(), RealNameActivity.class)
                .putExtra("eventMessage", EventBusHelper.toEventMessage(sender)), "浙江省杭州市西湖区");

        Intent next = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(VerificationCodeActivity.class.getName(), next.getComponent().getClassName());
        // Until the code screen answers, the form stays open.
        assertFalse(form.isFinishing());
        shadowOf(form).receiveResult(next, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        // With an address passed in, OK from the code screen closes the form and passes RESULT_OK
        // on to whatever opened it.
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    /** A landline in the request: the code dialog leaves the phone open, and the mobile typed there is the one the code proves. */
    @Test
    public void theCodeDialogVerifiesTheMobileTypedInPlaceOfALandline() {
        // The activity only hosts the dialog; its own form is left empty.
        RealNameActivity host = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        // The request carries the landline 057188881234 in place of a mobile, so the dialog needs
        // a mobile typed into its own phone field.
        CreateRealNameReq request = new CreateRealNameReq("张三", "文三路一号", "330000", "浙江省", "杭州市", "330100", "330106", "西湖区",
                "330106199001011234", 1, "057188881234", null, false);
        VerificationCodeDialog dialog = new VerificationCodeDialog();
        Bundle arguments = new Bundle();
        // The dialog reads the request from its arguments under the same eventMessage key the
        // activity tests use.
        arguments.putSerializable("eventMessage", EventBusHelper.toEventMessage(request));
        dialog.setArguments(arguments);
        List<Object> submitted = new ArrayList<>();
        // Collects every submit, so the size check below would also catch a double submit.
        dialog.withSubmitListener(new BaseDialogFragment.OnSubmitListener() {
            @Override
            public void onSubmit(Object data) {
                submitted.add(data);
            }
        });
        dialog.showInActivity(host);
        ShadowLooper.idleMainLooper();

        View sheet = dialog.requireView();
        ((EditText) sheet.findViewById(R.id.etPhone)).setText(MOBILE);
        // tvAgain asks for a code for the mobile now in the field, and smsCode then reads that
        // code back.
        sheet.findViewById(R.id.tvAgain).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) sheet.findViewById(R.id.etCode)).setText(BackendStandIn.smsCode(MOBILE));
        sheet.findViewById(R.id.btnConfirm).performClick();
        ShadowLooper.idleMainLooper();

        // Exactly one submit means the dialog accepted the code for the typed mobile.
        assertEquals(1, submitted.size());
    }

    @Test
    public void aFormWithNoAreaIsStoppedAtTheArea() {
        RealNameActivity form = confirmedForm(null);

        // The form stops with the pick-an-area toast before it starts the code screen, so no
        // activity is started.
        assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivityForResult());
    }
}

/*
 * Checks the signed-in account screens: avatar upload, phone change, password change and personal
 * info. setUp signs a number in on the backend and hands the open id to MyApplication, so every
 * screen acts for that user. Results are read back from the backend's GetUserInfo reply, through
 * head() for the avatar, or from the screens' toasts and result intents.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.AppBackend;
import cn.obvatra.zhongtong.MyApplication;
import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.bean.LoginBean;
import cn.obvatra.zhongtong.bean.UserInfoGetResponse;

/**
 * The account screens, signed in: the avatar picked is uploaded, a new phone is bound by its SMS
 * code (and handed back), the password is changed, and the personal info is saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MyAccountActivityTest {

    /**
     * Set in setUp; head() and personalInfoIsSaved use it to query this user's stored info.
     */
    private String openId;

    @Before
    public void setUp() throws Exception {
        AppBackend.start();
        // The backend account is created first, then MyApplication is told about it, so the
        // screens send this open id.
        openId = AppBackend.legacySignIn("13900000777");
        ((MyApplication) RuntimeEnvironment.getApplication()).loginSuccessInfo(new LoginBean(openId, "13900000777"));
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void avatarIsUploaded() throws Exception {
        // An empty DataBean under "ca" gives the screen user data to start from without any
        // prefilled fields.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class)
                .putExtra("ca", new UserInfoGetResponse.DataBean());
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
        // The file is created by the screen's own photo manager, so the result handler finds the
        // picked image where it looks for it.
        File picked = account.photoFileManager.createFile();
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        }
        // Request code 100 with RESULT_OK and no data goes straight to the handler that uploads
        // the created file.
        account.onActivityResult(100, Activity.RESULT_OK, null);

        // Until the upload is stored, Headportraits is empty; the wait ends on the first non-empty
        // value.
        AppBackend.waitFor(() -> !head().isEmpty());
        // Only the path prefix is checked, since the rest of the stored path is chosen by the
        // backend.
        assertTrue(head().startsWith("/files/"));
    }

    @Test
    public void phoneAndPasswordAreChanged() throws Exception {
        PhoneChangeActivity phone = Robolectric.buildActivity(PhoneChangeActivity.class).setup().get();
        phone.phoneInput.setText("13900000778");
        // The code is asked for under the "Bind" purpose, the purpose this screen's submit is
        // checked with.
        phone.verifyInput.setText(AppBackend.legacySmsCode("13900000778", "Bind"));
        phone.findViewById(R.id.submit).performClick();
        AppBackend.waitFor(phone::isFinishing);
        // The new number is handed back in the result intent under "mobile".
        assertEquals("13900000778", shadowOf(phone).getResultIntent().getStringExtra("mobile"));

        PswChangeActivity password = Robolectric.buildActivity(PswChangeActivity.class).setup().get();
        password.oldPswEdit.setText("000000");
        password.newPswEdit.setText("secret9");
        password.findViewById(R.id.submit).performClick();
        AppBackend.waitFor(password::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // After the phone change the account logs in with the new number, so this direct login
        // checks the phone and password changes together.
        AppBackend.legacy("Accout/Login", "{\"UserName\":\"13900000778\",\"Password\":\"secret9\"}");
    }

    @Test
    public void personalInfoIsSaved() throws Exception {
        // The screen reads its starting data from the "hehe" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class)
                .putExtra("hehe", new UserInfoGetResponse.DataBean());
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class, intent).setup().get();
        // The fields are typed only after edit mode is switched on.
        info.setEditMode(true);
        info.nameInput.setText("张三");
        info.phoneInput.setText("13900000777");
        info.emailInput.setText("zhangsan@mail.test");
        info.birthdayInput.setText("1990-01-01");
        // The area is one slash-joined string; the backend reply below has District 西湖区, so the
        // last part is stored as the district.
        info.addressInput.setText("浙江省/杭州市/西湖区");
        info.detailAddressInput.setText("文三路1号");
        info.submitButton.performClick();

        AppBackend.waitFor(info::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = AppBackend.legacy("Accout/GetUserInfo", "{\"OpenID\":\"" + openId + "\"}").getAsJsonObject("Data");
        assertEquals("张三", saved.get("RealName").getAsString());
        assertEquals("西湖区", saved.get("District").getAsString());
    }

    /**
     * Reads this user's Headportraits from GetUserInfo; the checked IOException is wrapped so
     * head() can be called inside the waitFor condition.
     */
    private String head() {
        try {
            return AppBackend.legacy("Accout/GetUserInfo", "{\"OpenID\":\"" + openId + "\"}").getAsJsonObject("Data").get("Headportraits").getAsString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

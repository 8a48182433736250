/*
 * Displays and edits the user's profile, which start passes as a serializable DataBean under the
 * extra "hehe". onCreate reads it, sets a date picker to today, binds and fills the views, and
 * opens edit mode only when every checked stored field is empty. Leaving edit mode refills the
 * inputs from userInfo. The birthday and region inputs are not focusable while editing and take
 * their text from onDateSet, onAddressPicked or a location fix. submitInfo validates the inputs,
 * splits the region text and sends an update request.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.AdrLocActivity;
import cn.obvatra.zhongtong.bean.UpdatePersonInfoRequest;
import cn.obvatra.zhongtong.bean.UserInfoGetResponse;
import cn.obvatra.zhongtong.util.AddressPicker;
import cn.obvatra.zhongtong.util.InputValidator;
import cn.obvatra.zhongtong.util.TextUtil;
import cn.obvatra.zhongtong.util.ToastUtil;
import cn.obvatra.zhongtong.util.net.ApiClient;
import cn.obvatra.zhongtong.view.MyEditText;

import com.baidu.location.BDLocation;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.Serializable;
import java.util.Calendar;

public class MyInfoActivity extends AdrLocActivity implements AddressPicker.AddressResultCallback, DatePickerDialog.OnDateSetListener {

    public static void start(Context context, UserInfoGetResponse response) {
        Intent intent = new Intent(context, MyInfoActivity.class);
        // A null response stores a null extra; readUserInfo then returns null and onCreate leaves
        // the screen.
        intent.putExtra("hehe", response != null ? response.getData() : null);
        context.startActivity(intent);
    }

    UserInfoGetResponse.DataBean userInfo;

    MyEditText phoneInput, nameInput, emailInput, birthdayInput, addressInput, detailAddressInput;
    TextView editButton, submitButton;
    DatePickerDialog datePicker;

    boolean editing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);

        userInfo = readUserInfo();
        // Without user info nothing is bound, and onBackPressed leaves at once.
        if (userInfo == null) {
            ToastUtil.show(this, "不可能啊");
            onBackPressed();
        } else {
            Calendar now = Calendar.getInstance();
            // The picker opens on today; Calendar's zero-based month is passed as is.
            datePicker = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR)
                    , now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

            initViews();
            fillFields();

            // Fields are filled before the mode is set, so a profile whose fields are all empty
            // opens straight into edit mode.
            setEditMode(isUserInfoInvalid());
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) {
        // The month arrives zero-based, so 0 is written as 1; no part is zero-padded.
        String date = year + "-" + (month + 1) + "-" + dayOfMonth;
        birthdayInput.setText(date);
    }

    @Override
    public void onAddressPicked(String province, String provinceCode, String city,
                                  String cityCode, String district, String districtCode) {
        // The codes are dropped; only the names reach the input, in the slash-joined form that
        // splitAddress expects.
        showAddress(province, city, district);
    }

    @Override
    public void onReceiveLocation(final BDLocation location) {
        super.onReceiveLocation(location);
        // The view update is posted with runOnUiThread so that it touches views on the UI thread.
        if (location != null) {
            runOnUiThread(new MyInfoLocationRunnable(this, location));
        }
    }

    final void showAddress(String province, String city, String district) {
        // This province/city/district format must match splitAddress and fillFields.
        String address = province + "/" + city + "/" + district;
        addressInput.setText(address);
    }

    final void setEditMode(boolean edit) {
        editing = edit;
        if (edit) {
            editButton.setText("取消");
        } else {
            editButton.setText("编辑");
            // Cancelling overwrites the inputs with the stored values, so unsaved edits are lost;
            // the region input is reset only when a province is stored.
            fillFields();
        }

        setEnabledAll(edit, nameInput, phoneInput, emailInput, detailAddressInput, birthdayInput, addressInput);

        if (edit) {
            // In edit mode the two picker-fed inputs are enabled but not focusable, so typed text
            // does not reach them.
            setFocusableAll(false, birthdayInput, addressInput);
        }

        submitButton.setEnabled(edit);
    }

    final void submitInfo() {
        // Submission stops only when every input is empty; a partly filled form goes on to pattern
        // validation.
        if (InputValidator.allEmpty(phoneInput, nameInput, emailInput, birthdayInput, addressInput, detailAddressInput)) {
            ToastUtil.show(this, "填点东西再提交吧");
            return;
        }

        if (!InputValidator.matchPatterns(new View[]{phoneInput, emailInput, nameInput, birthdayInput, addressInput, detailAddressInput}
                , new String[]{"^((0[0-9]{2,3}-)?([2-9][0-9]{6,7})(-[0-9]{1,4})?)|(^177[0-9]{8}$)|(^176[0-9]{8}$)|(^147[0-9]{8}$)|(^178[0-9]{8}$)|(^0?[1][358][0-9]{9})|(00852-21234567)$",
                        "^([\\w-_]+(?:\\.[\\w-_]+)*)@((?:[a-z0-9]+(?:-[a-zA-Z0-9]+)*)+\\.[a-z]{2,6})$"}
        )) {
            ToastUtil.show(this, "请填写正确信息");
            return;
        }

        String name = TextUtil.getText(nameInput);
        String mobile = TextUtil.getText(phoneInput);
        String email = TextUtil.getText(emailInput);
        String birthday = TextUtil.getText(birthdayInput);
        String address = TextUtil.getText(addressInput);
        String addressDetail = TextUtil.getText(detailAddressInput);
        // Always returns three entries; an address that does not split into exactly three parts
        // sends empty province, city and district.
        String[] separate = splitAddress(address);

        UpdatePersonInfoRequest request = new UpdatePersonInfoRequest();
        request.setOPENID(getOpenId());
        request.setREALNAME(name);
        request.setMOBILE(mobile);
        request.setEmail(email);
        request.setBIRTHDAY(birthday);
        // HOMEADDRESS carries the detail line, while the region travels in the three split fields
        // below.
        request.setHOMEADDRESS(addressDetail);
        request.setPROVINCE(separate[0]);
        request.setCITY(separate[1]);
        request.setDISTRICT(separate[2]);

        // UpdateInfoCallback receives the result; this method leaves edit mode unchanged.
        ApiClient.AccountApi.updatePersonInfo(this, request, new UpdateInfoCallback(this));
    }

    private UserInfoGetResponse.DataBean readUserInfo() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        Serializable serializable = bundle.getSerializable("hehe");
        // The instanceof test also rejects null; a value of any other type likewise yields null.
        if (serializable != null && serializable instanceof UserInfoGetResponse.DataBean) {
            return (UserInfoGetResponse.DataBean) serializable;
        }
        return null;
    }

    /**
     * True only when all six checked fields are empty; city and district are not checked.
     */
    private boolean isUserInfoInvalid() {
        return TextUtils.isEmpty(userInfo.getRealName())
                && TextUtils.isEmpty(userInfo.getMobile())
                && TextUtils.isEmpty(userInfo.getEmail())
                && TextUtils.isEmpty(userInfo.getBirthday())
                && TextUtils.isEmpty(userInfo.getProvince())
                && TextUtils.isEmpty(userInfo.getHomeaddress());
    }

    private void initViews() {
        //顶部
        findViewById(R.id.back).setOnClickListener(new MyInfoBackListener(this));
        ((TextView) findViewById(R.id.title)).setText("个人信息");
        editButton = (TextView) findViewById(R.id.right);
        editButton.setOnClickListener(new MyInfoEditListener(this));

        //输入框
        phoneInput = (MyEditText) findViewById(R.id.phoneInputET);
        nameInput = (MyEditText) findViewById(R.id.nameInputET);
        emailInput = (MyEditText) findViewById(R.id.emailInputET);
        birthdayInput = (MyEditText) findViewById(R.id.birthdayInputET);
        addressInput = (MyEditText) findViewById(R.id.adrInputET);
        detailAddressInput = (MyEditText) findViewById(R.id.adrMoreInputET);

        birthdayInput.setRightIconClick(new BirthdayIconClickListener(this));
        birthdayInput.setOnClickListener(new BirthdayClickListener(this));

        addressInput.setRightIconClick(new AddressIconClickListener(this));
        addressInput.setOnClickListener(new AddressClickListener(this));

        //按钮
        submitButton = (TextView) findViewById(R.id.submit);
        submitButton.setText("确定");
        submitButton.setOnClickListener(new MyInfoSubmitListener(this));
    }

    final void showDatePicker() {
        // Ignored outside edit mode, so the birthday cannot change while the screen is read-only.
        if (editing) {
            datePicker.show(getFragmentManager(), "date");
        }
    }

    private String[] splitAddress(String address) {
        String[] result = new String[]{"", "", ""};
        // split keeps empty parts in the middle, so "a//c" still gives three entries; trailing
        // empty parts are dropped, so "a/b/" gives two and falls back to three empty strings.
        String[] temp = address.split("/");
        if (temp.length == 3) {
            System.arraycopy(temp, 0, result, 0, 3);
        }
        return result;
    }

    private void fillFields() {
        //初始展示
        nameInput.setText(userInfo.getRealName());
        phoneInput.setText(userInfo.getMobile());
        emailInput.setText(userInfo.getEmail());
        birthdayInput.setText(userInfo.getBirthday());

        //地址
        if (!TextUtils.isEmpty(userInfo.getProvince())) {
            String address = userInfo.getProvince() + "/" + userInfo.getCity() + "/" + userInfo.getDistrict();
            addressInput.setText(address);
        }
        detailAddressInput.setText(userInfo.getHomeaddress());
    }

    private void setEnabledAll(boolean enabled, EditText... texts) {
        for (EditText text : texts) {
            text.setEnabled(enabled);
        }
    }

    private void setFocusableAll(boolean focusable, EditText... texts) {
        for (EditText text : texts) {
            // Both flags are cleared so the view can gain focus neither by touch nor by keyboard
            // navigation.
            text.setFocusableInTouchMode(focusable);
            text.setFocusable(focusable);
        }
    }
}

/*
 * Collects real-name verification data (name, phone, SMS code, ID number and address) and submits
 * it to the account API. The phone number is checked against REGEX_MOBILE before a code is
 * requested and again on submit. The address field is filled by AddressPicker through
 * onAddressSelected as "province/city/area", and submit splits that text back into three parts.
 * submit also derives a sex code from the ID number and builds an UpdateRealNameRequest with a
 * nested DataBean. netResult shows the server message and, when the status is true, returns
 * RESULT_OK and finishes.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.bean.UpdateRealNameRequest;
import cn.obvatra.zhongtong.bean.UploadRealNameResultBean;
import cn.obvatra.zhongtong.util.AddressPicker;
import cn.obvatra.zhongtong.util.InputValidator;
import cn.obvatra.zhongtong.util.JsonUtil;
import cn.obvatra.zhongtong.util.LogUtil;
import cn.obvatra.zhongtong.util.TextUtil;
import cn.obvatra.zhongtong.util.ToastUtil;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.net.ApiClient;

/**
 * 实名认证
 */
public class RealNameActivity extends BaseActivity implements View.OnClickListener, AddressPicker.AddressResultCallback {
    /**
     * Phone pattern used by sendVerifyCode and as the first pattern in submit. It combines a
     * landline form, with an optional area code and extension, with several mobile-number forms.
     */
    private static final String REGEX_MOBILE = "^((0[0-9]{2,3}-)?([2-9][0-9]{6,7})(-[0-9]{1,4})?)|(^177[0-9]{8}$)|(^176[0-9]{8}$)|(^147[0-9]{8}$)|(^178[0-9]{8}$)|(^0?[1][358][0-9]{9})|(00852-20000000)$";
    private static final String REGEX_ID_NUMBER = "\\d{18}"; // 18个数字（可以不是身份证）

    private static final String TAG = "RealNameActivity";
    EditText realNameEdit;
    EditText phoneEdit;
    EditText verifyCodeEdit;
    EditText idCardEdit;
    EditText addressEdit;
    EditText addressMoreEdit;

    AddressPicker addressPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        initViews();
        // Created after initViews. This activity serves as both the context and the callback that
        // receives the chosen address.
        addressPicker = new AddressPicker(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the address field opens the picker, and the choice comes back in
            // onAddressSelected.
            case R.id.real_address_input: //选择地址
                addressPicker.show();
                break;
            case R.id.submit:
                submit();
                break;
            case R.id.verify:
                sendVerifyCode();
                break;
        }
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("实名认证");

        TextView tip = (TextView) findViewById(R.id.real_name_tip);
        // The tip string is parsed as HTML, and LinkMovementMethod makes any links in it
        // clickable.
        tip.setText(Html.fromHtml(getString(R.string.real_name_tip)));
        tip.setMovementMethod(LinkMovementMethod.getInstance());

        realNameEdit = (EditText) findViewById(R.id.realname_input);
        phoneEdit = (EditText) findViewById(R.id.phone_input);
        verifyCodeEdit = (EditText) findViewById(R.id.verify_input);
        idCardEdit = (EditText) findViewById(R.id.idcard_input);
        addressEdit = (EditText) findViewById(R.id.real_address_input);
        addressMoreEdit = (EditText) findViewById(R.id.real_address_more_input);

        findViewById(R.id.verify).setOnClickListener(this);
        addressEdit.setOnClickListener(this);
        TextView submitButton = (TextView) findViewById(R.id.submit);
        submitButton.setText("提交");
        submitButton.setOnClickListener(this);
    }

    /**
     * 获取验证码
     */
    private void sendVerifyCode() {
        // A code is requested only for a number that matches REGEX_MOBILE. Otherwise a warning is
        // shown and nothing is sent.
        boolean b = InputValidator.matches(phoneEdit, REGEX_MOBILE);
        if (!b) {
            ToastUtils.showWarning(this, "请输入正确手机号");
            return;
        }

        String phone = TextUtil.getText(phoneEdit);
        ApiClient.AccountApi.sendVerifyCode(this, phone);
    }

    /**
     * 提交实名信息
     */
    private void submit() {
        // Phone and ID number come first, in the same order as REGEX_MOBILE and REGEX_ID_NUMBER in
        // the pattern array. All six views are checked before any text is read.
        boolean b = InputValidator.isAllValid(new View[]{phoneEdit, idCardEdit, realNameEdit,
                verifyCodeEdit, addressEdit, addressMoreEdit},
                new String[]{REGEX_MOBILE, REGEX_ID_NUMBER});
        if (!b) {
            ToastUtils.showWarning(this, "请输入正确信息！");
            return;
        }

        String name = TextUtil.getText(realNameEdit);
        String phone = TextUtil.getText(phoneEdit);
        String check = TextUtil.getText(verifyCodeEdit);
        String idCard = TextUtil.getText(idCardEdit);
        String address = TextUtil.getText(addressEdit);
        String detail = TextUtil.getText(addressMoreEdit);
        // The sex code is derived from the ID number's second-to-last character; see getSex.
        String gender = getSex(idCard);//性别({1|2},男为奇数，女为偶)

        // The text must be exactly province/city/area, as written by onAddressSelected. "A/B/C"
        // splits into three parts and passes. "A/B/" gives only two parts, because split drops
        // trailing empty strings, so it is rejected with a warning.
        String[] addressArray = address.split("/");
        if (addressArray.length != 3) {
            ToastUtils.showWarning(this, "怎么可能，地址省市区有误");
            return;
        }
        String province = addressArray[0];
        String city = addressArray[1];
        String district = addressArray[2];

        UpdateRealNameRequest request = new UpdateRealNameRequest();
        // The mobile number and ID number are sent both on the outer request and again inside
        // DataBean.
        request.setOpenId(getOpenId());
        request.setMobile(phone);
        request.setCheckCode(check);
        request.setIdCade(idCard);

        UpdateRealNameRequest.DataBean dataBean = new UpdateRealNameRequest.DataBean();
        dataBean.setName(name);
        dataBean.setSex(gender);// 1或2
        dataBean.setMobileNumber(phone);
        dataBean.setNumberOfId(idCard);
        dataBean.setProvince(province);
        dataBean.setCity(city);
        dataBean.setCounty(district);
        dataBean.setAddress(detail);

        request.setData(dataBean);

        ApiClient.AccountApi.updateRealName(this, request, new RealNameSubmitListener(this));
    }

    @Override
    public void onAddressSelected(String province, String provinceId, String city, String cityId, String area, String areaId) {
        // The parts are joined with "/" so that submit can split them back. The ids passed in are
        // not kept.
        String text = province + "/" + city + "/" + area;
        addressEdit.setText(text);
    }

    @Override
    public boolean netResult(int requestCode, Object obj) {
        LogUtil.debug(TAG, "实名制返回：" + obj);
        // When the base class rejects the response, nothing more happens and false is returned.
        if (!super.netResult(requestCode, obj))
            return false;

        // An unparsable reply yields null and is consumed silently by returning true.
        UploadRealNameResultBean resultBean = JsonUtil.fromJson((String) obj, UploadRealNameResultBean.class);
        if (resultBean == null) {
            return true;
        }

        ToastUtil.show(this, resultBean.getMessage());
        // The server message is shown as a toast either way. Only a true status sets RESULT_OK for
        // the caller and finishes the screen.
        if (resultBean.isStatus()) {
            setResult(RESULT_OK);
            finish();
        }
        return true;
    }

    /**
     * 获取性别 1男2女
     *
     * @return 性别
     */
    private String getSex(String idCard) {
        // 身份证倒数第二位：奇数为男，偶数为女
        String sex;
        // Takes the second-to-last character. For an 18-digit number ending in 72 it is 7, which
        // is odd, so the code is "1". A number ending in 81 gives 8, which is even, so the code is
        // "2". A non-digit character falls through to "1".
        int length = idCard.length();
        String genderStr = idCard.substring(length - 2, length - 1);

        if (TextUtils.isDigitsOnly(genderStr) && Integer.parseInt(genderStr) % 2 == 0) {
            sex = "2";
        } else {
            sex = "1";
        }
        return sex;
    }
}

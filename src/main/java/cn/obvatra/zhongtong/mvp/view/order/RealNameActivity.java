/*
 * Runs a real-name verification screen that collects a phone number, an SMS code, a name, an ID
 * card number and an address, then submits them through the presenter. The shared address object
 * can be filled from the "data" intent extra, the address picker or a location fix, and on submit
 * it also takes the typed detail address, name and phone. Submitting first calls presenter.login
 * with the phone and code. submitRealName then builds a CreateRealNameRequest from address, idCard
 * and the login token and passes it to presenter.createRealName. onRealNameSuccess sets result
 * code 200 and closes the screen.
 */
package cn.obvatra.zhongtong.mvp.view.order;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.request.AdressBean;
import cn.obvatra.zhongtong.api.entity.request.CreateRealNameRequest;
import cn.obvatra.zhongtong.api.entity.response.LoginResponse;
import cn.obvatra.zhongtong.mvp.contract.RealNameContract;
import cn.obvatra.zhongtong.mvp.presenter.RealNamePresenter;
import cn.obvatra.zhongtong.mvp.view.WhiteStateBaseActivity;

import com.baidu.location.BDLocation;
import com.brivitro.oldbase.component.PowerfulEditText;
import com.brivitro.utils.common.RegexUtils;
import com.brivitro.utils.adress.AddressPicker;
import com.brivitro.utils.adress.bean.AddressSelected;
import com.brivitro.utils.location.LocationHelper;
import com.brivitro.utils.popuwindow.PopupWindowManager;

/**
 * 实名制页
 */
public class RealNameActivity extends WhiteStateBaseActivity implements RealNameContract.View {

    private Context context;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_left_imv)
    ImageView toolbarLeftImv;
    @BindView(R.id.toolbar_title_left)
    TextView toolbarTitleLeft;
    @BindView(R.id.toolbar_right)
    TextView toolbarRight;
    @BindView(R.id.toolbar_check)
    AppCompatCheckBox toolbarCheck;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verify)
    PowerfulEditText etVerify;
    @BindView(R.id.tv_get_verify)
    TextView tvGetVerify;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id_card)
    PowerfulEditText etIdCard;
    @BindView(R.id.adress)
    TextView adress;
    @BindView(R.id.location)
    ImageView location;
    @BindView(R.id.et_detail_adress)
    EditText etDetailAdress;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    /**
     * Created in initData before any click handler can run; every user action and the request
     * submission go through it.
     */
    private RealNameContract.Presenter presenter;

    private LocationHelper locator;
    /**
     * Created on the first startCountDown call and reused after that; cancelled in onDestroy.
     */
    private countdown.VerifyCountDownTimer countDownTimer;
    /**
     * Shared by loadIntentAddress, both picker and location callbacks, the submit click and
     * submitRealName; whichever source writes last wins for province, city and district.
     */
    private AdressBean address;
    /**
     * Captured on the submit click and read later in submitRealName, which builds the request
     * after login, so it must be set before presenter.login runs.
     */
    private String idCard;

    @Override
    public int getLayoutId() {
        return R.layout.mvp_activity_real_name;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The picker is set up before loadIntentAddress, so intent values fill the fields first
        // and a later pick or location fix overwrites them.
        presenter = new RealNamePresenter(this);
        initToolbar();
        locator = LocationHelper.getInstance(getApplicationContext());
        initAddressPicker();
        loadIntentAddress();
    }

    private void loadIntentAddress() {
        // Null when no "data" extra is passed; the fields then keep their layout values and
        // address stays null until the picker or a location fix creates it.
        address = (AdressBean) getIntent().getSerializableExtra("data");
        if (address != null) {
            etName.setText(address.getContactName());
            etPhone.setText(address.getPhoneNumber());
            adress.setText(address.getProvince() + "-" + address.getCity() + "-" + address.getDistrict());
            etDetailAdress.setText(address.getAddress());
        }
    }

    private void initAddressPicker() {
        AddressPicker.init(this, new com.brivitro.utils.adress.AddressSelectListener() {
            @Override
            public void onAddressSelected(AddressSelected addressSelected) {
                // Uses the same "Province-City-Area" format as the intent and location paths; the
                // submit check only tests that this text is non-empty.
                adress.setText(addressSelected.getProvinceName() + "-" + addressSelected.getCityName() + "-" + addressSelected.getAreaName());
                if (address == null) {
                    address = new AdressBean();
                }
                // Looks up numeric ids from the three names; index 0 is the province, 1 the city,
                // 2 the district.
                int[] ids = AddressPicker.findIds(addressSelected.getProvinceName(), addressSelected.getCityName(), addressSelected.getAreaName());
                address.setProvince(addressSelected.getProvinceName());
                address.setProvinceId(ids[0]);
                address.setCity(addressSelected.getCityName());
                address.setCityId(ids[1]);
                address.setDistrict(addressSelected.getAreaName());
                address.setDistrictId(ids[2]);
            }
        });
    }

    private void initToolbar() {
        context = this;
        toolbarTitle.setText("实名认证");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbarTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftWindow(toolbar);
                finish();
            }
        });
        // Only ever enables the phone field; without the extra, its enabled state is whatever the
        // layout sets.
        if (getIntent().getBooleanExtra("set", false)) {
            etPhone.setEnabled(true);
        }
    }

    @OnClick({R.id.adress, R.id.location, R.id.tv_get_verify, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.adress:
                hideSoftWindow(view);
                AddressPicker.show();
                break;
            case R.id.location:
                locate();
                break;
            case R.id.tv_get_verify:
                // Sends the raw phone text with no check here; onVerifyCodeSent is the callback
                // that focuses the code field and starts the countdown.
                presenter.sendVerifyCode(etPhone.getText().toString());
                break;
            case R.id.tv_sure:
                // Characters matching RegexUtils.invalidCharRegex become "?" before the checks, so
                // each replaced character still counts toward the 16-character name limit.
                String name = etName.getText().toString().replaceAll(RegexUtils.invalidCharRegex, "?");
                String phone = etPhone.getText().toString();
                String adress_ = adress.getText().toString();
                String reAdress = etDetailAdress.getText().toString().replaceAll(RegexUtils.invalidCharRegex, "?");
                idCard = etIdCard.getText().toString();
                // The checks run in a fixed order and the first failure shows its toast and
                // returns; with both phone and name empty, only "请输入手机号" appears.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    showToast("请输入手机号");
                    return;
                }

                if (TextUtils.isEmpty(etVerify.getText().toString())) {
                    showToast("请输入验证码");
                    return;
                }

                if (TextUtils.isEmpty(name)) {
                    showToast("请输入姓名");
                    return;
                }

                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入联系方式");
                    return;
                }

                if (!RegexUtils.isPhoneNumber(phone)) {
                    showToast("电话号码格式错误");
                    return;
                }

                if (!RegexUtils.isIdCardNumber(idCard)) {
                    showToast("身份证号码格式错误");
                    return;
                }

                if (TextUtils.isEmpty(adress_)) {
                    showToast("请选择省市区");
                    return;
                }

                if (TextUtils.isEmpty(reAdress)) {
                    showToast("请填写详细地址");
                    return;
                }

                // Example: a 17-character name fails here even though every earlier check passed.
                if (name.length() > 16) {
                    showToast("姓名长度不能超过16");
                    return;
                }

                // Counts only Chinese characters; "12号楼ABCDEFG" has 2 and fails, however long the
                // text is.
                if (RegexUtils.countChineseChars(reAdress) < 4) {
                    showToast("详细地址不能少于4个汉字");
                    return;
                }

                if (reAdress.length() > 128) {
                    showToast("详细地址长度不能超过128");
                    return;
                }

                // Reached only after every check passes; the name and detail address stored are
                // the "?"-substituted versions.
                address.setAddress(reAdress);
                address.setContactName(name);
                address.setPhoneNumber(phone);
                // 校验验证码后回调 submitRealName 提交实名信息
                presenter.login(etPhone.getText().toString(), etVerify.getText().toString(), false);
                break;
        }
    }

    private void locate() {
        locator.requestLocation(new com.brivitro.utils.location.LocationCallback() {
            @Override
            public void onLocated(BDLocation bdLocation) {
                // Street and street number are joined with no separator, for example "中山路" + "12号"
                // gives "中山路12号".
                adress.setText(bdLocation.getProvince() + "-" + bdLocation.getCity() + "-" + bdLocation.getDistrict());
                etDetailAdress.setText(bdLocation.getStreet() + bdLocation.getStreetNumber());

                // Ids are found from the located names, the same way as for picker selections.
                int[] ids = AddressPicker.findIds(bdLocation.getProvince(), bdLocation.getCity(), bdLocation.getDistrict());
                if (address == null) {
                    address = new AdressBean();
                }
                address.setProvince(bdLocation.getProvince());
                address.setProvinceId(ids[0]);
                address.setCity(bdLocation.getCity());
                address.setCityId(ids[1]);
                address.setDistrict(bdLocation.getDistrict());
                address.setDistrictId(ids[2]);
            }
        });
    }

    public void cancelCountDown() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    public void startCountDown() {
        // The timer is built only once, so later calls restart the same instance bound to
        // tvGetVerify; it is passed 60000L and 1000L along with the get_verify label.
        if (countDownTimer == null)
            countDownTimer = new countdown.VerifyCountDownTimer(this, 60000L, 1000L, tvGetVerify, getResources().getString(R.string.get_verify), new countdown.CountDownCallback() {
                @Override
                public void start() {

                }

                @Override
                public void onFinish() {

                }
            });
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer and releases the picker and popups before the activity is torn down, so
        // their callbacks do not touch destroyed views.
        cancelCountDown();
        AddressPicker.release();
        PopupWindowManager.dismiss();
        super.onDestroy();
    }

    @Override
    public void onFailure(String tag, String errorMsg) {

    }

    @Override
    public void submitRealName(LoginResponse loginResponse) {
        // Sends names only; the province, city and district ids stored in address are not part of
        // this request.
        CreateRealNameRequest request = new CreateRealNameRequest();
        request.setRealName(address.getContactName());
        request.setProvinceName(address.getProvince());
        request.setCityName(address.getCity());
        request.setDistrictName(address.getDistrict());
        request.setAddress(address.getAddress());
        request.setCertificateNumber(idCard);
        // Certificate type is always 1; the number comes from idCard as captured on the submit
        // click.
        request.setCertificateType(1);
        // The token comes from the login response, which ties this request to the phone that
        // passed code verification.
        request.setToken(loginResponse.getToken());
        presenter.createRealName(request);
    }

    @Override
    public void onVerifyCodeSent(String token) {
        // Moves the cursor to the code field so the user can type the SMS code right away.
        etVerify.requestFocus();
        startCountDown();
    }

    @Override
    public void onRealNameSuccess() {
        // The caller sees result code 200 and can tell success from an ordinary back press.
        setResult(200);
        finish();
    }
}

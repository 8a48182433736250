/*
 * Collects a new delivery address and sends it to the server. Region names and codes come from the
 * base class's region picker or its location lookup, and the name and phone can be filled from a
 * picked contact. submit validates the form, builds a GET URL from URL-encoded fields plus signing
 * parameters, and hands it to HttpManager with this activity as the callback. netResult then
 * reports success, returns RESULT_OK to the caller and clears the form so another address can be
 * entered.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.AdrLocActivity;
import cn.obvatra.zhongtong.bean.PhoneVerifyBean;
import cn.obvatra.zhongtong.bean.ResultBean;
import cn.obvatra.zhongtong.util.RequestSigner;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.net.HttpManager;

import com.baidu.location.BDLocation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AddressAddActivity extends AdrLocActivity implements View.OnClickListener {
    TextView nameInput;
    TextView phoneInput;
    TextView addressInput;
    TextView addressMoreInput;
    CheckBox defaultCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);

        findViewById(R.id.back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("添加新地址");

        nameInput = (TextView) findViewById(R.id.name_input);
        phoneInput = (TextView) findViewById(R.id.phone_input);
        addressInput = (TextView) findViewById(R.id.address_input);
        addressMoreInput = (TextView) findViewById(R.id.address_more_input);
        defaultCheckBox = (CheckBox) findViewById(R.id.default_address);
        defaultCheckBox.setText("   设为默认地址");


        findViewById(R.id.arrow_down).setOnClickListener(this);
        addressInput.setOnClickListener(this);
        findViewById(R.id.position).setOnClickListener(this);

        TextView submit = (TextView) findViewById(R.id.submit);
        submit.setText("保存");
        submit.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.submit:
                submit();
                break;
            case R.id.arrow_down:
                pickContact();
                break;
            case R.id.position:
                startLocation();
                break;
            case R.id.address_input:
                pickAddress();
                break;
        }
    }
    @Override
    public void onAddressPicked(String province, String provinceId, String city, String cityId, String district, String districtId) {
        // The base implementation runs first. submit later relies on the inherited provinceCode,
        // cityCode and districtCode, while this override only shows the three names joined by
        // slashes, e.g. "P/C/D".
        super.onAddressPicked(province, provinceId, city, cityId, district, districtId);
        addressInput.setText(province + "/" + city + "/" + district);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        super.onReceiveLocation(location);
        if(location!=null){
            String provName = location.getProvince();
            String cityName = location.getCity();
            String distName = location.getDistrict();
            String addrString = location.getAddrStr();

            // All three region names must be present to fill the region field. Otherwise nothing
            // is filled and a location-error warning is shown.
            if(!TextUtils.isEmpty(provName)&&!TextUtils.isEmpty(cityName)&&!TextUtils.isEmpty(distName)){
                addressInput.setText(provName + "/" + cityName + "/" + distName);

                if(TextUtils.isEmpty(addrString)){
                    ToastUtils.showWarning(this,"请手动输入具体地址");
                }
                else{
                    // the part after the district name is the street address
                    String[] addrAry = addrString.split(distName);
                    // Splitting on the district name gives exactly two parts only when that name
                    // occurs once and is followed by text. For example, "P C D Road 1" split on
                    // "D" gives ["P C ", " Road 1"], and " Road 1" becomes the street. If the
                    // district name ends the string, the trailing empty part is dropped and one
                    // part is left, so the street field is cleared and the user is asked to type
                    // it.
                    if(addrAry==null||addrAry.length!=2||addrAry[1]==null){
                        addressMoreInput.setText("");
                        ToastUtils.showWarning(this,"请手动输入具体地址");
                    }
                    else{
                        addressMoreInput.setText(addrAry[1]);
                    }
                }
            }else{
                ToastUtils.showWarning(this,"定位有误，请手动输入");
            }
        }
    }

    private void submit() {
        String name = nameInput.getText().toString();
        String phone = phoneInput.getText().toString();
        String detail = addressInput.getText().toString();
        String detailMore = addressMoreInput.getText().toString();

        // The region field holds display text only, and that text alone does not show that the
        // codes are set, so the codes are checked separately below.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(detail) || TextUtils.isEmpty(detailMore)) {
            ToastUtils.showWarning(this, "请输入完整信息");
            return;
        }

        // Stops the request when any region code is missing, since the request carries codes, not
        // the displayed names.
        if(TextUtils.isEmpty(provinceCode)||TextUtils.isEmpty(cityCode)||TextUtils.isEmpty(districtCode)){
            ToastUtils.showWarning(this,"请手动输入地址！--非常抱歉");
            return;
        }

        StringBuilder url = new StringBuilder();
        // OpenId is appended as is. The user-entered fields go through encodeParam, the default
        // flag is sent as 1 or 0, and the parameters from RequestSigner close the URL.
        url.append("http://appapi.express-app.example/AddressManage/AddAddress?OpenId=")
                .append(getOpenId())
                .append("&ContactName=").append(encodeParam(name))
                .append("&Mobile=").append(encodeParam(phone))
                .append("&ProvinceId=").append(encodeParam(provinceCode))
                .append("&CityId=").append(encodeParam(cityCode))
                .append("&DistrictId=").append(encodeParam(districtCode))
                .append("&Address=").append(encodeParam(detailMore))
                .append("&ADDRESSBOOK=").append(defaultCheckBox.isChecked()?1:0)
        .append(RequestSigner.getSignParams());
        // The returned request id is not kept, because this activity sends only one kind of
        // request.
        HttpManager.getInstance().request(this, url.toString(), this);
    }

    /**
     * Form-encodes a value as UTF-8, so that "a b&c" becomes "a+b%26c" and spaces or separators
     * cannot break the query string. Java requires every platform to support UTF-8, so the checked
     * exception is rethrown as an unchecked one.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean netResult(int requestId, Object result) {
        // The base class decides first whether the reply should be handled. When it declines,
        // false is passed on.
        if (!super.netResult(requestId, result)) {
            return false;
        }

        PhoneVerifyBean resultBean = new PhoneVerifyBean((String) result);
        // On success the caller gets RESULT_OK, but the activity stays open with an emptied form.
        // The default checkbox keeps its state.
        if (ResultBean.checkBean(this, resultBean)) {
            setResult(RESULT_OK);
            ToastUtils.showSuccess(this, "添加地址成功");
            clearForm();
        }

        return true;
    }

    private static final int REQUEST_PICK_CONTACT = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful contact pick is handled here, and every result still reaches the base
        // class first.
        if (RESULT_OK == resultCode) {
            if (REQUEST_PICK_CONTACT == requestCode) {
                fillContact(data);
            }
        }
    }

    private void clearForm() {
        nameInput.setText("");
        phoneInput.setText("");
        addressInput.setText("");
        addressMoreInput.setText("");
    }

    /**
     * Goes through the base class's contactsTask instead of starting the picker directly.
     * performContacts below holds the code that starts the picker.
     */
    private void pickContact() {
        contactsTask();
    }

    @Override
    protected void performContacts() {
        try {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_PICK_CONTACT);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showWarning(this,"手机没有通讯录?");
        }
    }

    private void fillContact(Intent data) {
        if (data != null) {
            ContentResolver resolver = getContentResolver();
            // The picked contact's URI yields its display name and _id, and that id then selects
            // the contact's rows in the phone table.
            Cursor cursor = resolver.query(data.getData(), null, null, null, null);

            cursor.moveToFirst();
            String contactName = cursor.getString(cursor.getColumnIndex("display_name"));
            String id = cursor.getString(cursor.getColumnIndex("_id"));
            cursor.close();

            Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    "contact_id = "+ id, null, null);
            String phoneNumber = "";
            // Each phone row overwrites the previous one, so a contact with several numbers ends
            // up with the last one returned, and a contact with none leaves the phone field empty.
            while (phones != null && phones.moveToNext()) {
                phoneNumber = phones.getString(phones.getColumnIndex("data1"));
            }
            if (phones != null) {
                phones.close();
            }

            nameInput.setText(contactName);
            phoneInput.setText(phoneNumber);
        }
    }
}

/*
 * Edits or deletes an existing address that the caller passes as a serialized entity under
 * ADDRESS_KEY. onCreate reads the entity, and bindViews fills the form and seeds the inherited
 * region codes from it, so an unchanged address can be submitted directly. Update and delete
 * replies arrive in the same netResult callback. Their request ids are stored so the two can be
 * told apart. Region changes come from the base class's picker or location lookup, as they do when
 * adding an address.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.AdrLocActivity;
import cn.obvatra.zhongtong.bean.MyAddresses;
import cn.obvatra.zhongtong.bean.PhoneVerifyBean;
import cn.obvatra.zhongtong.bean.ResultBean;
import cn.obvatra.zhongtong.util.ConfirmDialogUtils;
import cn.obvatra.zhongtong.util.RequestSigner;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.net.HttpManager;

import com.baidu.location.BDLocation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AddressLookActivity extends AdrLocActivity implements View.OnClickListener {
    public static final String ADDRESS_KEY = "address_key";
    TextView nameInput;
    TextView phoneInput;
    TextView addressInput;
    TextView addressMoreInput;
    CheckBox defaultCheckBox;

    /**
     * Supplies the form's starting values and the id sent with both the update and the delete
     * request.
     */
    private MyAddresses.AddressEntity address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_look);

        try {
            // An extra of the wrong type makes the cast throw. That is caught, a toast is shown
            // and the activity finishes, and the return keeps bindViews from running.
            address = (MyAddresses.AddressEntity) getIntent().getSerializableExtra(ADDRESS_KEY);
        } catch (Exception e) {
            Toast.makeText(this, "发生了千年难遇的事情,您可以买个彩票试试", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        bindViews();
    }

    private void bindViews() {
        findViewById(R.id.back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("修改地址");

        // The title bar's right-hand text serves as the delete action.
        TextView delete = (TextView) findViewById(R.id.right);
        delete.setVisibility(View.VISIBLE);
        delete.setText("删除");
        delete.setOnClickListener(this);

        nameInput = (TextView) findViewById(R.id.name_input);
        phoneInput = (TextView) findViewById(R.id.phone_input);
        addressInput = (TextView) findViewById(R.id.address_input);
        addressMoreInput = (TextView) findViewById(R.id.address_more_input);
        defaultCheckBox = (CheckBox) findViewById(R.id.default_address);
        defaultCheckBox.setText("   设为默认地址");

        addressInput.setOnClickListener(this);
        findViewById(R.id.position).setOnClickListener(this);

        TextView submit = (TextView) findViewById(R.id.submit);
        submit.setText("更新");
        submit.setOnClickListener(this);

        //fill views
        nameInput.setText(address.getContactName());
        phoneInput.setText(address.getMobile());
        addressInput.setText(address.getProvince()+"/"+address.getCity()+"/"+address.getDistrict());
        addressMoreInput.setText(address.getAddress());
        defaultCheckBox.setChecked(address.isDefault());

        // The numeric ids are turned into strings so that the code check in submitUpdate passes
        // without re-picking the region. A later pick or location lookup can replace them.
        provinceCode = address.getProvinceId()+"";
        cityCode = address.getCityId() + "";
        districtCode = address.getDistrictId()+"";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.right:
                confirmDelete();
                break;
            case R.id.submit:
                submitUpdate();
                break;
            case R.id.position:
                startLocation();
                break;
            case R.id.address_input:
                pickAddress();
                break;
        }
    }


    /**
     * Ids that HttpManager returned for the latest update and delete requests. netResult compares
     * them with the reply's id to route each reply.
     */
    int updateRequestId;
    int deleteRequestId;

    @Override
    public boolean netResult(int requestId, Object result) {
        // The base class decides first whether the reply should be handled. When it declines,
        // false is returned without parsing.
        if (!super.netResult(requestId, result)) {
            return false;
        }

        PhoneVerifyBean resultBean = new PhoneVerifyBean((String) result);
        if (ResultBean.checkBean(this, resultBean)) {
            // After an update the activity stays open showing the edited values. After a delete it
            // finishes, since the entity no longer exists. Both paths set RESULT_OK so the caller
            // can refresh.
            if (updateRequestId == requestId) {
                setResult(RESULT_OK);
                ToastUtils.showSuccess(this, "修改地址成功");
            } else if (deleteRequestId == requestId) {
                setResult(RESULT_OK);
                Toast.makeText(this, "删除地址成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        return true;
    }
    @Override
    public void onAddressPicked(String province, String provinceId, String city, String cityId, String district, String districtId) {
        super.onAddressPicked(province,provinceId,city,cityId,district,districtId);
        // Only the display text changes here. The base implementation, run first, handles
        // everything else about the pick.
        addressInput.setText(province+"/"+city+"/"+district);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        super.onReceiveLocation(location);
        if(location!=null){
            String provName = location.getProvince();
            String cityName = location.getCity();
            String distName = location.getDistrict();
            String addrString = location.getAddrStr();

            // Without all three region names the field is left unchanged and a location-error
            // warning is shown.
            if(!TextUtils.isEmpty(provName)&&!TextUtils.isEmpty(cityName)&&!TextUtils.isEmpty(distName)){
                addressInput.setText(provName + "/" + cityName + "/" + distName);

                if(TextUtils.isEmpty(addrString)){
                    ToastUtils.showWarning(this,"请手动输入具体地址");
                }
                else{
                    // the part after the district name is the street address
                    String[] addrAry = addrString.split(distName);
                    // The street is taken only when splitting on the district name gives exactly
                    // two parts. For example, "P C D Road 1" yields " Road 1". A district name at
                    // the end of the string leaves one part, so the street field is cleared and
                    // the user is asked to type it.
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

    private static final int REQUEST_PICK_CONTACT = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with REQUEST_PICK_CONTACT fills the form, and the base class sees
        // every result first.
        if (RESULT_OK == resultCode) {
            if (REQUEST_PICK_CONTACT == requestCode) {
                fillContact(data);
            }
        }
    }

    private void submitUpdate() {
        String name = nameInput.getText().toString();
        String phone = phoneInput.getText().toString();
        String detail = addressInput.getText().toString();
        String detailMore = addressMoreInput.getText().toString();

        // Any blank field stops the update with a warning before any network work.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(detail) || TextUtils.isEmpty(detailMore)) {
            ToastUtils.showWarning(this, "请输入完整信息");
            return;
        }

        // A missing region code blocks the update, because the server receives codes rather than
        // names.
        if(TextUtils.isEmpty(provinceCode)||TextUtils.isEmpty(cityCode)||TextUtils.isEmpty(districtCode)){
            ToastUtils.showWarning(this,"请手动输入地址！--非常抱歉");
            return;
        }

        StringBuilder url = new StringBuilder();
        // Sends the same fields as the add request, plus the entity's ID so the server changes
        // that record. User text is URL-encoded, while OpenId and ID are appended as they are.
        url.append("http://appapi.express-app.example/AddressManage/UpdateAddress?OpenId=")
                .append(getOpenId())
                .append("&ID=").append(address.getId())
                .append("&ContactName=").append(encodeParam(name))
                .append("&Mobile=").append(encodeParam(phone))
                .append("&ProvinceId=").append(encodeParam(provinceCode))
                .append("&CityId=").append(encodeParam(cityCode))
                .append("&DistrictId=").append(encodeParam(districtCode))
                .append("&Address=").append(encodeParam(detailMore))
                .append("&ADDRESSBOOK=").append(defaultCheckBox.isChecked()?1:0)
                .append(RequestSigner.getSignParams());

        // Stored so that netResult recognises this reply as the update.
        updateRequestId = HttpManager.getInstance().request(this, url.toString(), this);
    }

    /**
     * Form-encodes a value as UTF-8, so that "1/2 A" becomes "1%2F2+A". UTF-8 is always supported
     * in Java, so the checked exception is rethrown unchecked.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void confirmDelete() {
        // The confirm dialog gets a DeleteConfirmListener bound to this activity, and no request
        // is sent from here.
        ConfirmDialogUtils.showConfirm(this, "要删除此地址吗", new DeleteConfirmListener(this));
    }

    /**
     * Sends the removal request for the entity's id. The returned id is kept so that netResult
     * finishes the activity when the removal succeeds.
     */
    final void deleteAddress() {
        StringBuilder url = new StringBuilder();
        url.append("http://appapi.express-app.example/AddressManage/RemoveAddress?OpenId=")
                .append(getOpenId())
                .append("&Id=").append(address.getId())
        .append(RequestSigner.getSignParams());
        deleteRequestId = HttpManager.getInstance().request(this, url.toString(), this);
    }

    private void fillContact(Intent data) {
        if (data != null) {
            ContentResolver resolver = getContentResolver();
            // The picked contact's URI gives its display name and _id, and that id then filters
            // the phone table.
            Cursor cursor = resolver.query(data.getData(), null, null, null, null);

            cursor.moveToFirst();
            String contactName = cursor.getString(cursor.getColumnIndex("display_name"));
            String id = cursor.getString(cursor.getColumnIndex("_id"));
            cursor.close();

            Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    "contact_id = "+ id, null, null);
            String phoneNumber = "";
            // Each phone row overwrites the previous one, so the last number returned wins, and a
            // contact with no number leaves the phone field empty.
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

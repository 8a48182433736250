/*
 * Shows, edits or adds one contact address: a name, a mobile number, a province-city-district
 * line, a detail line and a default flag. Callers open the screen through the two static starters,
 * which put a mode and, for editing, an address entity into the intent. onCreate reads the mode,
 * and setMode switches the form between a read-only view, an editable state and an add state. The
 * region line is always held as three parts joined by a dash. The address picker, the map result
 * and the loaded entity all write it in that form, and it is split again on tap and on submit.
 * Submitting validates the fields and sends an update or add request, while contact and map picks
 * come back through onActivityResult.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.AdrLocActivity;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.activity.main.map_address_selector.AddressMapSelectActivity;
import cn.obvatra.zhongtong.activity.main.map_address_selector.AroundAddressInfoAdapter;
import cn.obvatra.zhongtong.bean.AddressAddRequest;
import cn.obvatra.zhongtong.bean.AddressUpdateRequest;
import cn.obvatra.zhongtong.bean.MyAddresses;
import cn.obvatra.zhongtong.bean.PhoneVerifyBean;
import cn.obvatra.zhongtong.bean.ResultBean;
import cn.obvatra.zhongtong.util.CityUtil;
import cn.obvatra.zhongtong.util.InputValidator;
import cn.obvatra.zhongtong.util.TextUtil;
import cn.obvatra.zhongtong.util.ToastUtil;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.net.ApiClient.AddressApi;
import cn.obvatra.zhongtong.view.MyEditText;

import java.io.Serializable;

public class AddressActivity extends AdrLocActivity implements View.OnClickListener {
    /**
     * The three mode values are only ever compared for equality, so what matters is that they
     * differ from each other.
     */
    public static final int MODE_VIEW = 110;
    public static final int MODE_EDIT = 119;
    public static final int MODE_ADD = 120;
    /**
     * This is the intent extra key that carries the mode; onCreate reads it and falls back to
     * MODE_ADD when it is absent.
     */
    public static final String MODE_EXTRA = "HAHAHA";
    public static final String ADDRESS_EXTRA = "address_key";
    private static final String TAG = "AddressActivity";
    /**
     * This request code, together with REQUEST_MAP_SELECT, lets onActivityResult tell a contact
     * pick apart from a map pick.
     */
    private static final int REQUEST_PICK_CONTACT = 1;
    /**
     * The separator has to match the dashes in ADDRESS_FORMAT, because text written with the
     * format is later split on this separator and must give exactly three parts.
     */
    private static final String SEPARATOR = "-";
    private static final String ADDRESS_FORMAT = "%s-%s-%s";
    private static final int REQUEST_MAP_SELECT = 1111;
    TextView title;
    TextView rightButton;
    MyEditText nameInput;
    MyEditText mobileInput;
    MyEditText addressInput;
    MyEditText detailInput;
    CheckBox defaultCheckBox;
    TextView submitButton;
    /**
     * The current mode is kept here so that onClick can toggle it and submitAddress can choose
     * between an update request and an add request.
     */
    private int mode = MODE_ADD;

    int updateRequestCode;
    int deleteRequestCode;

    /**
     * The entity is loaded in view mode and is then read by submitAddress in edit mode for the
     * address id.
     */
    private MyAddresses.AddressEntity addressEntity;

    /**
     * Opens an empty form in add mode, and its result comes back to the caller under requestCode.
     */
    public static void startForAdd(BaseActivity from, int requestCode) {
        Intent intent = new Intent(from, AddressActivity.class);
        intent.putExtra(MODE_EXTRA, MODE_ADD);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Despite its name, this starter opens the screen in MODE_VIEW, so the entity is first shown
     * read-only and the user must press the right button to edit it.
     */
    public static void startForEdit(BaseActivity from, MyAddresses.AddressEntity entity, int requestCode) {
        Intent intent = new Intent(from, AddressActivity.class);
        intent.putExtra(MODE_EXTRA, MODE_VIEW);
        intent.putExtra(ADDRESS_EXTRA, entity);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_look);
        // The mode has to be read before initViews and setMode, because setMode branches on it and
        // fills the views that initViews has just bound.
        mode = getIntent().getIntExtra(MODE_EXTRA, MODE_ADD);
        initViews();
        setMode(mode);
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        rightButton = (TextView) findViewById(R.id.right);
        rightButton.setOnClickListener(this);
        nameInput = (MyEditText) findViewById(R.id.input_name);
        mobileInput = (MyEditText) findViewById(R.id.input_mobile);
        addressInput = (MyEditText) findViewById(R.id.input_address);
        detailInput = (MyEditText) findViewById(R.id.input_address_more);
        defaultCheckBox = (CheckBox) findViewById(R.id.checkbox_default);
        // This label is only replaced in view and edit modes, so add mode keeps it.
        defaultCheckBox.setText(R.string.hint_default_address);
        addressInput.setOnClickListener(this);
        submitButton = (TextView) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        mobileInput.addTextChangedListener(new PhoneTextWatcher(AddressActivity.this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.right:
                // Toggling from edit back to view runs showAddressDetail again, which reloads the
                // entity from the intent and so discards any unsaved edits.
                setMode(mode == MODE_VIEW ? MODE_EDIT : MODE_VIEW);
                break;
            case R.id.submit:
                submitAddress();
                break;
            case R.id.input_address:
                // If the current text splits into exactly three parts, for example "A-B-C", those
                // parts are handed to setAddress as province, city and district. Any other text,
                // including an empty field, opens the picker instead. A region name that contains
                // its own dash would give more than three parts and also fall through to the
                // picker.
                String address = TextUtil.getText(addressInput);
                String[] splits = address.split(SEPARATOR);
                if (splits.length == 3) {
                    setAddress(splits[0], splits[1], splits[2]);
                } else {
                    pickAddress();
                }
                break;
        }
    }

    @Override
    public boolean netResult(int requestCode, Object obj) {
        // The body runs only when the base class accepts the result, and it then returns true
        // whether or not the bean check passes.
        if (super.netResult(requestCode, obj)) {
            PhoneVerifyBean bean = new PhoneVerifyBean((String) obj);
            if (ResultBean.checkBean(this, bean)) {
                // An update keeps the screen open after reporting success, while a delete also
                // finishes it. In both cases RESULT_OK tells the caller to refresh.
                if (updateRequestCode == requestCode) {
                    setResult(RESULT_OK);
                    ToastUtils.showSuccess(this, "修改地址成功");
                } else if (deleteRequestCode == requestCode) {
                    setResult(RESULT_OK);
                    Toast.makeText(this, "删除地址成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onAddressPicked(String province, String provinceCode, String city, String cityCode, String district,
                            String districtCode) {
        // The base handler runs first, and then the picked names are joined with dashes so that
        // later splits can recover them.
        super.onAddressPicked(province, provinceCode, city, cityCode, district, districtCode);
        String address = String.format(ADDRESS_FORMAT, province, city, district);
        addressInput.setText(address);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the form keeps its current values.
        if (RESULT_OK == resultCode) {
            if (REQUEST_PICK_CONTACT == requestCode) {
                fillFromContact(data);
            } else if (REQUEST_MAP_SELECT == requestCode) {
                fillFromMap(data);
            }
        }
    }

    private void setMode(int mode) {
        this.mode = mode;
        // A mode value other than the three constants is stored but changes nothing on screen.
        switch (mode) {
            case MODE_VIEW:
                showAddressDetail();
                defaultCheckBox.setText(R.string.hint_default_address_only);
                break;
            case MODE_EDIT:
                enableEditing();
                defaultCheckBox.setText(R.string.hint_default_address_only);
                break;
            case MODE_ADD:
                setupAddMode();
                break;
        }
    }

    private void showAddressDetail() {
        // The entity is re-read from the intent on every entry to view mode. If it is missing, the
        // screen shows a toast and closes.
        addressEntity = getEntityFromIntent();
        if (null == addressEntity) {
            Toast.makeText(this, "发生了千年难遇的事情,您可以买个彩票试试", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        title.setText("地址详情");
        rightButton.setText("编辑");
        nameInput.setText(addressEntity.getContactName());
        mobileInput.setText(addressEntity.getMobile());
        // The region is written in the same dash-joined form, so that submitAddress can split it
        // after the user edits it.
        String address = String.format(ADDRESS_FORMAT, addressEntity.getProvince(), addressEntity.getCity(), addressEntity.getDistrict());
        addressInput.setText(address);
        detailInput.setText(addressEntity.getAddress());
        defaultCheckBox.setChecked(addressEntity.isDefault());
        submitButton.setText("保存");
        nameInput.setEnabled(false);
        mobileInput.setEnabled(false);
        addressInput.setEnabled(false);
        detailInput.setEnabled(false);
        defaultCheckBox.setEnabled(false);
        submitButton.setEnabled(false);
        // The numeric ids become strings through concatenation, for example an id of 44 becomes
        // "44". These fill the inherited code fields that go with the region text.
        provinceCode = addressEntity.getProvinceId() + "";
        cityCode = addressEntity.getCityId() + "";
        districtCode = addressEntity.getDistrictId() + "";
    }

    /**
     * The title and the submit label set by view mode are kept here. Edit mode is only reached
     * from view mode, which is why addressEntity is already loaded at this point.
     */
    private void enableEditing() {
        rightButton.setText("取消");
        nameInput.setEnabled(true);
        mobileInput.setEnabled(true);
        addressInput.setEnabled(true);
        detailInput.setEnabled(true);
        defaultCheckBox.setEnabled(true);
        submitButton.setEnabled(true);
        setupRightIconClicks();
    }

    private void setupAddMode() {
        title.setText("添加地址");
        // With the right button hidden, add mode cannot be toggled into view mode, which would
        // need an entity in the intent.
        rightButton.setVisibility(View.GONE);
        setupRightIconClicks();
        submitButton.setText("添加");
    }

    private void setupRightIconClicks() {
        // The name icon clears the name, or picks a contact when empty; the address icon clears
        // the region, or picks it on the map when empty.
        nameInput.setRightIconClick(new MyEditText.RightIconClickListener() {
            @Override
            public void onFilledRightIconClick(EditText editText) {
                editText.setText("");
            }

            @Override
            public void onEmptyRightIconClick(EditText editText) {
                contactsTask();
            }
        });
        addressInput.setRightIconClick(new MyEditText.RightIconClickListener() {
            @Override
            public void onFilledRightIconClick(EditText editText) {
                editText.setText("");
            }

            @Override
            public void onEmptyRightIconClick(EditText editText) {
                openMapSelector();
            }
        });
    }

    /**
     * The chosen address returns in onActivityResult under REQUEST_MAP_SELECT and is applied by
     * fillFromMap.
     */
    final void openMapSelector() {
        AddressMapSelectActivity.start(this, REQUEST_MAP_SELECT);
    }

    private MyAddresses.AddressEntity getEntityFromIntent() {
        Serializable data = getIntent().getSerializableExtra(ADDRESS_EXTRA);
        // Any extra that is absent or of another type yields null, and showAddressDetail treats
        // null by closing the screen.
        return (null != data && data instanceof MyAddresses.AddressEntity) ? (MyAddresses.AddressEntity) data : null;
    }

    private void submitAddress() {
        // The four views are checked together with a single pattern array, and any failure stops
        // the submit with one generic error toast.
        boolean result = InputValidator.validate(new View[]{mobileInput, nameInput, addressInput, detailInput},
                new String[]{"^((0[0-9]{2,3}-)?([2-9][0-9]{6,7})(-[0-9]{1,4})?)|(^177[0-9]{8}$)|(^176[0-9]{8}$)|(^147[0-9]{8}$)|(^178[0-9]{8}$)|(^0?[1][358][0-9]{9})|(00852-21234567)$"});
        if (!result) {
            ToastUtils.showError(this, "请输入正确信息");
        } else {
            String name = TextUtil.getText(nameInput);
            String mobile = TextUtil.getText(mobileInput);
            String province = TextUtil.getText(addressInput);
            String detail = TextUtil.getText(detailInput);
            // The default checkbox is sent as the string "1" when checked and "0" when unchecked.
            String flag = defaultCheckBox.isChecked() ? "1" : "0";
            String[] splits = province.split(SEPARATOR);
            // The region must split into exactly three dash-separated parts before either request
            // is built.
            if (splits.length != 3) {
                ToastUtils.showError(this, "选择省市区有问题啊");
            } else if (MODE_EDIT == mode) {
                AddressUpdateRequest request = new AddressUpdateRequest();
                request.setAID(addressEntity.getId());
                request.setOpenID(getOpenId());
                request.setContactName(name);
                request.setMobile(mobile);
                request.setProvince(splits[0]);
                request.setCity(splits[1]);
                request.setDistrict(splits[2]);
                request.setAddress(detail);
                request.setAddressBook(flag);
                AddressApi.updateAddress(this, request, new AddressUpdateCallback(this));
            } else if (MODE_ADD == mode) {
                AddressAddRequest req = new AddressAddRequest();
                req.setOpenID(getOpenId());
                req.setContactName(name);
                req.setMobile(mobile);
                req.setProvince(splits[0]);
                req.setCity(splits[1]);
                req.setDistrict(splits[2]);
                req.setAddress(detail);
                req.setAddressBook(flag);
                AddressApi.addAddress(this, req, new AddressAddCallback(this));
            }
        }
    }

    @Override
    protected void performContacts() {
        pickContact();
    }

    private void pickContact() {
        try {
            startActivityForResult(new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI), REQUEST_PICK_CONTACT);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showError(this, "手机没有通讯录?");
        }
    }

    private void fillFromContact(Intent data) {
        if (data != null) {
            Uri returnUri = data.getData();
            // The first query reads the picked contact row to get its id and its has-number flag.
            Cursor cursor = getContentResolver().query(returnUri, null, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndexOrThrow(
                    ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
            String hasNumber = cursor.getString(columnIndex);
            columnIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone._ID);
            String id = cursor.getString(columnIndex);
            // The has-number column is compared as the string "1". When it does not match, only a
            // toast is shown and the fields stay unchanged.
            if (hasNumber.equals("1")) {
                columnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                String name = cursor.getString(columnIndex);
                String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
                Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        selection, new String[]{String.valueOf(id)}, null);
                String phone = "";
                // Each loop pass overwrites phone, so a contact with several numbers ends up with
                // the last one returned. Dashes, parentheses and spaces are stripped, so "(010)
                // 1234-5678" becomes "01012345678".
                while (phoneCursor.moveToNext()) {
                    columnIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    phone = phoneCursor.getString(columnIndex);
                    phone = phone.replaceAll("[-() ]", "");
                }
                phoneCursor.close();

                nameInput.setText(name);
                mobileInput.setText(phone);
            } else {
                ToastUtil.show(this, "没有电话号码...");
            }
            cursor.close();
        }
    }

    private void fillFromMap(Intent data) {
        AroundAddressInfoAdapter.AddressInfoBean bean = AddressMapSelectActivity.getSelectedAddress(data);
        if (null != bean) {
            // The province name goes through CityUtil.formatProvince before it is joined with the
            // city and district, and the map's street-level address fills the detail field. A null
            // bean leaves both fields unchanged.
            String address = String.format(ADDRESS_FORMAT, CityUtil.formatProvince(bean.getProvince()), bean.getCity(), bean.getDistrict());
            addressInput.setText(address);
            detailInput.setText(bean.getAddress());
        }
    }
}

/*
 * Collects a sender's or receiver's name, phone and address, then either returns them to the
 * caller or first saves them to the server. Province, city and district share one field as
 * "province-city-district" via ADDRESS_FORMAT. That field is filled by the region picker, the map
 * selector or the AI input screen, and split back on "-" at submit. readIntentExtras must run
 * before initViews, because the title, hints and prefilled text depend on the type and editingItem
 * it reads. An MD5 of the starting text, kept in originalHash, lets the back handlers ask for
 * confirmation only when a field has changed.
 */
package cn.obvatra.zhongtong.activity.main.send;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.AdrLocActivity;
import cn.obvatra.zhongtong.activity.main.map_address_selector.AddressMapSelectActivity;
import cn.obvatra.zhongtong.activity.main.map_address_selector.AroundAddressInfoAdapter;
import cn.obvatra.zhongtong.bean.AddressAddRequest;
import cn.obvatra.zhongtong.bean.AddressUpdateRequest;
import cn.obvatra.zhongtong.bean.AddressesSearchResponse;
import cn.obvatra.zhongtong.bean.AiAddressResponse;
import com.brivitro.framework.tools.Md5Util;
import cn.obvatra.zhongtong.util.CityUtil;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.ToastUtil;
import cn.obvatra.zhongtong.util.TextUtil;
import cn.obvatra.zhongtong.util.InputValidator;
import cn.obvatra.zhongtong.util.net.api.AddressApi;
import cn.obvatra.zhongtong.util.net.api.ResponseHandler;
import cn.obvatra.zhongtong.view.MyEditText;

import com.zcw.togglebutton.ToggleButton;

import java.io.Serializable;

/**
 * 填写地址页面
 */
public class AddressActivity extends AdrLocActivity implements View.OnClickListener, ToggleButton.OnToggleChanged {

    /**
     * vibrateDevice and splitAddressAndFill split this text on "-" and expect exactly three parts,
     * so no part may itself contain "-".
     */
    private static final String ADDRESS_FORMAT = "%s-%s-%s";
    private static final String TAG = "AddressActivity";

    /**
     * Request codes told apart in onActivityResult; REQUEST_CONTACT, REQUEST_MAP and requestCodeAi
     * must stay distinct.
     */
    private static final int REQUEST_CONTACT = 1;
    private static final int REQUEST_MAP = 1111;

    /*启动ai输入*/
    public static int requestCodeAi = 111;

    /**
     * 地址信息类型
     */
    enum TYPE {
        /**
         * NONE affects only the wording: the hints use the receiver text and the title ends in
         * plain "信息".
         */
        NONE, SENDER, RECEIVER
    }

    Toolbar toolbar;
    TextView titleView;

    TextView aiSendButton;
    EditText nameInput;
    ImageView contactsButton;
    EditText phoneInput;

    MyEditText addressInput;

    ImageView positionButton;
    EditText addressMoreInput;
    View saveRouteParent;
    ToggleButton saveAddressToggle;
    TextView submitButton;

    /**
     * Kept as SENDER when the intent carries no TYPE extra.
     */
    TYPE addressType = TYPE.SENDER;
    /**
     * Non-null when the page was opened with existing data; a non-empty AID on it makes submit
     * update that entry instead of adding one.
     */
    AddressesSearchResponse.DataBean.ItemsBean editingItem;
    /*对原始信息的一个加密*/
    String originalHash = "";
    /**
     * Read from the intent; when true, initViews hides the save row and forces saving on.
     */
    private boolean fromMyAddress = false;
    /*是否保存地址*/
    private boolean saveAddress = false;


    /**
     * 打开地址页面
     *
     * @param context   context
     * @param type      类型
     * @param me        数据
     * @param saveRoute 是否从我的地址进入
     */
    public static void start(Context context, TYPE type,
                             AddressesSearchResponse.DataBean.ItemsBean me, boolean saveRoute) {
        // "data" is left out for a new address, so readIntentExtras finds nothing and treats the
        // page as new.
        Intent i = new Intent(context, AddressActivity.class);
        i.putExtra("type", type);
        if (null != me) {
            i.putExtra("data", me);
        }

        i.putExtra("fromMyAddress", saveRoute);
        context.startActivity(i);
    }

    /**
     * 打开地址页面
     *
     * @param activity    context
     * @param type        类型
     * @param address     数据
     * @param requestCode requestCode
     */
    public static void startForResult(Activity activity, TYPE type,
                                      AddressesSearchResponse.DataBean.ItemsBean address,
                                      int requestCode) {
        // No fromMyAddress extra is added, so it reads as false and the save row follows the
        // openId check in initViews.
        Intent i = new Intent(activity, AddressActivity.class);
        i.putExtra("type", type);
        if (null != address) {
            i.putExtra("data", address);
        }
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        // readIntentExtras must come first: initViews reads the addressType and editingItem it
        // sets.
        readIntentExtras();
        initViews();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.aiSend: //ai输入
                openAiInput();
                break;
            case R.id.contacts: //调用系统通讯录
                contactsTask();
                break;
            case R.id.address:
                splitAddressAndFill();
                break;
            case R.id.position:
                openMapSelector();
                break;
            case R.id.submit:
                vibrateDevice();
                break;

        }
    }

    @Override
    public void onToggle(boolean saveAddress) {
        this.saveAddress = saveAddress;
    }

    @Override
    public void onAddressPicked(String province, String provinceCode, String city, String cityCode, String district, String districtCode) {
        super.onAddressPicked(province, provinceCode, city, cityCode, district, districtCode);
        // The district fills the third slot, the one read back as district on submit.
        String addressInfo = String.format(ADDRESS_FORMAT, province, city, district);
        addressInput.setText(addressInfo);
    }

    /**
     * 根据requestCode 进入各个 分支
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; each request code has its own handler.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCodeAi == requestCode) {
                handleAiResult(data);
            } else if (REQUEST_CONTACT == requestCode) {

                handleContactResult(data);


            } else if (REQUEST_MAP == requestCode) {

                handleMapResult(data);


            }
        }
    }

    /**
     * 提交地址信息
     */
    private void vibrateDevice() {

        //校验电话号码格式及各项输入
        if (!InputValidator.isValid(new View[]{phoneInput,//电话(必要)
                        nameInput, addressInput, addressMoreInput},
                new String[]{"^((0[0-9]{2,3}-)?([2-9][0-9]{6,7})(-[0-9]{1,4})?)|(^177[0-9]{8}$)|(^176[0-9]{8}$)|(^147[0-9]{8}$)|(^178[0-9]{8}$)|(^0?[1][358][0-9]{9})|(00852-21234567)$"})) {
            ToastUtils.show(this, "请输入正确信息");
            return;
        }

        // Reached only after InputValidator has accepted the phone, name, region and detail
        // fields.
        final String name = TextUtil.getText(nameInput);
        final String phone = TextUtil.getText(phoneInput);
        String addressAddress = TextUtil.getText(addressInput);
        final String addressMore = TextUtil.getText(addressMoreInput);

        // A value built by ADDRESS_FORMAT, such as "A-B-C", gives three parts; "A-B" or an empty
        // field gives a different count and stops here with a toast.
        String[] address = addressAddress.split("-");
        if (3 != address.length) {
            ToastUtils.show(this, "选择省市区有问题啊");
            return;
        }

        // The caller receives this locally built item on every path, including after a save, not
        // the server's response object.
        final AddressesSearchResponse.DataBean.ItemsBean me = new AddressesSearchResponse.DataBean.ItemsBean();
        me.setContactName(name);
        me.setMobile(phone);
        me.setProvince(address[0]);
        me.setCity(address[1]);
        me.setDistrict(address[2]);
        me.setAddress(addressMore);
        if (!saveAddress) {
            returnResult(me);
            return;
        }

        // An update needs a known AID; a new address, or an item without an AID, is added instead.
        if (null != editingItem && !TextUtils.isEmpty(editingItem.getAID())) {
            AddressUpdateRequest request = new AddressUpdateRequest();
            request.setAID(editingItem.getAID());
            request.setOpenID(getOpenId());
            request.setContactName(name);
            request.setMobile(phone);
            request.setProvince(address[0]);
            request.setCity(address[1]);
            request.setDistrict(address[2]);
            request.setAddress(addressMore);
            AddressApi.updateAddress(this, request, new ResponseHandler<AddressesSearchResponse.DataBean.ItemsBean>() {
                @Override
                public void onSuccess(AddressesSearchResponse.DataBean.ItemsBean response) {

                    ToastUtils.show(AddressActivity.this, "保存成功");
                    returnResult(me);
                }

                @Override
                public void onFailure(String errMsg) {
                    // On failure the page stays open with the inputs kept, so the user can submit
                    // again.
                    ToastUtils.show(AddressActivity.this, errMsg + "");
                }
            });
        } else {
            AddressAddRequest request = new AddressAddRequest();
            request.setOpenID(getOpenId());
            request.setContactName(name);
            request.setMobile(phone);
            request.setProvince(address[0]);
            request.setCity(address[1]);
            request.setDistrict(address[2]);
            request.setAddress(addressMore);
            AddressApi.addAddress(this, request, new ResponseHandler<AddressesSearchResponse.DataBean.ItemsBean>() {
                @Override
                public void onSuccess(AddressesSearchResponse.DataBean.ItemsBean response) {

                    ToastUtils.show(AddressActivity.this, "保存成功");
                    returnResult(me);
                }

                @Override
                public void onFailure(String errMsg) {

                    ToastUtils.show(AddressActivity.this, errMsg);
                }
            });
        }
    }

    /**
     * 返回地址信息并关闭页面
     *
     * @param me 地址信息
     */
    private void returnResult(AddressesSearchResponse.DataBean.ItemsBean me) {
        // setResult has to come before the page closes so the caller gets RESULT_OK with the item
        // under "data".
        Intent intent = new Intent();
        intent.putExtra("data", me);
        setResult(Activity.RESULT_OK, intent);
        onBackPressed();
    }

    private void openMapSelector() {
        AddressMapSelectActivity.start(this, REQUEST_MAP);
    }

    private void splitAddressAndFill() {

        // Same split rule as submit: a complete value reopens the picker at that region, otherwise
        // a fresh pick starts.
        final String address = TextUtil.getText(addressInput);
        final String[] split = address.split("-");

        if (3 == split.length) {
            // 可进行下级的定位
            setAddress(split[0], split[1], split[2]);
        } else {
            // 开始选择界面
            pickAddress();
        }
    }

    @Override
    protected void performContacts() {
        pickContact();
    }

    private void pickContact() {
        try {
            // The picked contact comes back through onActivityResult under REQUEST_CONTACT; if no
            // app can handle the pick, a toast shows instead.
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                    REQUEST_CONTACT);
        } catch (ActivityNotFoundException exp) {
            ToastUtils.show(this, "手机没有通讯录?");
        }
    }

    private void openAiInput() {
        AddressAiInputActivity.start(this, requestCodeAi);
    }

    /**
     * 获取数据
     */
    private void readIntentExtras() {

        final Serializable type = getIntent().getSerializableExtra("type");
        // instanceof is false for null, so an absent or foreign extra keeps the SENDER default.
        if (null != type && type instanceof TYPE) {
            this.addressType = (TYPE) type;
        }

        final Serializable data = getIntent().getSerializableExtra("data");
        if (null != data && data instanceof AddressesSearchResponse.DataBean.ItemsBean) {
            this.editingItem = (AddressesSearchResponse.DataBean.ItemsBean) data;
            // The baseline joins name, mobile, "province-city-district" and detail address in the
            // order and format hasChanged reads them back from the fields.
            String s = editingItem.getContactName() + editingItem.getMobile() + String.format(ADDRESS_FORMAT,
                    editingItem.getProvince(),
                    editingItem.getCity(),
                    editingItem.getDistrict())
                    + editingItem.getAddress();
            this.originalHash = Md5Util.md5Hex(s);
        } else {
            // A new form starts from the hash of empty text, so four empty fields match it and any
            // typed character counts as a change.
            this.originalHash = Md5Util.md5Hex("");
        }
        this.fromMyAddress = getIntent().getBooleanExtra("fromMyAddress", false);
    }

    /**
     * 控件赋值初始化
     */
    private void initViews() {
        initToolbar();

        aiSendButton = (TextView) findViewById(R.id.aiSend);
        nameInput = (EditText) findViewById(R.id.name);
        contactsButton = (ImageView) findViewById(R.id.contacts);
        phoneInput = (EditText) findViewById(R.id.phone);
        addressInput = (MyEditText) findViewById(R.id.address);
        positionButton = (ImageView) findViewById(R.id.position);
        addressMoreInput = (EditText) findViewById(R.id.addressMore);
        saveRouteParent = findViewById(R.id.saveRouteParent);
        saveAddressToggle = (ToggleButton) findViewById(R.id.saveAddress);
        submitButton = (TextView) findViewById(R.id.submit);


        aiSendButton.setOnClickListener(this);
        contactsButton.setOnClickListener(this);

        phoneInput.addTextChangedListener(new PhoneWatcher());

        // The field cannot take focus, so a tap reaches onClick and opens the region picker
        // instead of the keyboard.
        addressInput.setFocusable(false);
        addressInput.setOnClickListener(this);
        addressMoreInput.setOnClickListener(this);
        positionButton.setOnClickListener(this);
        saveAddressToggle.setOnToggleChanged(this);
        submitButton.setOnClickListener(this);


        // Only SENDER gets the sender wording; RECEIVER and NONE both get the receiver wording.
        final String nameHint = "请输入" + (addressType == TYPE.SENDER ? "寄件人姓名" : "收件人姓名"), addressHint = "选择" + (addressType == TYPE.SENDER ? "寄件人省市区" : "收件人所属省市区");
        nameInput.setHint(nameHint);
        addressInput.setHint(addressHint);

        // Prefill uses the same "-" layout as ADDRESS_FORMAT, so both the submit split and the
        // hash comparison line up with it.
        if (null != editingItem) {
            nameInput.setText(editingItem.getContactName());
            phoneInput.setText(editingItem.getMobile());
            addressInput.setText(editingItem.getProvince()
                    + "-" + editingItem.getCity()
                    + "-" + editingItem.getDistrict());

            addressMoreInput.setText(editingItem.getAddress());
        }

        // With no openId the save row is hidden; for a sender with an openId the toggle starts on.
        if (TextUtils.isEmpty(getOpenId())) {
            saveRouteParent.setVisibility(View.GONE);
        } else {
            if (addressType == TYPE.SENDER) {//当是寄件人时，默认就打开保存路由选项
                saveAddressToggle.toggleOn();
            }
        }

        // Runs last, so opening from the saved-address list overrides the row visibility set above
        // and forces saving on.
        if (this.fromMyAddress) {
            saveRouteParent.setVisibility(View.GONE);
            saveAddress = true;
        }
    }

    private void initToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);

        setSupportActionBar(toolbar);

        titleView.setText(buildTitle());


        ActionBar actionBar = getSupportActionBar();
        // The custom title view shows the buildTitle text, so the action bar's own title is set
        // empty.
        actionBar.setTitle("");
        actionBar.setHomeAsUpIndicator(R.drawable.back_black);
        actionBar.setDisplayHomeAsUpEnabled(true);


        // The up arrow goes through onBackRequested, like the back key, so both ask before
        // discarding edits.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackRequested();
            }
        });
    }

    private String buildTitle() {
        StringBuilder sb = new StringBuilder();
        // Editing a receiver gives "编辑收件人信息"; a new entry of type NONE gives "填写信息".
        sb.append(editingItem == null ? "填写" : "编辑");
        if (TYPE.SENDER == addressType) {
            sb.append("寄件人信息");
        } else if (TYPE.RECEIVER == addressType) {
            sb.append("收件人信息");
        } else {
            sb.append("信息");
        }
        return sb.toString();
    }

    /**
     * 联系人界面返回的处理
     *
     * @param data intent数据
     */
    private void handleContactResult(Intent data) {

        if (data != null) {
            Uri uri = data.getData();
            // Reads HAS_PHONE_NUMBER and _ID from the picked contact, then queries the phone table
            // for rows with that contact id.
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            String hasPhone = cursor.getString(cursor
                    .getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            String id = cursor.getString(cursor
                    .getColumnIndexOrThrow(ContactsContract.Contacts._ID));

            if (hasPhone.equals("1")) {

                String name = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                Cursor phoneCursor = getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
                                + id, null, null);

                String phone = "";

                // With several numbers the loop keeps the last one, and it strips "-", "(", ")"
                // and spaces, so "138 0000-0000" becomes "13800000000".
                while (phoneCursor.moveToNext()) {
                    phone = phoneCursor
                            .getString(phoneCursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phone = phone.replaceAll("[-() ]", "");
                }

                phoneCursor.close();

                nameInput.setText(name);
                phoneInput.setText(phone);
            } else {
                ToastUtil.show(AddressActivity.this, "没有电话号码...");
            }

            cursor.close();
        }
    }

    /**
     * 智能输入返回的处理
     *
     * @param data intent数据
     */
    private void handleAiResult(Intent data) {
        // Only a DataBean extra is used; it overwrites the name, phone, region and detail address
        // all at once.
        if (null != data) {
            final Serializable s = data.getSerializableExtra("data");
            if (null != s && s instanceof AiAddressResponse.DataBean) {
                AiAddressResponse.DataBean addr = (AiAddressResponse.DataBean) s;

                nameInput.setText(addr.getName());
                phoneInput.setText(addr.getPhone());
                addressInput.setText(String.format(ADDRESS_FORMAT, addr.getProv(), addr.getCity(), addr.getDistrict()));

                addressMoreInput.setText(addr.getAddressStr());
            }
        }
    }

    /**
     * 地图界面返回的处理
     *
     * @param data intent数据
     */
    private void handleMapResult(Intent data) {
        final AroundAddressInfoAdapter.AddressInfoBean bean = AddressMapSelectActivity.getSelectedAddress(data);
        if (null != bean) {
            // The province passes through formatProvince before joining, while city and district
            // go in as the map returned them.
            addressInput.setText(String.format(ADDRESS_FORMAT,
                    CityUtil.formatProvince(bean.getProvince()),
                    bean.getCity(),
                    bean.getDistrict()));
            addressMoreInput.setText(bean.getAddress());
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // The back key is consumed here and sent to onBackRequested, so it never closes the page
        // directly.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBackRequested();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    final void onBackRequested() {
        // Unsaved edits bring up the confirmation dialog; an unchanged form closes at once.
        if (hasChanged()) {
            initLocationClient();
        } else {
            finish();
        }
    }

    private boolean hasChanged() {
        // Joined in the same order as the baseline in readIntentExtras, so any edit that changes
        // the joined text changes the hash.
        String s = nameInput.getText().toString() + phoneInput.getText().toString() + addressInput.getText().toString() + addressMoreInput.getText().toString();
        final String currentHash = Md5Util.md5Hex(s);
        return !originalHash.equals(currentHash);
    }

    /**
     * 是否退出
     */
    public void initLocationClient() {
        // Only the positive button finishes the page; the negative button has a null listener, so
        // it just dismisses the dialog and keeps the edits.
        AlertDialog.Builder builder = new AlertDialog.Builder(AddressActivity.this);
        builder.setMessage("您还没有保存，返回后信息将被清空。")
                .setPositiveButton("坚持返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("点错了", null);
        builder.show();
    }

    /**
     * 监听为空事件
     */
    private class PhoneWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Submit stays enabled only while the phone field has text, and clearing it disables
            // the button.
            if (s.toString().isEmpty()) {
                submitButton.setEnabled(false);
            } else {
                submitButton.setEnabled(true);
            }
        }
    }

}

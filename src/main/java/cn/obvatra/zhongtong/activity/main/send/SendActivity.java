/*
 * Drives the send-parcel form: sender and receiver cards, goods type, weight stepper, remark,
 * optional route saving, price and time estimate, and submit. The activity is the passive view of
 * SendContract. Nearly every tap or text change is forwarded to SendPresenter, which calls back
 * the show* and navigation methods to update the screen. The presenter is built in onCreate from
 * the launch Intent, so the "action" and "route" extras set by startEditRoute or
 * startSendWithRoute reach it there. Results from the address pickers, the route list, login and
 * the success screen all arrive through onActivityResult and go straight to the presenter.
 */
package cn.obvatra.zhongtong.activity.main.send;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.activity.myzto.login.LoginActivity;
import cn.obvatra.zhongtong.bean.AddressesSearchResponse;
import cn.obvatra.zhongtong.bean.MyRoutesResponse;
import cn.obvatra.zhongtong.mvp.view.order.ForbitActivity;
import cn.obvatra.zhongtong.util.AddressSelector;
import cn.obvatra.zhongtong.util.RouteSaver;
import cn.obvatra.zhongtong.util.KeyboardUtil;
import cn.obvatra.zhongtong.util.ToastUtil;

import android.support.v7.app.AlertDialog;

import com.zcw.togglebutton.ToggleButton;

public class SendActivity extends BaseActivity implements View.OnClickListener, SendContract.SendView,
        AddressSelector.Callback, RouteSaver.Callback, KeyboardUtil.Callback, ToggleButton.OnToggleChanged {

    /**
     * 发件人
     */
    public static final int REQUEST_SENDER = 222;
    /**
     * 收件人
     */
    public static final int REQUEST_RECEIVER = 223;
    /**
     * These request codes let onActivityResult tell results apart. REQUEST_SENDER and
     * REQUEST_RECEIVER are used both by the MyAddressActivity pickers and by the AddressActivity
     * edit form, so one code covers both sources for each side.
     */
    public static final int REQUEST_ROUTE = 224;
    public static final int REQUEST_LOGIN = 225;

    /**
     * Passed as the request code when SendSucActivity is started.
     */
    private static final int REQUEST_SEND_SUC = 400;

    SendContract.SendPresenter presenter;

    Toolbar toolbar;
    TextView titleView;

    View rootView;
    /**
     * 编辑常用路线
     */
    View routeEdit;
    View sendNormal;
    /**
     * Set to false by showRouteEditMode. onCreateOptionsMenu inflates the routes menu only while
     * it is true.
     */
    private boolean menuVisible = true;

    ViewGroup senderInfo;
    TextView senderInfoHint;
    TextView senderName;
    TextView senderPhone;
    TextView senderAddress;
    TextView senderAddressMore;
    TextView senderAddressSelect;

    ViewGroup receiverInfo;
    TextView receiverInfoHint;
    TextView receiverName;
    TextView receiverPhone;
    TextView receiverAddress;
    TextView receiverAddressMore;
    TextView receiverAddressSelect;

    ViewGroup goodsTypeParent;
    TextView goodsType;
    AddressSelector addressSelector;

    ImageView minusButton;
    EditText weightInput;
    View plusView;
    ViewGroup remarkParent;
    EditText remarkInput;

    RouteSaver routeSaver;
    ViewGroup saveRouteParent;
    ToggleButton saveRouteToggle;
    ViewGroup agingParent;
    TextView priceView;
    TextView timeView;

    TextView submitButton;
    /**
     * 违禁品查询
     */
    TextView promiseLink;

    /**
     * 启动 SendActivity.
     *
     * @param context activity
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SendActivity.class);
        context.startActivity(intent);
    }

    /**
     * Action 1 with a route marks route editing. startSendWithRoute below uses action 2 with the
     * same "route" extra. The presenter reads both from the Intent.
     */
    public static void startEditRoute(BaseActivity context, MyRoutesResponse.DataBean.ItemsBean item) {
        Intent intent = new Intent(context, SendActivity.class);
        intent.putExtra("action", 1);
        intent.putExtra("route", item);
        context.startActivity(intent);
    }

    public static void startSendWithRoute(BaseActivity context, MyRoutesResponse.DataBean.ItemsBean item) {
        Intent intent = new Intent(context, SendActivity.class);
        intent.putExtra("action", 2);
        intent.putExtra("route", item);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);

        // The presenter receives the launch Intent here. start is called only after initToolbar
        // and initViews, so every view its callbacks touch is already bound.
        presenter = new SendPresenterImpl(this, getOpenId(), getIntent());

        initToolbar();
        initViews();
        presenter.start();
    }

    @Override
    public void onClick(View v) {
        // The remark row and field share one action, as do the goods-type row and field. This
        // works because both fields are made non-focusable in initViews, so a tap fires a click.
        switch (v.getId()) {
            case R.id.submit:
                presenter.submit();
                break;
            case R.id.remarkParent:
            case R.id.remark:
                onRemarkClick();
                break;
            case R.id.routeEdit:
                presenter.onRouteEditClick();
                break;
            case R.id.senderInfoParent:
                presenter.onSenderInfoClick();
                break;
            case R.id.senderAddressSelect:
                presenter.onSenderAddressSelectClick();
                break;
            case R.id.receiverInfoParent:
                presenter.onReceiverInfoClick();
                break;
            case R.id.receiverAddressSelect:
                presenter.onReceiverAddressSelectClick();
                break;
            case R.id.goodsTypeParent:
            case R.id.goodsType:
                showGoodsTypePicker();
                break;
            case R.id.minus:
                presenter.decreaseWeight();
                break;
            case R.id.plus:
                presenter.increaseWeight();
                break;
            case R.id.promise_link:
                // Opens ForbitActivity directly, without going through the presenter.
                startActivity(new Intent(this, ForbitActivity.class));
                break;
        }
    }

    @Override
    public void onRemarkInput(String remark) {
        // The entered remark goes to the presenter. In this class remarkInput's text is changed
        // only by showRemark.
        presenter.setRemark(remark);
    }

    @Override
    public void onGoodsTypeSelected(String goodsType) {
        presenter.setGoodsType(goodsType);
    }

    @Override
    public void onKeyboardChanged(boolean translate) {
        // Forwards the keyboard state reported by KeyboardUtil, which is registered only while the
        // activity is resumed.
        presenter.onKeyboardChanged(translate);
    }

    @Override
    public void onToggle(boolean open) {
        // Only switching the toggle off is reported; switching it on does nothing here.
        if (!open) {
            presenter.onSaveRouteOff();
        }
    }

    public void handleBack() {
        // A back press first closes the RouteSaver popup if it is showing. The presenter gets
        // onBack only when hideIfShowing reports that nothing was hidden.
        if (!routeSaver.hideIfShowing()) {
            presenter.onBack();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean selected = true;

        switch (item.getItemId()) {
            case R.id.routes:
                presenter.onRoutesMenuClick();
                break;
            default:
                // Any other item gets the superclass result.
                selected = super.onOptionsItemSelected(item);
                break;
        }

        return selected;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass runs first, then every result, whatever its code, goes to the presenter.
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handle;
        // Handling the back key on key-up and returning true stops the default back behaviour. The
        // key then takes the same path as the toolbar arrow.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            handleBack();
            handle = true;
        } else {
            handle = super.onKeyUp(keyCode, event);
        }
        return handle;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menuVisible) getMenuInflater().inflate(R.menu.send, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume and removed on pause, so keyboard callbacks stop while the activity
        // is not in front.
        KeyboardUtil.register(rootView, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtil.unregister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtil.unregister();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);

        setSupportActionBar(toolbar);
        titleView.setText("我要寄件");

        ActionBar actionBar = getSupportActionBar();

        actionBar.setTitle("");
        actionBar.setHomeAsUpIndicator(R.drawable.back_black);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Unlike the other screens, the arrow goes through handleBack, so popup closing and the
        // presenter's leave handling apply here too.
        toolbar.setNavigationOnClickListener(v -> handleBack());
    }

    private void initViews() {
        rootView = findViewById(R.id.rootView);
        routeEdit = findViewById(R.id.routeEdit);
        sendNormal = findViewById(R.id.sendNormal);
        senderInfo = (ViewGroup) findViewById(R.id.senderInfo);
        senderInfoHint = (TextView) findViewById(R.id.senderInfoHint);
        senderName = (TextView) findViewById(R.id.senderName);
        senderPhone = (TextView) findViewById(R.id.senderPhone);
        senderAddress = (TextView) findViewById(R.id.senderAddress);
        senderAddressMore = (TextView) findViewById(R.id.senderAddressMore);
        senderAddressSelect = (TextView) findViewById(R.id.senderAddressSelect);

        receiverInfo = (ViewGroup) findViewById(R.id.receiverInfo);
        receiverInfoHint = (TextView) findViewById(R.id.receiverInfoHint);
        receiverName = (TextView) findViewById(R.id.receiverName);
        receiverPhone = (TextView) findViewById(R.id.receiverPhone);
        receiverAddress = (TextView) findViewById(R.id.receiverAddress);
        receiverAddressMore = (TextView) findViewById(R.id.receiverAddressMore);
        receiverAddressSelect = (TextView) findViewById(R.id.receiverAddressSelect);

        goodsTypeParent = (ViewGroup) findViewById(R.id.goodsTypeParent);
        goodsType = (TextView) findViewById(R.id.goodsType);
        addressSelector = AddressSelector.create(this, this);

        minusButton = (ImageView) findViewById(R.id.minus);
        weightInput = (EditText) findViewById(R.id.weight);
        plusView = findViewById(R.id.plus);

        remarkParent = (ViewGroup) findViewById(R.id.remarkParent);
        remarkInput = (EditText) findViewById(R.id.remark);

        routeSaver = RouteSaver.create(this, this);
        saveRouteParent = (ViewGroup) findViewById(R.id.saveRouteParent);
        saveRouteToggle = (ToggleButton) findViewById(R.id.saveRoute);
        agingParent = (ViewGroup) findViewById(R.id.agingParent);
        priceView = (TextView) findViewById(R.id.price);
        timeView = (TextView) findViewById(R.id.time);

        submitButton = (TextView) findViewById(R.id.submit);
        promiseLink = (TextView) findViewById(R.id.promise_link);

        routeEdit.setOnClickListener(this);

        findViewById(R.id.senderInfoParent).setOnClickListener(this);
        senderAddressSelect.setOnClickListener(this);

        findViewById(R.id.receiverInfoParent).setOnClickListener(this);
        receiverAddressSelect.setOnClickListener(this);

        goodsTypeParent.setOnClickListener(this);
        // Not focusable, so a tap triggers onClick instead of placing a cursor.
        goodsType.setFocusable(false);
        goodsType.setOnClickListener(this);

        minusButton.setOnClickListener(this);
        // Every change to the weight text goes to presenter.setWeight, including changes made by
        // showWeight.
        weightInput.addTextChangedListener(weightWatcher);
        plusView.setOnClickListener(this);
        remarkParent.setOnClickListener(this);
        remarkInput.setFocusable(false);
        remarkInput.setOnClickListener(this);

        saveRouteToggle.setOnToggleChanged(this);

        submitButton.setOnClickListener(this);
        promiseLink.setOnClickListener(this);
    }

    /**
     * 设置发件人信息
     *
     * @param sender 发件人信息
     */
    @Override
    public void showSender(AddressesSearchResponse.DataBean.ItemsBean sender) {
        // A null sender leaves the hint and any previous contents unchanged. The address line
        // joins province, city and district with dashes, for example "P-C-D". onAddressChanged
        // then tells the presenter that the pair has changed.
        if (sender != null) {
            senderInfoHint.setVisibility(View.GONE);
            senderInfo.setVisibility(View.VISIBLE);

            senderName.setText(sender.getContactName());
            senderPhone.setText(sender.getMobile());
            senderAddress.setText(sender.getProvince() + "-" + sender.getCity() + "-" + sender.getDistrict());
            senderAddressMore.setText(sender.getAddress());
            presenter.onAddressChanged();
        }
    }

    /**
     * 设置收件人信息
     *
     * @param receiver 收件人信息
     */
    @Override
    public void showReceiver(AddressesSearchResponse.DataBean.ItemsBean receiver) {
        // Same handling as showSender, but for the receiver card. A null receiver changes nothing.
        if (receiver != null) {
            receiverInfoHint.setVisibility(View.GONE);
            receiverInfo.setVisibility(View.VISIBLE);

            receiverName.setText(receiver.getContactName());
            receiverPhone.setText(receiver.getMobile());
            receiverAddress.setText(receiver.getProvince() + "-" + receiver.getCity() + "-" + receiver.getDistrict());
            receiverAddressMore.setText(receiver.getAddress());
            presenter.onAddressChanged();
        }
    }

    @Override
    public void editSender(AddressesSearchResponse.DataBean.ItemsBean bean) {
        AddressActivity.startForResult(this, AddressActivity.TYPE.SENDER, bean, REQUEST_SENDER);
    }

    @Override
    public void editReceiver(AddressesSearchResponse.DataBean.ItemsBean bean) {
        AddressActivity.startForResult(this, AddressActivity.TYPE.RECEIVER, bean, REQUEST_RECEIVER);
    }

    @Override
    public void showGoodsType(String goodsType) {
        this.goodsType.setText(goodsType);
    }

    @Override
    public void showRemark(String remark) {
        this.remarkInput.setText(remark);
    }

    @Override
    public void showWeight(double weight) {
        // Concatenating a double gives a decimal string, for example 1.0 becomes "1.0". Setting
        // the text fires weightWatcher, so the presenter receives this value back.
        weightInput.setText(weight + "");
    }

    @Override
    public void setMinusEnabled(boolean enable) {
        // Only the icon changes; the minus button stays clickable.
        int res = enable ? R.drawable.jian : R.drawable.jian_disable;
        minusButton.setImageResource(res);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void toLogin() {
        startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
    }

    @Override
    public void selectSenderAddress() {

        MyAddressActivity.start(this, REQUEST_SENDER);
    }

    @Override
    public void selectReceiverAddress() {
        MyAddressActivity.start(this, REQUEST_RECEIVER);
    }

    @Override
    public void showLeaveDialog() {
        //弹出提示
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Only the positive button calls goBack. The negative button just closes the dialog.
        builder.setMessage("您还没有提交订单，返回后信息将被清空。")
                .setPositiveButton("不寄了", (dialog, which) -> goBack())
                .setNegativeButton("点错了", null);
        builder.show();
    }

    @Override
    public void goBack() {
        // Calls onBackPressed rather than handleBack, so the presenter's back handling does not
        // run again.
        onBackPressed();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void selectRoute() {
        MyRoutesActivity.start(this, REQUEST_ROUTE);
    }

    @Override
    public void toSendSuccess(String orderNumber, AddressesSearchResponse.DataBean.ItemsBean sender, AddressesSearchResponse.DataBean.ItemsBean receiver) {
        SendSucActivity.start(this, orderNumber, sender, receiver, SendActivity.this.REQUEST_SEND_SUC);
    }

    @Override
    public void showPrice(String price) {
        // A price of exactly "~" hides the row with INVISIBLE, which keeps its layout space; any
        // other value shows the row. The text is set in both cases.
        if ("~".equals(price)) {
            agingParent.setVisibility(View.INVISIBLE);
        } else {
            agingParent.setVisibility(View.VISIBLE);
        }
        priceView.setText(price);
    }

    @Override
    public void showTime(String time) {
        timeView.setText(time);
    }

    @Override
    public void showRouteEditMode() {
        // Edit mode changes the title, clears the menu flag, and shows routeEdit in place of
        // sendNormal.
        titleView.setText("编辑常用路线");
        menuVisible = false;
        routeEdit.setVisibility(View.VISIBLE);
        sendNormal.setVisibility(View.GONE);
    }

    @Override
    public void showSmsDialog(String mobile) {
        // Inflated with a null parent because the dialog supplies its own container.
        View smsView = LayoutInflater.from(this).inflate(R.layout.dialog_sms_input, null);
        TextView mobileView = (TextView) smsView.findViewById(R.id.mobile);
        final EditText checkCodeInput = (EditText) smsView.findViewById(R.id.checkCode);
        mobileView.setText(mobile);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(smsView)
                .create();
        // Once a whole code is typed the dialog closes and the order is submitted.
        checkCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a length of exactly 6 acts. The submit runs each time the text reaches six
                // characters.
                if (s.length() == 6) {
                    dialog.dismiss();
                    presenter.submit();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void setSaveRouteVisible(boolean visibile) {
        // GONE also removes the row's space from the layout.
        saveRouteParent.setVisibility(visibile ? View.VISIBLE : View.GONE);
    }

    /**
     * 重量输入监听
     */
    private TextWatcher weightWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            presenter.setWeight(s.toString());
        }
    };

    private void onRemarkClick() {
        // Opens the RouteSaver popup, the same one that handleBack closes first.
        routeSaver.show();
    }

    private void showGoodsTypePicker() {
        // Opens addressSelector; the choice comes back through onGoodsTypeSelected.
        addressSelector.show();
    }
}

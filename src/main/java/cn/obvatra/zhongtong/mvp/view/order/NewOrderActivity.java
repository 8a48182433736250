/*
 * Drives the order-entry screen where one sender and up to 50 receivers are collected, each
 * receiver row carrying goods type, weight, remark and a collection amount, and then submitted as
 * a single order. Addresses arrive through onActivityResult from the address-book and edit
 * screens, keyed by request and result codes. Those results fill the shared receivers list that
 * ReceiverAdapter displays. AddressPresenterImpl loads the default sender into onAdressLoaded,
 * reports real-name status to setRealNameState, and answers createOrder with onOrderCreated. That
 * last call clears the list and opens OrderListActivity. The submit button is enabled only while
 * the agreement checkbox is ticked and the adapter reports every row selected.
 */
package cn.obvatra.zhongtong.mvp.view.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.request.AdressBean;
import cn.obvatra.zhongtong.api.entity.request.CreateNewOrderRequest;
import cn.obvatra.zhongtong.api.entity.request.CreateNewOrderRequest.ReceivesBean;
import cn.obvatra.zhongtong.api.entity.response.AdressInfoResponse;
import cn.obvatra.zhongtong.api.entity.response.AnalysisResponse;
import cn.obvatra.zhongtong.api.entity.response.CreateNewOrderResponse;
import cn.obvatra.zhongtong.api.entity.response.OcrAnalysisAddressResponse;
import cn.obvatra.zhongtong.mvp.contract.AdressContract;
import cn.obvatra.zhongtong.mvp.presenter.AddressPresenterImpl;
import cn.obvatra.zhongtong.mvp.view.WhiteStateBaseActivity;
import cn.obvatra.zhongtong.mvp.view.login.LoginActivity;
import cn.obvatra.zhongtong.mvp.view.order.adapter.ReceiverInfo;
import cn.obvatra.zhongtong.mvp.view.order.adapter.ReceiverAdapter;
import cn.obvatra.zhongtong.mvp.view.order.adress.AddReceiverActivity;
import cn.obvatra.zhongtong.mvp.view.order.adress.EditAdressActivity;
import cn.obvatra.zhongtong.mvp.view.order.adress.ReceiverAdressBookActivity;
import cn.obvatra.zhongtong.mvp.view.order.adress.SenderAdressBookActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.donkingliang.labels.LabelsView;
import com.brivitro.utils.common.RegexUtils;
import com.brivitro.utils.common.AppCache;
import com.brivitro.utils.dailog.NoticeDialog;
import com.brivitro.utils.dailog.NoticeDialogListener;
import com.brivitro.utils.popuwindow.CommonPopupWindow;
import com.brivitro.utils.popuwindow.PopupWindowManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Besides the base-class hooks getLayoutId and initView, the rest of the screen runs from view
 * callbacks, activity results and presenter callbacks, all of which share the fields below.
 */
public class NewOrderActivity extends WhiteStateBaseActivity implements AdressContract.View {
    @BindView(R.id.toolbar_left_imv)
    ImageView toolbarLeftImv;
    @BindView(R.id.ck_checked)
    CheckBox ckChecked;
    @BindView(R.id.tv_promise)
    TextView tvPromise;
    @BindView(R.id.toolbar_check)
    AppCompatCheckBox toolbarCheck;
    @BindView(R.id.toolbar_title_left)
    TextView toolbarTitleLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right)
    TextView toolbarRight;
    @BindView(R.id.tv_real_name)
    TextView tvRealName;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_add_receiver)
    TextView tvAddReceiver;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.ll_checked)
    LinearLayout llChecked;
    @BindView(R.id.ll_sender_edit)
    LinearLayout llSenderEdit;
    @BindView(R.id.ll_real_name)
    LinearLayout llRealName;
    @BindView(R.id.ll_receiver)
    LinearLayout llReceiver;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.ll_receiver_edit)
    LinearLayout llReceiverEdit;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_sender_name)
    TextView tvSenderName;
    @BindView(R.id.tv_sender_phone)
    TextView tvSenderPhone;
    @BindView(R.id.tv_sender_city)
    TextView tvSenderCity;
    @BindView(R.id.tv_sender_adress)
    TextView tvSenderAdress;
    @BindView(R.id.tv_sender_choice)
    TextView tvSenderChoice;
    @BindView(R.id.tv_receiver_name)
    TextView tvReceiverName;
    @BindView(R.id.tv_receiver_phone)
    TextView tvReceiverPhone;
    @BindView(R.id.tv_receiver_city)
    TextView tvReceiverCity;
    @BindView(R.id.tv_receiver_adress)
    TextView tvReceiverAdress;
    @BindView(R.id.tv_receiver_choice)
    TextView tvReceiverChoice;

    /**
     * Holds the activity itself so that anonymous listeners can build intents, dialogs and toasts
     * without qualifying NewOrderActivity.this.
     */
    private Context context;
    private ReceiverAdapter receiverAdapter;
    /**
     * ReceiverAdapter is given this same list instance, so every add, remove or clear here has to
     * be followed by an adapter notify call before the screen shows it.
     */
    private List<ReceiverInfo> receivers = new ArrayList<>();
    /**
     * Null until the presenter delivers a default address or the user picks or edits one;
     * submitOrder refuses to build a request while it is null.
     */
    private AdressBean sender;
    /**
     * Only decides whether the real-name prompt row is shown; submitOrder never reads it.
     */
    private boolean realNameVerified;
    private AdressContract.Presenter presenter;

    /**
     * Upper bound checked before opening any receiver picker and enforced again by trimming in
     * onActivityResult; the toast texts repeat the number 50 as a literal.
     */
    private int maxReceivers = 50;

    /**
     * Index into receivers of the row being edited. It is set just before the goods dialog, the
     * freight dialog or EditAdressActivity (request 108) is opened, and their callbacks read and
     * write that row.
     */
    private int editingPosition;

    /**
     * Remembers the last default address the presenter delivered; sender gets a field-by-field
     * copy of it, so later edits to sender leave this object unchanged.
     */
    private AdressBean defaultSender;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        context = this;
        presenter = new AddressPresenterImpl(this);
        initToolbar();
        loadData();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!AppCache.getInstance().isLogin()) {
            tvLogin.setVisibility(View.VISIBLE);
            tvSure.setVisibility(View.GONE);
        } else {
            tvLogin.setVisibility(View.GONE);
            tvSure.setVisibility(View.VISIBLE);
        }

    }

    private void initReceiverList() {
        // Called lazily from onActivityResult the first time receivers arrive, so receiverAdapter
        // stays null until then. The check listener reads the agreement checkbox instead of its
        // argument, because updateSureButton asks the adapter itself whether all rows are
        // selected.
        receiverAdapter = new ReceiverAdapter(R.layout.receiver_info_item, receivers, new ReceiverAdapter.OnCheckStateListener() {
            @Override
            public void onCheckChanged(boolean allChecked) {
                boolean isAllChecked = ckChecked.isChecked();
                updateSureButton(isAllChecked);
            }
        });
        receiverAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);

        final LinearLayoutManager manager = new LinearLayoutManager(context);

        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Dispatches clicks on views inside a receiver row; position is the adapter position of
        // that row at the moment of the click.
        receiverAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.ig_delete:
                        // Removal happens only on confirm. refreshCheckState recomputes the
                        // adapter's selection state after the row is gone, and the empty-list
                        // placeholder comes back when the last receiver is deleted.
                        NoticeDialog.showNoticeDialog("提示", "确定删除此收件人?", "取消", "确认", context, new NoticeDialogListener() {
                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                receivers.remove(position);
                                receiverAdapter.notifyDataSetChanged();
                                receiverAdapter.refreshCheckState();
                                if (receivers.size() == 0) {
                                    llReceiver.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        break;
                    case R.id.tv_goods_name:
                        // editingPosition must be set before the popup opens because its listeners
                        // read the row through this field rather than through position.
                        editingPosition = position;
                        showGoodsTypeDialog();
                        break;
                    case R.id.tv_goods_value:
                        editingPosition = position;
                        showFreightDialog();
                        break;
                    case R.id.ll_receiver_edit:
                        editingPosition = position;
                        // The row's current address is sent as "data". Request 108 comes back to
                        // onActivityResult, which replaces the address at editingPosition in place
                        // instead of appending.
                        Intent intent = new Intent(context, EditAdressActivity.class);
                        intent.putExtra("title", "编辑收件人");
                        intent.putExtra("data", receivers.get(position).getAdress());
                        startActivityForResult(intent, 108);
                        break;
                    case R.id.ig_dizhibu:
                        // Same 50-receiver guard as the toolbar picker, applied before the address
                        // book opens with request 102.
                        if (receivers.size() >= maxReceivers) {
                            showToast("最多添加50个收件人");
                            return;
                        }
                        Intent intent1 = new Intent(context, ReceiverAdressBookActivity.class);
                        startActivityForResult(intent1, 102);
                        break;
                }
            }
        });
        recycle.setLayoutManager(manager);
        recycle.setAdapter(receiverAdapter);
    }


    private void bindListeners() {
        // Toggling the agreement checkbox, whether by the user, by ll_checked or by the
        // PromiseActivity result, re-evaluates the submit button.
        ckChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                updateSureButton(isChecked);
            }
        });
    }

    private void updateSureButton(boolean isChecked) {
        // All four conditions must hold. For example, with the box ticked, 3 receivers and one row
        // unselected, isAllSelected is false, so the button stays disabled with the unclickable
        // colour. The null check covers the time before the first receiver arrives.
        if (isChecked && receiverAdapter != null && receiverAdapter.isAllSelected() && receivers.size() > 0) {
            tvSure.setEnabled(true);
            tvSure.setBackgroundResource(R.color.blue_login);
        } else {
            tvSure.setEnabled(false);
            tvSure.setBackgroundResource(R.color.blue_unclickable);
        }
    }

    private void loadData() {
        // The answer arrives asynchronously in onAdressLoaded, which fills the sender views.
        presenter.loadDefaultSender();
    }

    private void initToolbar() {
        toolbarTitle.setText("寄件");
        // The keyboard is hidden before finishing, using the toolbar as the view the input method
        // is attached to.
        toolbarTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftWindow(toolbar);
                finish();
            }
        });
    }

    @OnClick({R.id.ll_sender_edit, R.id.tv_real_name, R.id.tv_promise, R.id.tv_login,
            R.id.ll_receiver_edit, R.id.ll_checked, R.id.tv_add_receiver, R.id.tv_sure, R.id.tv_receiver_choice,
            R.id.tv_sender_choice})
    public void onViewClicked(View view) {

        // Handles every view listed in the OnClick annotation; each branch either acts at once or
        // starts another screen whose answer returns through onActivityResult.
        switch (view.getId()) {
            case R.id.tv_sender_choice:
                // Picking a sender or receiver from an address book requires a logged-in user,
                // while typing addresses manually through the edit rows does not.
                if (!AppCache.getInstance().isLogin()) {
                    showToast("请先登录后再寄件");
                    return;
                }
                Intent intent2 = new Intent(context, SenderAdressBookActivity.class);
                // The current sender (possibly null) is passed along. Request code 1 is shared
                // with the manual sender edit, so both results go through the same sender branches
                // in onActivityResult.
                intent2.putExtra("sender", sender);
                startActivityForResult(intent2, 1);
                break;
            case R.id.tv_receiver_choice:
                if (!AppCache.getInstance().isLogin()) {
                    showToast("请先登录后再寄件");
                    return;
                }
                if (receivers.size() >= maxReceivers) {
                    showToast("最多添加50个收件人");
                    return;
                }
                Intent intent1 = new Intent(context, ReceiverAdressBookActivity.class);
                startActivityForResult(intent1, 102);
                break;
            case R.id.tv_sure:
                submitOrder();
                break;
            case R.id.tv_add_receiver:
                if (receivers.size() >= maxReceivers) {
                    showToast("最多添加50个收件人");
                    return;
                }
                startActivityForResult(new Intent(context, AddReceiverActivity.class), 104);
                break;
            case R.id.tv_login:
                openActivity(context, LoginActivity.class);
                break;

            case R.id.ll_checked:
                // Tapping the whole row toggles the checkbox, which fires its change listener and
                // updates the button.
                ckChecked.toggle();
                break;
            case R.id.tv_promise:
                // A result code of 1 from PromiseActivity ticks the agreement checkbox in
                // onActivityResult.
                startActivityForResult(new Intent(context, PromiseActivity.class), 8);
                break;
            case R.id.tv_real_name:
                Intent intent0 = new Intent(context, RealNameActivity.class);
                intent0.putExtra("data", sender);
                // Request and result code 200 together mark the sender as real-name verified.
                startActivityForResult(intent0, 200);
                break;
            case R.id.ll_receiver_edit:
                Intent intent = new Intent(context, EditAdressActivity.class);
                intent.putExtra("title", "填写收件人");
                // Only the first receiver is offered for prefill, and the result for request 101
                // appends a new ReceiverInfo instead of replacing that one.
                if (receivers.size() != 0) {
                    intent.putExtra("data", receivers.get(0).getAdress());
                }
                startActivityForResult(intent, 101);
                break;
            case R.id.ll_sender_edit:
                Intent intent5 = new Intent(context, EditAdressActivity.class);
                intent5.putExtra("title", "填写寄件人");

                intent5.putExtra("data", sender);
                startActivityForResult(intent5, 1);
                break;


        }
    }

    @Override
    protected void onDestroy() {
        // Closes any freight or goods popup still showing before the activity is torn down, since
        // PopupWindowManager is called statically rather than through this instance.
        PopupWindowManager.dismiss();

        super.onDestroy();
    }

    private void submitOrder() {

        // Both checks return before any request is built, so nothing reaches the presenter without
        // a sender and at least one receiver.
        if (sender == null) {
            showToast("请填写寄件人信息");
            return;
        }
        if (receivers.size() == 0) {
            showToast("请填写收件人信息");
            return;
        }
        CreateNewOrderRequest request = new CreateNewOrderRequest();
        // Real-name is always sent as true, independent of realNameVerified, and the sender fields
        // are copied straight from the current sender.
        request.setRealName(true);
        request.setSenderName(sender.getContactName());
        request.setSenderPhone(sender.getPhoneNumber());
        request.setSenderProvince(sender.getProvince());
        request.setSenderCity(sender.getCity());
        request.setSenderDistrict(sender.getDistrict());
        request.setSenderAddress(sender.getAddress());
        List<ReceivesBean> receives = new ArrayList<>();
        for (int i = 0; i < receivers.size(); i++) {
            ReceivesBean receivesBean = new ReceivesBean();
            ReceiverInfo receiverInfo = receivers.get(i);

            // One over-long remark aborts the whole submission, and rows already copied into
            // receives are discarded with it.
            if (receiverInfo.getRemark().length() > 128) {
                showToast("备注长度不能超过128");
                return;
            }
            receivesBean.setRemark(receiverInfo.getRemark());
            receivesBean.setGoodsType(receiverInfo.getGoodsType());
            // Each receiver becomes one order line with a fixed count of 1; weight and collection
            // amount come from the values set through the popups.
            receivesBean.setOrderCount(1);
            receivesBean.setReceiveName(receiverInfo.getAdress().getContactName());
            receivesBean.setReceivePhone(receiverInfo.getAdress().getPhoneNumber());
            receivesBean.setReceiveProvince(receiverInfo.getAdress().getProvince());
            receivesBean.setReceiveCity(receiverInfo.getAdress().getCity());
            receivesBean.setReceiveDistrict(receiverInfo.getAdress().getDistrict());
            receivesBean.setReceiveAddress(receiverInfo.getAdress().getAddress());
            receivesBean.setWeight(receiverInfo.getWeight());
            receivesBean.setCollectionAmount(receiverInfo.getCollectionAmount());
            receives.add(receivesBean);
        }
        request.setReceives(receives);

        // On success the presenter calls onOrderCreated, which resets the list.
        presenter.createOrder(request);

    }

    private void showFreightDialog() {
        PopupWindowManager.showBottomQuarter(this, R.layout.freight_value, R.style.bottom_anim_style, toolbar, new CommonPopupWindow.PopupViewListener() {
            @Override
            public void onViewInflated(View view, int popupType) {

                final EditText freightEdit = view.findViewById(R.id.et_freight);
                // The amount is prefilled only when it is non-zero, so a new row opens with an
                // empty field.
                float value = receivers.get(editingPosition).getCollectionAmount();
                if (value != 0.0) {
                    freightEdit.setText(value + "");
                }

                view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindowManager.dismiss();
                    }
                });
                view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty input is refused with a toast. Otherwise the parsed value is
                        // written into the row at editingPosition and the popup closes.
                        String freight = freightEdit.getText().toString();
                        if (TextUtils.isEmpty(freight)) {
                            showToast("请输入代收货款");
                            return;
                        }

                        receivers.get(editingPosition).setCollectionAmount(Float.parseFloat(freight));

                        PopupWindowManager.dismiss();

                    }
                });

                freightEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // -1 acts as the parse-failure marker. Input such as "." makes parseFloat
                        // throw, so weight stays -1 and the field is cleared.
                        String content = s.toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            return;
                        } else {
                            float weight = -1;
                            try {
                                weight = Float.parseFloat(content);
                            } catch (Exception e) {
                            }
                            if (weight == -1) {
                                freightEdit.setText("");
                                return;
                            } else if (weight > 10000) {
                                freightEdit.setText("10000");
                                freightEdit.setSelection(5);
                            } else {
                                // allow at most one digit after the decimal point
                                int index = content.indexOf(".");
                                if (index <= 0) {
                                    return;
                                }
                                // Worked example for "12.34": the dot is at index 2, last is 3 and
                                // num is 2, so the character at index 4 is deleted, leaving
                                // "12.3". The deletion fires afterTextChanged again, so longer
                                // tails are cut one character per pass. Input with no dot or a
                                // leading dot (index <= 0) is left alone.
                                int last = content.length() - index;
                                int num = last - 1;
                                if (num > 1) {
                                    int start = index + 1 + 1;
                                    int end = start + 1;
                                    s.delete(start, end);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The popup edits goods type, weight and remark of the row at editingPosition. It first
     * preselects labels from that row's current values, then writes back only on confirm, and
     * closing it leaves the row unchanged.
     */
    private void showGoodsTypeDialog() {
        PopupWindowManager.showBottomHalf(this, R.layout.goods_type, R.style.bottom_anim_style, toolbar, new CommonPopupWindow.PopupViewListener() {
            @Override
            public void onViewInflated(View view, int popupType) {
                final LabelsView goodsLabels = view.findViewById(R.id.goods_labels);
                final LabelsView weightLabels = view.findViewById(R.id.weight_labels);
                final EditText otherGoodsEdit = view.findViewById(R.id.et_other);
                final EditText otherWeightEdit = view.findViewById(R.id.et_weight_other);
                final EditText edit_remark = view.findViewById(R.id.et_remark);


                final LinearLayout weightLayout = view.findViewById(R.id.ll_weight);
                TextView tvSure = view.findViewById(R.id.tv_sure);
                view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindowManager.dismiss();
                    }
                });
                view.findViewById(R.id.tv_forbit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openActivity(context, ForbitActivity.class);
                    }
                });
                // Same parse, clamp and one-decimal trimming as the freight watcher, with a cap of
                // 50 instead of 10000.
                otherWeightEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String content = s.toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            return;
                        } else {
                            float weight = -1;
                            try {
                                weight = Float.parseFloat(content);
                            } catch (Exception e) {
                            }
                            if (weight == -1) {
                                otherWeightEdit.setText("");
                                return;
                            } else if (weight > 50) {
                                otherWeightEdit.setText("50");
                                otherWeightEdit.setSelection(2);
                            } else {
                                // allow at most one digit after the decimal point
                                int index = content.indexOf(".");
                                if (index <= 0) {
                                    return;
                                }
                                // Example: "3.75" has its dot at index 1 and num 2, so the
                                // character at index 3 is removed, giving "3.7".
                                int last = content.length() - index;
                                int num = last - 1;
                                if (num > 1) {
                                    int start = index + 1 + 1;
                                    int end = start + 1;
                                    s.delete(start, end);
                                }
                            }
                        }
                    }
                });
                List<String> types = new ArrayList<>();
                types.add("文件");
                types.add("数码产品");
                types.add("生活用品");
                types.add("服饰");
                types.add("食品");
                types.add("其他");
                goodsLabels.setLabels(types);
                // Maps the stored type string back to its label index, using the same order as the
                // types list above. Any string not in the list is treated as a custom "other" type
                // and shown in the free-text field.
                switch (receivers.get(editingPosition).getGoodsType()) {
                    case "食品":
                        goodsLabels.setSelects(4);
                        break;
                    case "数码产品":
                        goodsLabels.setSelects(1);
                        break;
                    case "文件":
                        goodsLabels.setSelects(0);
                        break;
                    case "服饰":
                        goodsLabels.setSelects(3);
                        break;
                    case "生活用品":
                        goodsLabels.setSelects(2);
                        break;

                    case "其他":
                        goodsLabels.setSelects(5);
                        otherGoodsEdit.setVisibility(View.VISIBLE);
                        break;
                    default:
                        goodsLabels.setSelects(5);
                        otherGoodsEdit.setVisibility(View.VISIBLE);
                        otherGoodsEdit.setText(receivers.get(editingPosition).getGoodsType());
                        break;
                }

                goodsLabels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                    @Override
                    public void onLabelClick(TextView label, Object data, int position) {
                        // Label 5 is the last entry of types; only that label shows the free-text
                        // field, and it gets focus.
                        if (position == 5) {
                            otherGoodsEdit.setVisibility(View.VISIBLE);
                            otherGoodsEdit.requestFocus();
                        } else {
                            otherGoodsEdit.setVisibility(View.GONE);
                        }
                    }
                });
                List<String> weights = new ArrayList<>();
                weights.add("1KG");
                weights.add("2KG");
                weights.add("3KG");

                weights.add("其他");
                weightLabels.setLabels(weights);

                // Weights 1, 2 and 3 map to labels 0 to 2. Anything else selects label 3 and shows
                // the number in the free-text field, so a weight of 2.5 opens as "2.5" under label
                // 3.
                if (receivers.get(editingPosition).getWeight() == 1) {
                    weightLabels.setSelects(0);
                } else if (receivers.get(editingPosition).getWeight() == 2) {
                    weightLabels.setSelects(1);

                } else if (receivers.get(editingPosition).getWeight() == 3) {
                    weightLabels.setSelects(2);

                } else {
                    weightLabels.setSelects(3);
                    weightLayout.setVisibility(View.VISIBLE);
                    otherWeightEdit.setText(receivers.get(editingPosition).getWeight() + "");

                }

                edit_remark.setText(receivers.get(editingPosition).getRemark());
                weightLabels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                    @Override
                    public void onLabelClick(TextView label, Object data, int position) {
                        if (position == 3) {
                            weightLayout.setVisibility(View.VISIBLE);
                            otherWeightEdit.requestFocus();
                        } else {
                            weightLayout.setVisibility(View.GONE);
                        }
                    }
                });
                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (receivers == null || receivers.size() == 0) {
                            PopupWindowManager.dismiss();
                        }
                        List<Integer> goodsSelect = goodsLabels.getSelectLabels();
                        // The first selected label index decides where the type comes from. Index
                        // 5 reads the free-text field, and every other index takes the label's own
                        // text.
                        int type = goodsSelect.get(0);
                        if (type != 5) {
                            receivers.get(editingPosition).setGoodsType((String) goodsLabels.getSelectLabelDatas().get(0));
                        }
                        if (type == 5) {
                            // Characters matching RegexUtils.invalidCharRegex are replaced with
                            // "?" before the text is stored; an empty result keeps the popup open.
                            String content = otherGoodsEdit.getText().toString().replaceAll(RegexUtils.invalidCharRegex, "?");
                            if (TextUtils.isEmpty(content)) {
                                showToast("请输入物品类型");
                                return;
                            }
                            receivers.get(editingPosition).setGoodsType(content);
                        }

                        List<Integer> weightSelect = weightLabels.getSelectLabels();
                        int weightType = weightSelect.get(0);
                        if (weightType != 3) {
                            // Preset labels map to their index plus one, so label 1 ("2KG") stores
                            // a weight of 2.
                            receivers.get(editingPosition).setWeight(weightType + 1);
                        }
                        if (weightType == 3) {
                            String content = otherWeightEdit.getText().toString();
                            if (TextUtils.isEmpty(content)) {
                                showToast("请输入物品重量");
                                return;
                            }
                            // A custom weight must satisfy 0 < weight <= 50. Any failure shows a
                            // toast and returns without closing, but a goods type chosen above has
                            // already been written to the row by then.
                            float weight = Float.parseFloat(content);
                            if (weight <= 0) {
                                showToast("重量必须大于0KG");
                                return;
                            }
                            if (weight > 50) {
                                showToast("重量不能大于50KG");
                                return;
                            }
                            receivers.get(editingPosition).setWeight(weight);

                        }
                        // The remark gets the same character replacement as the custom goods type.
                        // Its 128-character limit is checked only later, in submitOrder.
                        receivers.get(editingPosition).setRemark(edit_remark.getText().toString().replaceAll(RegexUtils.invalidCharRegex, "?"));


                        PopupWindowManager.dismiss();

                    }
                });

            }
        });


    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for the agreement (8) and real-name (200) screens are handled before the cancel
        // check, because they rely on their own result codes.
        if (requestCode == 8 && resultCode == 1) {
            ckChecked.setChecked(true);
            return;
        }
        // The flag is set to true immediately before the test, so this branch always hides the
        // real-name row and then re-evaluates the button.
        if (requestCode == 200 && resultCode == 200) {
            realNameVerified = true;
            if (realNameVerified) {
                llRealName.setVisibility(View.GONE);
            } else {
                llRealName.setVisibility(View.VISIBLE);
            }
            updateSureButton(ckChecked.isChecked());
            return;
        }
        // 0 is Activity.RESULT_CANCELED, so a cancelled picker or edit screen changes nothing.
        if (resultCode == 0) {
            return;
        }
        // Result codes 1 and 3 for request 1 are handled identically: the returned sender replaces
        // the current one, its views refresh, and its real-name status is queried again.
        if (requestCode == 1 && resultCode == 1) {
            sender = (AdressBean) data.getSerializableExtra("adress");
            tvSenderName.setText(sender.getContactName());
            tvSenderPhone.setText(sender.getPhoneNumber());
            tvSenderCity.setText(sender.getProvince() + sender.getCity() +
                    sender.getDistrict());

            tvSenderAdress.setText(sender.getAddress());
            presenter.queryRealNameStatus(sender.getPhoneNumber());

            return;
        }
        if (requestCode == 1 && resultCode == 3) {
            sender = (AdressBean) data.getSerializableExtra("adress");
            tvSenderName.setText(sender.getContactName());
            tvSenderPhone.setText(sender.getPhoneNumber());
            tvSenderCity.setText(sender.getProvince() + sender.getCity() +
                    sender.getDistrict());

            tvSenderAdress.setText(sender.getAddress());
            presenter.queryRealNameStatus(sender.getPhoneNumber());
            return;
        }
        // Every remaining path deals with receivers.
        tvAddReceiver.setVisibility(View.VISIBLE);
        // Editing an existing row returns early, so it skips both the cap check and the
        // placeholder and adapter setup below, which an in-place change does not need.
        if (requestCode == 108 && resultCode == 1) {
            receivers.get(editingPosition).setAdress((AdressBean) data.getSerializableExtra("adress"));
            receiverAdapter.notifyItemChanged(editingPosition);
            return;
        }

        // The manual receiver form appends one new receiver without removing any existing entry.
        if (requestCode == 101 && resultCode == 1) {
            ReceiverInfo receiverInfo = new ReceiverInfo();
            receiverInfo.setAdress((AdressBean) data.getSerializableExtra("adress"));
            receivers.add(receiverInfo);
        }


        // Result 1 from the receiver address book returns a list of addresses, and each one is
        // appended as a new row; result 3 below returns a single address instead.
        if (requestCode == 102 && resultCode == 1) {

            List<AdressBean> adressBeans = (List<AdressBean>) data.getSerializableExtra("adress");

            for (AdressBean adressBean : adressBeans) {

                ReceiverInfo receiverInfo1 = new ReceiverInfo();
                receiverInfo1.setAdress(adressBean);
                receivers.add(receiverInfo1);
            }


        }

        if (requestCode == 102 && resultCode == 3) {
            ReceiverInfo receiverInfo = new ReceiverInfo();
            receiverInfo.setAdress((AdressBean) data.getSerializableExtra("adress"));
            receivers.add(receiverInfo);
        }
        if (requestCode == 103 && resultCode == 1) {

            List<AdressBean> adressBeans = (List<AdressBean>) data.getSerializableExtra("adress");
            for (AdressBean adressBean : adressBeans) {

                ReceiverInfo receiverInfo1 = new ReceiverInfo();
                receiverInfo1.setAdress(adressBean);
                receivers.add(receiverInfo1);
            }
        }
        if (requestCode == 103 && resultCode == 3) {
            ReceiverInfo receiverInfo1 = new ReceiverInfo();
            receiverInfo1.setAdress((AdressBean) data.getSerializableExtra("adress"));
            receivers.add(receiverInfo1);
        }
        // AddReceiverActivity also returns its addresses as a list under the same "adress" key.
        if (requestCode == 104 && resultCode == 1) {

            List<AdressBean> adressBeans = (List<AdressBean>) data.getSerializableExtra("adress");
            for (AdressBean adressBean : adressBeans) {
                ReceiverInfo r = new ReceiverInfo();
                r.setAdress(adressBean);
                receivers.add(r);
            }
        }
        // Caps the list at maxReceivers (50) by trimming from the end, so the newest arrivals are
        // the ones dropped. Example: 48 existing plus 5 picked from the address book gives 53, so
        // 3 are removed and 50 remain before the list view is refreshed below.
        if (receivers.size() > 50) {
            // drop the receivers beyond the limit
            int sz = receivers.size() - maxReceivers;
            // sz is computed once before the loop, so the number of removals does not shrink as
            // the list does.
            for (int i = 0; i < sz; i++) {
                receivers.remove(receivers.size() - 1);
            }
            showToast("最多添加50个收件人");

        }

        // Any receiver result hides the empty placeholder. The first one builds the adapter around
        // receivers, and later ones only notify it.
        llReceiver.setVisibility(View.GONE);
        if (receiverAdapter == null) {
            initReceiverList();
        } else {
            receiverAdapter.notifyDataSetChanged();
        }

    }

    /**
     * This callback and the others up to onUpdateSuccess, except onAdressLoaded, have empty
     * bodies, so those presenter results leave this screen unchanged.
     */
    @Override
    public void onAnalysisSuccess(AnalysisResponse analysisResponse) {

    }

    @Override
    public void onAdressInfoLoaded(AdressInfoResponse response, String title) {

    }

    @Override
    public void onOcrSuccess(OcrAnalysisAddressResponse awtrResponse1) {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void onAddressDetected(String title, String msg, String fingerPrintText) {

    }


    @Override
    public void onAdressLoaded(AdressBean adressBean) {
        defaultSender = adressBean;
        if (defaultSender == null) {
            tvSenderName.setText("");
            tvSenderPhone.setText("");
            tvSenderCity.setText("");
            tvSenderAdress.setText("");
            return;
        } else {
            if (sender == null) {
                // Fields are copied one by one into sender instead of keeping the reference, so
                // sender and defaultSender remain separate objects.
                sender = new AdressBean();

            }
            sender.setId(adressBean.getId());
            sender.setIsDefault(adressBean.isIsDefault());
            sender.setContactName(adressBean.getContactName());
            sender.setPhoneNumber(adressBean.getPhoneNumber());
            sender.setProvince(adressBean.getProvince());
            sender.setProvinceId(adressBean.getProvinceId());
            sender.setCity(adressBean.getCity());
            sender.setCityId(adressBean.getCityId());
            sender.setDistrict(adressBean.getDistrict());
            sender.setDistrictId(adressBean.getDistrictId());
            sender.setAddress(adressBean.getAddress());
            sender.setTag(adressBean.getTag());

            tvSenderName.setText(sender.getContactName());
            tvSenderPhone.setText(sender.getPhoneNumber());
            tvSenderCity.setText(sender.getProvince() + sender.getCity() +
                    sender.getDistrict());

            tvSenderAdress.setText(sender.getAddress());
            // Every new sender, whether loaded, chosen or edited, triggers a fresh real-name
            // lookup by phone number, and the answer comes back to setRealNameState.
            presenter.queryRealNameStatus(sender.getPhoneNumber());

        }
    }


    @Override
    public void onAdressUpdated(AdressBean receiverInfo) {


    }

    @Override
    public void onUpdateSuccess(String text) {

    }

    @Override
    public void onOrderCreated(CreateNewOrderResponse data) {
        receivers.clear();
        receiverAdapter.setAllSelected(false);
        updateSureButton(ckChecked.isChecked());
        receiverAdapter.notifyDataSetChanged();
        llReceiver.setVisibility(View.VISIBLE);
        Intent intent = new Intent(context, OrderListActivity.class);
        // The order info list is sent as a Serializable extra, so OrderListActivity must read it
        // back under the "order" key.
        intent.putExtra("order", (Serializable) data.getOrderInfos());
        startActivity(intent);

    }

    @Override
    public void setRealNameState(boolean realNameState) {
        realNameVerified = realNameState;
        if (realNameVerified) {
            llRealName.setVisibility(View.GONE);
        } else {
            llRealName.setVisibility(View.VISIBLE);
        }
        updateSureButton(ckChecked.isChecked());
    }


}

/*
 * Builds a shipment order on one screen, with a sender and a list of up to 50 receivers. The
 * sender comes from the presenter's default address or from address screens, and receivers build
 * up in a list shown by a RecyclerView. Each receiver's goods type, weight, remark and collection
 * amount are edited through bottom popups. Screens are opened with startActivityForResult, and
 * onActivityResult routes each result by its request and result code into the shared sender field
 * or receivers list, creating the adapter on first use. Submitting turns the sender and every
 * receiver into one CreateNewOrderRequest for the presenter. The presenter's callbacks then update
 * the sender, the real-name prompt, and the reset after an order is created.
 */
package cn.obvatra.zhongtong.mvp.view.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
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
import cn.obvatra.zhongtong.api.entity.response.AdressInfoResponse;
import cn.obvatra.zhongtong.api.entity.response.AnalysisResponse;
import cn.obvatra.zhongtong.api.entity.response.CreateNewOrderResponse;
import cn.obvatra.zhongtong.api.entity.response.OcrAnalysisAddressResponse;
import cn.obvatra.zhongtong.mvp.contract.AdressContract;
import cn.obvatra.zhongtong.mvp.presenter.AddressPresenterImpl;
import cn.obvatra.zhongtong.mvp.view.login.LoginActivity;
import cn.obvatra.zhongtong.mvp.view.order.adapter.ReceiverAdapter;
import cn.obvatra.zhongtong.mvp.view.order.adapter.ReceiverInfo;
import cn.obvatra.zhongtong.mvp.view.order.adress.AddReceiverActivity;
import cn.obvatra.zhongtong.mvp.view.order.adress.EditAdressActivity;
import cn.obvatra.zhongtong.mvp.view.order.adress.ReceiverAdressBookActivity;
import cn.obvatra.zhongtong.mvp.view.order.adress.SenderAdressBookActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.donkingliang.labels.LabelsView;
import com.brivitro.oldbase.BaseFragment;
import com.brivitro.utils.common.AppCache;
import com.brivitro.utils.common.RegexUtils;
import com.brivitro.utils.dailog.NoticeDialogListener;
import com.brivitro.utils.dailog.NoticeDialog;
import com.brivitro.utils.popuwindow.CommonPopupWindow;
import com.brivitro.utils.popuwindow.PopupWindowManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view side of the address contract; the presenter built in onActivityCreated answers
 * through the callback methods at the bottom of the class.
 */
public class NewOrderFragment extends BaseFragment implements AdressContract.View{
    @BindView(R.id.toolbar_left_imv)
    ImageView toolbarLeftImv;
    @BindView(R.id.toolbar_title_left)
    TextView toolbarTitleLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right)
    TextView toolbarRight;
    @BindView(R.id.toolbar_check)
    AppCompatCheckBox toolbarCheck;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_sender_name)
    TextView tvSenderName;
    @BindView(R.id.tv_sender_phone)
    TextView tvSenderPhone;
    @BindView(R.id.tv_sender_choice)
    TextView tvSenderChoice;
    @BindView(R.id.tv_sender_city)
    TextView tvSenderCity;
    @BindView(R.id.tv_sender_adress)
    TextView tvSenderAdress;
    @BindView(R.id.ll_sender_edit)
    LinearLayout llSenderEdit;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.tv_receiver_choice)
    TextView tvReceiverChoice;
    @BindView(R.id.tv_receiver_name)
    TextView tvReceiverName;
    @BindView(R.id.tv_receiver_phone)
    TextView tvReceiverPhone;
    @BindView(R.id.tv_receiver_city)
    TextView tvReceiverCity;
    @BindView(R.id.tv_receiver_adress)
    TextView tvReceiverAdress;
    @BindView(R.id.ll_receiver_edit)
    LinearLayout llReceiverEdit;
    @BindView(R.id.tv_add_receiver)
    TextView tvAddReceiver;
    @BindView(R.id.tv_real_name)
    TextView tvRealName;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.ll_real_name)
    LinearLayout llRealName;
    @BindView(R.id.ck_checked)
    CheckBox ckChecked;
    @BindView(R.id.tv_promise)
    TextView tvPromise;
    @BindView(R.id.ll_checked)
    LinearLayout llChecked;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.ll_receiver)
    LinearLayout llReceiver;


    /**
     * The same list instance is handed to the adapter, so every add, remove or clear here must be
     * followed by a notify call on the adapter to show up on screen.
     */
    private List<ReceiverInfo> receivers = new ArrayList<>();
    /**
     * Stays null until the first receiver result arrives in onActivityResult, so code that runs
     * earlier, like updateSubmitState, has to check it for null.
     */
    private ReceiverAdapter adapter;
    /**
     * Checked before opening any receiver picker and enforced again by trimming in
     * onActivityResult; the same 50 also appears literally in the toast texts and in the size
     * check before that trimming.
     */
    private int maxReceivers = 50;
    private AdressContract.Presenter presenter;
    /**
     * Null until the default address loads or the user picks one; submitOrder refuses to build a
     * request while it is null, and it is passed as an extra to the sender book, edit and
     * real-name screens.
     */
    private AdressBean sender;
    /**
     * Holds the last address delivered by onAdressLoaded; within this class it is only tested for
     * null there.
     */
    private AdressBean selectedAddress;
    /**
     * Set from the presenter's real-name query or from a successful RealNameActivity result, and
     * drives whether the real-name prompt row llRealName is shown.
     */
    private boolean realNameVerified;
    /**
     * Stores the text in the arguments bundle under the key "text", so the framework can hand it
     * back if it re-creates the fragment.
     */
    public static NewOrderFragment newInstance(String text) {
        Bundle args = new Bundle();
        args.putString("text", text);
        NewOrderFragment fragment = new NewOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }


    /**
     * The presenter must exist before loadSender runs, because loadSender calls straight into it;
     * the toolbar and checkbox setup use the bound views.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        presenter = new AddressPresenterImpl(this);
        initToolbar();
        loadSender();
        initCheckListener();
    }

    /**
     * Runs on every return to the screen, for example back from LoginActivity, so the login button
     * and the submit button swap to match the current login state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!AppCache.getInstance().isLogin()){
            tvLogin.setVisibility(View.VISIBLE);
            tvSure.setVisibility(View.GONE);
        }else{
            tvLogin.setVisibility(View.GONE);
            tvSure.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes any freight or goods popup still shown through the static PopupWindowManager, so it
     * is not left over after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        PopupWindowManager.dismiss();
        super.onDestroy();
    }

    /**
     * Called once, from onActivityResult, the first time receivers are added. The check listener
     * re-evaluates the submit button whenever a row's check state changes. Each row action stores
     * its position in editPosition before opening an editor, because the popups and the 108 result
     * read the row from that field.
     */
    private void initAdapter() {
        adapter = new ReceiverAdapter(R.layout.receiver_info_item, receivers,new ReceiverAdapter.OnCheckStateListener() {
            @Override
            public void onCheckChanged(boolean checkState) {
                updateSubmitState(ckChecked.isChecked());
            }
        });
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter1, View view, final int position) {
                switch (view.getId()) {
                    case R.id.ll_receiver_edit:
                        // The EditAdressActivity result under request 108 replaces the address of
                        // the row at this index, so the index must be stored before the screen
                        // opens.
                        editPosition = position;
                        Intent intent = new Intent(getContext(), EditAdressActivity.class);
                        intent.putExtra("title", "编辑收件人");
                        intent.putExtra("data", receivers.get(position).getAdress());
                        startActivityForResult(intent, 108);
                        break;

                    case R.id.tv_goods_name:
                       editPosition = position;
                        showGoodsTypeDialog();
                        break;

                    case R.id.tv_goods_value:
                        editPosition = position;
                        showFreightDialog();
                        break;


                    // This row's address-book icon uses the same request code 102 as the header
                    // picker, so the chosen addresses are appended as new receivers rather than
                    // replacing this row.
                    case R.id.ig_dizhibu:
                        if (receivers.size() >= maxReceivers) {
                            showToast("最多添加50个收件人");
                            return;
                        }
                        Intent intent1 = new Intent(getContext(), ReceiverAdressBookActivity.class);
                        startActivityForResult(intent1, 102);
                        break;

                    case R.id.ig_delete:
                        NoticeDialog.showNoticeDialog("提示", "确定删除此收件人?", "取消", "确认", getContext(), new NoticeDialogListener() {
                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                // The position was captured when the delete icon was clicked.
                                // After removal the whole list is redrawn and refreshCheckState is
                                // called, and the empty-receiver panel comes back once the last
                                // receiver is gone.
                                receivers.remove(position);
                                adapter.notifyDataSetChanged();
                                adapter.refreshCheckState();
                                if (receivers.size() == 0) {
                                    llReceiver.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        break;
                }
            }
        });
        recycle.setLayoutManager(manager);
        recycle.setAdapter(adapter);

    }

    private void initCheckListener() {
        ckChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Every tick or untick of the agreement box re-evaluates the submit button.
                updateSubmitState(checked);
            }
        });
    }

    /**
     * All four conditions must hold to enable submit. For example, with the box ticked but no
     * receiver added yet, the adapter is still null, so the button stays disabled and shows the
     * unclickable colour.
     */
    private void updateSubmitState(boolean checked) {
        if (checked && adapter != null && adapter.isAllSelected() && receivers.size()>0) {
            tvSure.setEnabled(true);
            tvSure.setBackgroundResource(R.color.blue_login);
        } else {
            tvSure.setEnabled(false);
            tvSure.setBackgroundResource(R.color.blue_unclickable);
        }
    }

    private void loadSender() {
        // The presenter answers asynchronously through onAdressLoaded, which fills the sender and
        // then asks for the real-name status.
        presenter.loadDefaultSender();
    }


    private void initToolbar() {

        toolbarTitle.setText("寄件");
        toolbarTitleLeft.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.tv_login,R.id.ll_checked,R.id.tv_real_name, R.id.tv_promise, R.id.tv_add_receiver, R.id.tv_sure, R.id.tv_sender_choice, R.id.tv_receiver_choice, R.id.ll_sender_edit, R.id.ll_receiver_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_checked:
                // Toggling fires the listener set in initCheckListener, so tapping the whole row
                // also updates the submit button.
                ckChecked.toggle();
                break;
            case R.id.tv_login:
                openActivity(LoginActivity.class);
                break;
            case R.id.tv_promise:
                Intent intent1 = new Intent(getContext(), PromiseActivity.class);
                // A result code of 1 for request 8 ticks the agreement box in onActivityResult.
                startActivityForResult(intent1, 8);
                break;
            case R.id.tv_real_name:
                Intent intent2 = new Intent(getContext(), RealNameActivity.class);
                // The current sender, which may still be null, goes along as "data"; a 200/200
                // result marks the sender as verified.
                intent2.putExtra("data",sender);
                startActivityForResult(intent2, 200);
                break;
            case R.id.tv_add_receiver:
                // Only blocks when the list is already full; a picker can still return several
                // addresses, and onActivityResult trims any overflow past the limit.
                if (receivers.size() >= maxReceivers) {
                    showToast("最多添加50个收件人");
                    return;
                }
                startActivityForResult(new Intent(getContext(), AddReceiverActivity.class), 104);
                break;

            case R.id.tv_sure:
                submitOrder();
                break;

            case R.id.tv_sender_choice:
                // Choosing a sender needs a login; the picked address comes back under request 1.
                if(!AppCache.getInstance().isLogin()){
                    showToast("请先登录后再寄件");
                    return;
                }
                Intent intent = new Intent(getContext(), SenderAdressBookActivity.class);
                intent.putExtra("sender", sender);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_receiver_choice:
                // Checks login first, then the receiver limit, before opening the receiver address
                // book under request 102.
                if(!AppCache.getInstance().isLogin()){
                    showToast("请先登录后再寄件");
                    return;
                }
                if (receivers.size() >= maxReceivers) {
                    showToast("最多添加50个收件人");
                    return;
                }
                Intent intent5 = new Intent(getContext(), ReceiverAdressBookActivity.class);
                startActivityForResult(intent5, 102);
                break;
            case R.id.ll_sender_edit:
                // Shares request code 1 with the sender address book, so both results go through
                // the same sender branches in onActivityResult.
                Intent intent3 = new Intent(getContext(), EditAdressActivity.class);
                intent3.putExtra("title", "填写寄件人");
                intent3.putExtra("data", sender);
                startActivityForResult(intent3, 1);
                break;
            case R.id.ll_receiver_edit:
                Intent intent4 = new Intent(getContext(), EditAdressActivity.class);
                intent4.putExtra("title", "填写收件人");
                // Pre-fills the editor with the first receiver when there is one. The result under
                // request 101 is appended as a new receiver, not written back into index 0.
                if (receivers.size() != 0) {
                    intent4.putExtra("data", receivers.get(0).getAdress());
                }
                startActivityForResult(intent4, 101);
                break;
        }
    }

    /**
     * Checks the sender first, then that at least one receiver exists, before building anything.
     * Every receiver becomes one ReceivesBean with an order count of 1. A single remark over 128
     * characters stops the whole submit with a toast before the presenter is called, so no partial
     * request is sent.
     */
    private void submitOrder() {
        if (sender == null) {
            showToast("请填写寄件人信息");
            return;
        }
        if (receivers.size() == 0) {
            showToast("请填写收件人信息");
            return;
        }
        CreateNewOrderRequest request = new CreateNewOrderRequest();
        // The real-name flag is sent as true on every request, whatever realNameVerified holds.
        request.setRealName(true);
        request.setSenderName(sender.getContactName());
        request.setSenderPhone(sender.getPhoneNumber());
        request.setSenderProvince(sender.getProvince());
        request.setSenderCity(sender.getCity());
        request.setSenderDistrict(sender.getDistrict());
        request.setSenderAddress(sender.getAddress());
        List<CreateNewOrderRequest.ReceivesBean> receives = new ArrayList<>();
        for (int i = 0; i < receivers.size(); i++) {
            CreateNewOrderRequest.ReceivesBean receivesBean = new CreateNewOrderRequest.ReceivesBean();
            ReceiverInfo info = receivers.get(i);
            String remark = info.getRemark();
            // The length is measured on the stored remark, after the goods popup has replaced
            // invalid characters with "?"; that replacement turns each match into a single "?".
            if(remark.length()>128){
                showToast("备注长度不能超过128");
                return;
            }
            receivesBean.setRemark(info.getRemark());
            receivesBean.setGoodsType(info.getGoodsType());
            receivesBean.setOrderCount(1);
            receivesBean.setReceiveName(info.getAdress().getContactName());
            receivesBean.setReceivePhone(info.getAdress().getPhoneNumber());
            receivesBean.setReceiveProvince(info.getAdress().getProvince());
            receivesBean.setReceiveCity(info.getAdress().getCity());
            receivesBean.setReceiveDistrict(info.getAdress().getDistrict());
            receivesBean.setReceiveAddress(info.getAdress().getAddress());
            receivesBean.setWeight(info.getWeight());
            receivesBean.setCollectionAmount(info.getCollectionAmount());
            receives.add(receivesBean);

        }
        request.setReceives(receives);
        presenter.createOrder(request);
    }
    /**
     * The row index shared by the adapter's click handler, both popups and the 108 result. Every
     * path that opens a popup sets it first, and it must stay a valid index into receivers while a
     * popup is open.
     */
    private int editPosition;
    /**
     * Shows a bottom popup anchored to the toolbar for the current row's collection amount. The
     * field is pre-filled with the stored amount, a text watcher limits what can be typed, and
     * confirm stores the parsed value before closing.
     */
    private void showFreightDialog() {
        PopupWindowManager.showBottomQuarter(getActivity(), R.layout.freight_value, R.style.bottom_anim_style, toolbar, new CommonPopupWindow.PopupViewListener() {
            @Override
            public void onViewInflated(View view, int position) {
                final EditText freight = (EditText) view.findViewById(R.id.et_freight);
                float f = receivers.get(editPosition).getCollectionAmount();
                // A stored 0 counts as no amount, so the field is left empty instead of showing
                // "0.0".
                if(f!=0){
                    freight.setText(f+"");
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

                        String s = freight.getText().toString();
                        if (TextUtils.isEmpty(s)) {
                            showToast("请输入代收货款");
                            return;
                        }
                        // The watcher below clears any text that does not parse as a float, so by
                        // confirm time the field is either empty, which the check above rejects,
                        // or holds a parseable number.
                        receivers.get(editPosition).setCollectionAmount(Float.parseFloat(s));

                      PopupWindowManager.dismiss();
                    }
                });
                freight.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // -1 is the sentinel for a failed parse. Any input that parses to exactly
                        // -1 is cleared the same way, and each setText call below runs this
                        // watcher again on the new text.
                        String s = editable.toString().trim();
                        if(TextUtils.isEmpty(s)){
                            return;
                        }
                        float v=-1;
                        try{
                            v=Float.parseFloat(s);
                        }catch (Exception e){

                        }
                        if(v==-1){
                            freight.setText("");
                            return;
                        }

                        // Values above the cap are replaced. For example, typing 12000 becomes
                        // "10000", and the cursor moves to position 5, the end of that text.
                        if(v>10000){
                            freight.setText("10000");
                            freight.setSelection(5);
                            return;
                        }


                        // keep at most one digit after the decimal point
                        int index = s.indexOf(".");
                        // An index of -1 (no dot) or 0 (a leading dot) returns without trimming.
                        if(index<=0){
                            return;
                        }
                        // Example: "12.34" has its dot at index 2, leaving 5-2-1=2 decimals, so
                        // characters 4 to 5 are deleted and the text becomes "12.3"; the delete
                        // runs this watcher again, which then stops.
                        if(s.length()-index-1>1){
                            editable.delete(index+2,index+3);
                        }
                    }
                });
            }
        });
    }





    /**
     * Shows a bottom popup for the current row's goods type, weight and remark. The labels are
     * pre-selected from what the row already holds, and tapping "other" opens a free-text field.
     * Confirm validates the input and writes all three values back into the receiver at
     * editPosition.
     */
    private void showGoodsTypeDialog() {
        PopupWindowManager.showBottomHalf(getActivity(), R.layout.goods_type, R.style.bottom_anim_style, toolbar, new CommonPopupWindow.PopupViewListener() {
            @Override
            public void onViewInflated(View view, int position) {
                final LabelsView goods = (LabelsView) view.findViewById(R.id.goods_labels);
                final LabelsView weight = (LabelsView) view.findViewById(R.id.weight_labels);
                final EditText edGoods = (EditText) view.findViewById(R.id.et_other);
                final EditText edWeight = (EditText) view.findViewById(R.id.et_weight_other);
                final EditText remark = (EditText) view.findViewById(R.id.et_remark);
                final LinearLayout llweight = (LinearLayout) view.findViewById(R.id.ll_weight);
                final  TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
                view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindowManager.dismiss();
                    }
                });

                view.findViewById(R.id.tv_forbit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        openActivity(ForbitActivity.class);
                    }
                });
                // Follows the same parse, clear, cap and one-decimal rules as the freight watcher,
                // with a cap of 50: typing 60 becomes "50", with the cursor at position 2.
                edWeight.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String s = editable.toString().trim();
                        if(TextUtils.isEmpty(s)){
                            return;
                        }

                        float v=-1;
                        try{
                            v=Float.parseFloat(s);
                        }catch (Exception e){

                        }

                        if(v==-1){
                            edWeight.setText("");
                            return;
                        }
                        if(v>50){
                            edWeight.setText("50");
                            edWeight.setSelection(2);
                            return;
                        }
                        // keep at most one digit after the decimal point
                        int index = s.indexOf(".");
                        if(index<=0){
                            return;
                        }
                        if(s.length()-index-1>1){
                            editable.delete(index+2,index+3);
                        }
                    }
                });

                List<String> list = new ArrayList<>();
                list.add("文件");
                list.add("数码产品");
                list.add("生活用品");
                list.add("服饰");
                list.add("食品");
                list.add("其他");
                goods.setLabels(list);
                // A switch on a String needs a non-null goods type, so the receiver must already
                // hold one when this popup opens.
                switch (receivers.get(editPosition).getGoodsType()) {
                    case "文件":
                        goods.setSelects(0);
                        break;
                    case "数码产品":
                        goods.setSelects(1);
                        break;
                    case "生活用品":
                        goods.setSelects(2);
                        break;
                    case "服饰":
                        goods.setSelects(3);
                        break;
                    case "食品":
                        goods.setSelects(4);
                        break;
                    case "其他":
                        goods.setSelects(5);
                        edGoods.setVisibility(View.VISIBLE);
                        break;
                    // Any custom type saved earlier through the "other" field is not among the
                    // labels, so it is shown as the "other" label with its text pre-filled.
                    default:
                        goods.setSelects(5);
                        edGoods.setVisibility(View.VISIBLE);
                        edGoods.setText(receivers.get(editPosition).getGoodsType());
                        break;
                }
                goods.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                    @Override
                    public void onLabelClick(TextView label, Object data, int position) {

                        // Index 5 is the "other" label; only it shows and focuses the free-text
                        // goods field.
                        if (position == 5) {
                            edGoods.setVisibility(View.VISIBLE);
                            edGoods.requestFocus();
                        } else {
                            edGoods.setVisibility(View.GONE);
                        }

                    }
                });
                List<String> listWeight = new ArrayList<>();
                listWeight.add("1KG");
                listWeight.add("2KG");
                listWeight.add("3KG");
                listWeight.add("其他");
                weight.setLabels(listWeight);

                // The weight is a float compared exactly with 1, 2 and 3. A stored 2.0 selects the
                // "2KG" label, while 2.5 selects "other" and pre-fills "2.5".
                if (receivers.get(editPosition).getWeight() == 1) {
                    weight.setSelects(0);
                } else if (receivers.get(editPosition).getWeight() == 2) {
                    weight.setSelects(1);
                } else if (receivers.get(editPosition).getWeight() == 3) {
                    weight.setSelects(2);
                } else {
                    weight.setSelects(3);
                    llweight.setVisibility(View.VISIBLE);
                    edWeight.setText(receivers.get(editPosition).getWeight() + "");
                }
                remark.setText(receivers.get(editPosition).getRemark());

                weight.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                    @Override
                    public void onLabelClick(TextView label, Object data, int position) {
                        if (position == 3) {
                            llweight.setVisibility(View.VISIBLE);
                            edWeight.requestFocus();

                        } else {

                            llweight.setVisibility(View.GONE);
                        }
                    }
                });
                tv_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (receivers == null || receivers.size() == 0) {
                            PopupWindowManager.dismiss();
                        }
                        // Reads the index of the first selected goods label; the pre-selection
                        // above puts one label in the selected state before the user can confirm.
                        int pos = (int) goods.getSelectLabels().get(0);
                        if (pos != 5) {
                            receivers.get(editPosition).setGoodsType((String) goods.getSelectLabelDatas().get(0));
                        }
                        if (pos == 5) {
                            // Characters matching RegexUtils.invalidCharRegex become "?" before
                            // the empty check, so text made only of such characters still passes
                            // as non-empty.
                            String sg = edGoods.getText().toString().replaceAll(RegexUtils.invalidCharRegex, "?");
                            if (TextUtils.isEmpty(sg)) {
                                showToast("请输入物品类型");
                                return;
                            }
                            receivers.get(editPosition).setGoodsType(sg);
                        }
                        int posWeight = (int) weight.getSelectLabels().get(0);
                        if (posWeight != 3) {
                            // The preset labels at positions 0, 1 and 2 map to weights of 1, 2 and
                            // 3 KG by adding one.
                            receivers.get(editPosition).setWeight(posWeight+1);
                        }
                        if (posWeight == 3) {
                            String sw = edWeight.getText().toString();
                            if (TextUtils.isEmpty(sw)) {
                                showToast("请输入物品重量");
                                return;
                            }
                            // The watcher keeps this text parseable and at most 50, but a value of
                            // 0 can still reach here. It is rejected with a toast, and the >50
                            // check repeats the cap.
                            float weightF = Float.parseFloat(sw);
                            if (weightF <=0) {
                                showToast("重量必须大于0KG");
                                return;
                            }
                            if(weightF>50){
                                showToast("重量不能大于50KG");
                                return;
                            }
                            receivers.get(editPosition).setWeight(weightF);
                        }
                        // The remark is always overwritten, even with an empty string, after the
                        // same invalid-character replacement used for the goods type.
                        receivers.get(editPosition).setRemark(remark.getText().toString().replaceAll(RegexUtils.invalidCharRegex, "?"));
                        PopupWindowManager.dismiss();
                    }
                });

            }
        });
    }


    /**
     * Agreement and real-name results are handled first, by exact code pairs. Any other result
     * with code 0 (Activity.RESULT_CANCELED) is then dropped, and the sender branches return
     * before the receiver handling. The receiver-adding branches fall through to the trim to 50
     * and the adapter refresh at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8 && resultCode == 1) {
            ckChecked.setChecked(true);
            return;
        }
        // A 200/200 result from RealNameActivity marks the sender as verified, hides the real-name
        // prompt and re-evaluates the submit button.
        if(requestCode==200&&resultCode==200){
            realNameVerified = true;
            if(realNameVerified){
                llRealName.setVisibility(View.GONE);
            }else{
                llRealName.setVisibility(View.VISIBLE);
            }
            updateSubmitState(ckChecked.isChecked());
            return;

        }


        if(resultCode==0){
            return;
        }



        // Result codes 1 and 3 for request 1 are handled the same way: the "adress" extra replaces
        // the sender object. The new phone number is queried for its real-name status, which comes
        // back through setRealNameState.
        if(requestCode==1&&resultCode==1){
            sender = (AdressBean) data.getSerializableExtra("adress");
            tvSenderName.setText(sender.getContactName());
            tvSenderPhone.setText(sender.getPhoneNumber());
            tvSenderCity.setText(sender.getProvince()+sender.getCity()+sender.getDistrict());
            tvSenderAdress.setText(sender.getAddress());
            presenter.queryRealNameStatus(sender.getPhoneNumber());
            return;

        }
        if(requestCode==1&&resultCode==3){
            sender = (AdressBean) data.getSerializableExtra("adress");
            tvSenderName.setText(sender.getContactName());
            tvSenderPhone.setText(sender.getPhoneNumber());
            tvSenderCity.setText(sender.getProvince()+sender.getCity()+sender.getDistrict());
            tvSenderAdress.setText(sender.getAddress());
            presenter.queryRealNameStatus(sender.getPhoneNumber());
            return;
        }
        // Reached only by results that are not sender or cancel results, so it runs before any
        // receiver branch.
        tvAddReceiver.setVisibility(View.VISIBLE);
        // Replaces only the edited row's address and redraws just that row. It returns before the
        // trim and the panel change, since the receiver count does not change.
        if (requestCode == 108 && resultCode == 1) {
            receivers.get(editPosition).setAdress((AdressBean) data.getSerializableExtra("adress"));
            adapter.notifyItemChanged(editPosition);
            return;
        }
        // Appends the edited address as a new receiver and falls through to the trim and refresh
        // below.
        if (requestCode == 101 && resultCode == 1) {
            ReceiverInfo info = new ReceiverInfo();
            info.setAdress((AdressBean) data.getSerializableExtra("adress"));
            receivers.add(info);

        }


        // Result code 1 carries a list of addresses and code 3 a single address; either way they
        // are appended in order.
        if (requestCode == 102 && resultCode == 1) {
            List<AdressBean> adressBeens = (List<AdressBean>) data.getSerializableExtra("adress");
            for (AdressBean bean :
                    adressBeens) {
                ReceiverInfo info = new ReceiverInfo();
                info.setAdress(bean);
                receivers.add(info);
            }

        }
        if (requestCode == 102 && resultCode == 3) {
            ReceiverInfo info = new ReceiverInfo();
            info.setAdress((AdressBean) data.getSerializableExtra("adress"));
            receivers.add(info);

        }
        // Request 103 accepts the same two shapes as 102: a list with code 1 and a single address
        // with code 3.
        if (requestCode == 103 && resultCode == 1) {
            List<AdressBean> adressBeens = (List<AdressBean>) data.getSerializableExtra("adress");
            for (AdressBean bean :
                    adressBeens) {
                ReceiverInfo info = new ReceiverInfo();
                info.setAdress(bean);
                receivers.add(info);
            }

        }
        if (requestCode == 103 && resultCode == 3) {
            ReceiverInfo info = new ReceiverInfo();
            info.setAdress((AdressBean) data.getSerializableExtra("adress"));
            receivers.add(info);
        }

        // AddReceiverActivity returns a list of addresses under result code 1.
        if(requestCode == 104 && resultCode == 1){
            List<AdressBean> adressBeens = (List<AdressBean>) data.getSerializableExtra("adress");
            for (AdressBean bean :
                    adressBeens) {
                ReceiverInfo info = new ReceiverInfo();
                info.setAdress(bean);
                receivers.add(info);
            }
        }

        // Drops the newest entries past the limit. For example, 48 existing receivers plus 5
        // picked gives 53, so t is 3, the last three are removed and 50 remain.
        if(receivers.size()>50){
            int t= receivers.size()-maxReceivers;
            for (int i = 0; i < t; i++) {
                receivers.remove(receivers.size()-1);
            }
            showToast("最多添加50个收件人");
        }
        // Hides the empty-receiver panel and creates the adapter on the first receiver result;
        // later results only redraw the list.
        llReceiver.setVisibility(View.GONE);
        if (adapter == null) {
            initAdapter();
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onUpdateSuccess(String address) {


    }

    /**
     * A null address only blanks the sender views and leaves the sender field as it was. Otherwise
     * the fields are copied into the existing sender object, or a new one, so the object already
     * passed to other screens is updated in place. The real-name query then runs for the loaded
     * phone number.
     */
    @Override
    public void onAdressLoaded(AdressBean adressBean) {
      selectedAddress=adressBean;
        if(selectedAddress==null){
            tvSenderName.setText("");
            tvSenderPhone.setText("");
            tvSenderCity.setText("");
            tvSenderAdress.setText("");
        }else {

            if(sender==null){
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
            tvSenderCity.setText(sender.getProvince()+sender.getCity()+sender.getDistrict());
            tvSenderAdress.setText(sender.getAddress());
            presenter.queryRealNameStatus(adressBean.getPhoneNumber());

        }


    }

    /**
     * The adapter exists here because orders can only be submitted with receivers, and receivers
     * are added only through onActivityResult, which creates it. After the clear,
     * updateSubmitState disables the button because the list is empty. The created orders are then
     * handed to OrderListActivity as a Serializable extra.
     */
    @Override
    public void onOrderCreated(CreateNewOrderResponse response) {
        receivers.clear();
        adapter.setAllSelected(false);
        updateSubmitState(ckChecked.isChecked());
        adapter.notifyDataSetChanged();
        llReceiver.setVisibility(View.VISIBLE);
        Intent intent = new Intent(getContext(),OrderListActivity.class);
        intent.putExtra("order", (Serializable) response.getOrderInfos());
        startActivity(intent);

    }

    /**
     * Called by the presenter after queryRealNameStatus; it shows or hides the real-name prompt
     * and re-evaluates the submit button.
     */
    @Override
    public void setRealNameState(boolean b) {
        realNameVerified = b;
        if(realNameVerified){
            llRealName.setVisibility(View.GONE);
        }else{
            llRealName.setVisibility(View.VISIBLE);
        }
        updateSubmitState(ckChecked.isChecked());
    }

    @Override
    public void onAdressInfoLoaded(AdressInfoResponse response, String senderPhnone) {


    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onAnalysisSuccess(AnalysisResponse response) {


    }

    @Override
    public void onAdressUpdated(AdressBean bean) {
    }

    @Override
    public void onOcrSuccess(OcrAnalysisAddressResponse response) {

    }

    @Override
    public void onAddressDetected(String name, String code, String message) {

    }
}

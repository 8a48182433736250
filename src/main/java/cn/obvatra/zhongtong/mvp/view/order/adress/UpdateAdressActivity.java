/*
 * Edits one saved address-book entry and submits it through the presenter. The entry arrives as a
 * serialized bean in the launch intent and is copied into the form. It is then kept in the
 * adressBean field, which the region picker, location lookup, paste parsing and photo recognition
 * all write into before the confirm button reads it back. Confirming validates the form, copies
 * chosen fields into a fresh bean and sends that to the presenter; on success the activity returns
 * the working bean to its caller. Photo capture comes from the camera base class, whose success
 * callback starts text recognition, and the recognized text lands in the paste box for a separate
 * parse step.
 */
package cn.obvatra.zhongtong.mvp.view.order.adress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.request.AdressBean;
import cn.obvatra.zhongtong.api.entity.request.AnalysisRequest;
import cn.obvatra.zhongtong.api.entity.response.AdressInfoResponse;
import cn.obvatra.zhongtong.api.entity.response.AnalysisResponse;
import cn.obvatra.zhongtong.api.entity.response.CreateNewOrderResponse;
import cn.obvatra.zhongtong.api.entity.response.OcrAnalysisAddressResponse;
import cn.obvatra.zhongtong.mvp.contract.AdressContract;
import cn.obvatra.zhongtong.mvp.presenter.AddressPresenterImpl;
import cn.obvatra.zhongtong.mvp.view.camera.CameraActivity;
import cn.obvatra.zhongtong.mvp.view.custom.LabelTextView;

import com.baidu.location.BDLocation;
import com.donkingliang.labels.LabelsView;
import org.devio.takephoto.model.TResult;
import com.kyleduo.switchbutton.SwitchButton;
import com.brivitro.utils.adress.AddressPicker;
import com.brivitro.utils.adress.AddressSelectListener;
import com.brivitro.utils.timer.DelayUtils;
import com.brivitro.utils.common.RegexUtils;
import com.brivitro.utils.adress.bean.AddressSelected;
import com.brivitro.utils.location.LocationCallback;
import com.brivitro.utils.location.LocationHelper;
import com.brivitro.utils.popuwindow.CommonPopupWindow;
import com.brivitro.utils.popuwindow.PopupWindowManager;

import java.util.ArrayList;

public class UpdateAdressActivity extends CameraActivity implements AdressContract.View {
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
    @BindView(R.id.location)
    ImageView location;
    @BindView(R.id.all_select)
    SwitchButton allSelect;
    @BindView(R.id.tv_checked)
    TextView tvChecked;
    @BindView(R.id.adress_demo)
    TextView adressDemo;
    @BindView(R.id.ig_photo)
    ImageView igPhoto;
    @BindView(R.id.ig_yuying)
    ImageView igYuying;
    @BindView(R.id.tv_analysis)
    TextView tvAnalysis;
    @BindView(R.id.labels)
    LabelsView labels;
    @BindView(R.id.edit_label)
    LabelTextView editLabel;
    @BindView(R.id.tv_add_label)
    TextView tvAddLabel;
    @BindView(R.id.cv_analytic)
    LinearLayout cvAnalytic;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_adress)
    EditText etAdress;
    @BindView(R.id.adress)
    TextView adress;
    /**
     * Location source obtained once in initData and used only by locateCurrent.
     */
    private LocationHelper locator;
    /**
     * The entry being edited; null when the intent has no "data" extra, and created on demand by
     * the picker, location and parse callbacks.
     */
    private AdressBean adressBean;
    private AdressContract.Presenter presenter;
    private String title;
    @BindView(R.id.et_detail_adress)
    EditText etDetailAdress;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_adress;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The bean is read before fillForm and initLabels because both read adressBean; initLabels
        // needs it to preselect the saved tag.
        presenter = new AddressPresenterImpl(this);
        adressBean = (AdressBean) getIntent().getSerializableExtra("data");
        fillForm();
        initToolbar();
        // Shared location helper built from the application context rather than this activity.
        locator=LocationHelper.getInstance(getApplicationContext());
        // Only registers the picker callback; the picker itself opens later from a click on the
        // region text.
        showAddressPicker();
        initLabels();

    }

    /**
     * Shows three fixed preset labels plus one custom label view. Tapping a preset deselects the
     * custom label and tapping the custom label clears the presets, so taps never leave both kinds
     * selected. A saved tag equal to a preset selects it by index 0, 1 or 2; any other non-empty
     * tag is shown in the custom label, which then replaces the add button.
     */
    private void initLabels() {

        ArrayList<String> labelsOld = new ArrayList<>();
        labelsOld.add("公司");
        labelsOld.add("家庭");
        labelsOld.add("学校");
        labels.setLabels(labelsOld);
        // Tapping the custom label's right drawable reopens the naming dialog so the name can be
        // edited.
        editLabel.setDrawableRightClick(new LabelTextView.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick(View view) {
                showLabelDialog(editLabel);
            }
        });

        labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                editLabel.setSelected(false);
            }
        });
        editLabel.setOnClickListener(new LabelTextView.OnTextClickListener() {
            @Override
            public void onTextClick(View view) {
                labels.clearAllSelect();
            }
        });
        tvAddLabel.setOnClickListener(v -> showLabelDialog(editLabel));
        // With no bean or an empty tag every label stays unselected.
        if (adressBean != null && !TextUtils.isEmpty(adressBean.getTag())) {
            switch (adressBean.getTag()) {
                case "公司":
                    labels.setSelects(new int[]{0});
                    break;
                case "家庭":
                    labels.setSelects(new int[]{1});
                    break;
                case "学校":
                    labels.setSelects(new int[]{2});
                    break;
                default:
                    editLabel.setVisibility(View.VISIBLE);
                    editLabel.setText(adressBean.getTag());
                    editLabel.setSelected(true);
                    tvAddLabel.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Opens a bottom sheet prefilled with the label's current text, cursor placed at the end.
     * Confirming replaces characters matching invalidCharRegex with "?" and refuses an empty
     * result; otherwise it shows and selects tvLabel with the new name and hides the add button.
     * Cancelling only dismisses. Selecting here does not clear the presets.
     */
    private void showLabelDialog(TextView tvLabel) {

        PopupWindowManager.showBottomQuarter(this, R.layout.adress_type, R.style.bottom_anim_style, editLabel, new CommonPopupWindow.PopupViewListener() {
            @Override
            public void onViewInflated(View view, int id) {
                EditText etName=view.findViewById(R.id.et_name);
                etName.setText(tvLabel.getText().toString());
                etName.setSelection(tvLabel.getText().length());
                TextView tvCancel = view.findViewById(R.id.tv_cancel);
                TextView tvSure = view.findViewById(R.id.tv_sure);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindowManager.dismiss();
                    }
                });
                tvSure.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String name=etName.getText().toString().replaceAll(RegexUtils.invalidCharRegex,"?");
                        if (TextUtils.isEmpty(name)){
                            showToast("请输入标签名称");
                            return;
                        }
                        PopupWindowManager.dismiss();
                        tvLabel.setVisibility(View.VISIBLE);
                        tvLabel.setSelected(true);
                        tvLabel.setText(name);
                        tvAddLabel.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Copies the bean into the form and does nothing for a null bean. The region line joins
     * province, city and district with "-", so A, B and C give "A-B-C"; tag and region ids are not
     * touched here.
     */
    private void fillForm() {
        if (adressBean==null){
            return;
        }
        etName.setText(adressBean.getContactName());
        etPhone.setText(adressBean.getPhoneNumber());
        adress.setText(adressBean.getProvince() + "-" + adressBean.getCity() +
                "-" + adressBean.getDistrict());
        etDetailAdress.setText(adressBean.getAddress());
        allSelect.setChecked(adressBean.isIsDefault());
    }

    /**
     * A picker selection updates the names and looks up the matching province, city and district
     * ids in adressBean.
     */
    private void showAddressPicker() {
        AddressPicker.init(this, new AddressSelectListener() {
            @Override
            public void onAddressSelected(AddressSelected select) {
                adress.setText(select.getProvinceName() + "-" + select.getCityName() +
                        "-" + select.getAreaName());
                // Creating the bean here lets a picker choice work even when no entry was passed
                // in.
                if (adressBean == null) {
                    adressBean = new AdressBean();
                }
                // findIds returns province, city and district ids at indexes 0, 1 and 2. Each id
                // is stored beside its name so the bean carries both.
                int[] ids = AddressPicker.findIds(select.getProvinceName(), select.getCityName(), select.getAreaName());
                adressBean.setProvince(select.getProvinceName());
                adressBean.setProvinceId(ids[0]);
                adressBean.setCity(select.getCityName());
                adressBean.setCityId(ids[1]);
                adressBean.setDistrict(select.getAreaName());
                adressBean.setDistrictId(ids[2]);
            }
        });
    }

    private void initToolbar() {
        // context is first assigned here, so it is null until initData has run.
        context = this;
        title = getIntent().getStringExtra("title");
        toolbarTitle.setText("地址簿");
        toolbar.setTitle("");
        tvChecked.setText("设为默认寄件人");
        setSupportActionBar(toolbar);
        // The left toolbar text hides the soft keyboard for the toolbar and then closes the screen
        // without setting a result.
        toolbarTitleLeft.setOnClickListener(v -> {
            hideSoftWindow(toolbar);
            finish();
        });
    }

    /**
     * Bottom sheet offering camera or gallery. Both routes dismiss the sheet first and then hand
     * off to the base class, whose result arrives in takeSuccess.
     */
    private void showPhotoChoice() {
        PopupWindowManager.showBottomQuarter(this, R.layout.camera_choice, R.style.bottom_anim_style, toolbar, new CommonPopupWindow.PopupViewListener() {
            @Override
            public void onViewInflated(View view, int id) {
                TextView camera = view.findViewById(R.id.tv_camera);
                TextView file = view.findViewById(R.id.tv_file);
                TextView cancel = view.findViewById(R.id.tv_cancel);
                camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindowManager.dismiss();
                        takePhoto();
                    }
                });
                file.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindowManager.dismiss();
                        choosePhoto();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindowManager.dismiss();
                    }
                });
            }
        });


    }

    /**
     * Single handler for the six views wired by the binding class, told apart by view id.
     */
    @OnClick({R.id.adress, R.id.ig_photo,R.id.location, R.id.tv_sure, R.id.tv_analysis,R.id.adress_demo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.adress:
                // The keyboard is hidden before the picker opens so it does not cover the picker.
                hideSoftWindow(view);
                AddressPicker.show();
                break;
            case R.id.location:
                locateCurrent();
                break;
            case R.id.ig_photo:
                showPhotoChoice();
                break;
            case R.id.adress_demo:
                // Sample popup centred over the decor view; its close icon dismisses it.
                PopupWindowManager.showCenter(this, R.layout.adress_demo, R.style.AnimHorizontal, getWindow().getDecorView(), new CommonPopupWindow.PopupViewListener() {
                    @Override
                    public void onViewInflated(View view, int id) {
                        ImageView close = view.findViewById(R.id.close);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PopupWindowManager.dismiss();
                            }
                        });
                    }
                });
                break;
            case R.id.tv_analysis:
                // Parsing accepts exactly one record. Empty text is refused, and so is text that
                // separatorRegex splits into more than one piece; the raw text, not a split piece,
                // is sent, and the result arrives in onAnalysisSuccess.
                Editable s = etAdress.getText();
                if (TextUtils.isEmpty(s)) {
                    showToast("请粘贴需要解析的数据");
                    return;
                }
                String[] split = s.toString().split(RegexUtils.separatorRegex);
                if (split.length > 1) {
                    showToast("只能解析一条数据");
                    return;
                }
                AnalysisRequest request = new AnalysisRequest();
                request.setAddress(s.toString());
                presenter.analysisAddress(request);
                break;
            case R.id.tv_sure:
                // Name and detail are sanitized before the checks, so the length limits count the
                // replaced text; the phone is checked unchanged. Checks run in this order and stop
                // at the first failure with a toast.
                String name = etName.getText().toString().replaceAll(RegexUtils.invalidCharRegex,"?");
                String phone = etPhone.getText().toString();
                String city = adress.getText().toString();
                String adressDetail = etDetailAdress.getText().toString().replaceAll(RegexUtils.invalidCharRegex,"?");
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入联系方式");
                    return;
                }
                boolean b = RegexUtils.isPhoneNumber(phone);
                if (!b) {
                    showToast("电话号码格式错误");
                    return;
                }
                // The region text is empty only while no picker choice, location fix or saved
                // entry has filled it.
                if (TextUtils.isEmpty(city)) {
                    showToast("请选择省市区");
                    return;
                }
                if (TextUtils.isEmpty(adressDetail)) {
                    showToast("请填写详细地址");
                    return;
                }
                if(name.length()>16){
                    showToast("姓名长度不能超过16");
                    return;
                }
                // Fewer than 4 Chinese characters is rejected, so a detail holding 3 such
                // characters plus any number of digits fails.
                if(RegexUtils.countChineseChars(adressDetail)<4){
                    showToast("详细地址不能少于4个汉字");
                    return;
                }
                if(adressDetail.length()>128){
                    showToast("详细地址长度不能超过128");
                    return;
                }
                adressBean.setAddress(adressDetail);
                adressBean.setContactName(name);
                adressBean.setPhoneNumber(phone);
                // The custom label is read first and a selected preset then overwrites it, so a
                // preset wins when both are selected; with neither, the tag already on the bean is
                // kept.
                if (editLabel.isSelected()){
                    adressBean.setTag(editLabel.getText().toString());
                }
                if (labels.getSelectLabelDatas().size()>0){
                    adressBean.setTag((String) labels.getSelectLabelDatas().get(0));
                }
                // The fresh bean receives only id, contact, region names and ids, detail, default
                // flag and tag, so nothing else on the working bean is sent.
                AdressBean bean=new AdressBean();
                bean.setId(adressBean.getId());
                bean.setPhoneNumber(adressBean.getPhoneNumber());
                bean.setContactName(adressBean.getContactName());
                bean.setProvinceId(adressBean.getProvinceId());
                bean.setCityId(adressBean.getCityId());
                bean.setDistrictId(adressBean.getDistrictId());
                bean.setAddress(adressBean.getAddress());
                bean.setProvince(adressBean.getProvince());
                bean.setCity(adressBean.getCity());
                bean.setDistrict(adressBean.getDistrict());
                if (allSelect.isChecked()){
                    bean.setIsDefault(true);
                }else {
                    bean.setIsDefault(false);
                }
                bean.setTag(adressBean.getTag());
                presenter.updateAdress(bean);
                break;
        }
    }

    /**
     * Failed or cancelled captures leave the form unchanged.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void takeSuccess(TResult result) {
        // Prefers the compressed image path and falls back to the original when it is empty;
        // recognized text comes back through onOcrSuccess.
        String path = result.getImage().getCompressPath();
        if (TextUtils.isEmpty(path)) {
            path = result.getImage().getOriginalPath();
        }
        presenter.ocrAnalysisAddress(path);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Fills the region line and detail from one location fix. The detail is street plus street
     * number joined with no separator. Region ids are looked up from the located names the same
     * way as for a picker choice.
     */
    private void locateCurrent() {
        locator.requestLocation(new LocationCallback() {
            @Override
            public void onLocated(BDLocation location) {
                adress.setText(location.getProvince() + "-" + location.getCity() + "-" + location.getDistrict());
                etDetailAdress.setText(location.getStreet()+location.getStreetNumber());
                int[] ids = AddressPicker.findIds(location.getProvince(), location.getCity(), location.getDistrict());
                if (adressBean == null) {
                    adressBean = new AdressBean();
                }
                adressBean.setProvince(location.getProvince());
                adressBean.setProvinceId(ids[0]);
                adressBean.setCity(location.getCity());
                adressBean.setCityId(ids[1]);
                adressBean.setDistrict(location.getDistrict());
                adressBean.setDistrictId(ids[2]);
            }
        });

    }

    /**
     * Contract callbacks this screen takes no action on.
     */
    @Override
    public void onAdressInfoLoaded(AdressInfoResponse response, String id) {

    }

    @Override
    public void onAdressLoaded(AdressBean adress) {

    }

    @Override
    public void onAdressUpdated(AdressBean adress) {

    }

    @Override
    protected void onDestroy() {
        // Releases the picker and closes any open popup before the base class tears down.
        AddressPicker.release();
        PopupWindowManager.dismiss();
        super.onDestroy();
    }

    @Override
    public void onAddressDetected(String text, String title, String type) {

    }

    /**
     * Shows the message, then after 1000 ms returns the working bean under the "adress" extra with
     * result code 5 and finishes.
     */
    @Override
    public void onUpdateSuccess(String msg) {
        showToast(msg);
        DelayUtils.delay(1000L, new DelayUtils.DelayCallback() {
            @Override
            public void onDelayed(Object tag) {
                Intent intent=new Intent();
                intent.putExtra("adress",adressBean);
                setResult(5,intent);
                finish();
            }

            @Override
            public String resolveValue(String message) {
                return null;
            }
        });
    }

    @Override
    public void onAnalysisSuccess(AnalysisResponse response) {
        // Only the first parsed item is used. Names, contact, phone and detail go into the bean
        // and fillForm redraws the form; region ids are not set here, so they keep whatever value
        // they had.
        if (adressBean==null){adressBean=new AdressBean();}
        adressBean.setProvince(response.getItems().get(0).getProvince());
        adressBean.setCity(response.getItems().get(0).getCity());
        adressBean.setDistrict(response.getItems().get(0).getDistrict());
        adressBean.setContactName(response.getItems().get(0).getName());
        adressBean.setPhoneNumber(response.getItems().get(0).getPhone());
        adressBean.setAddress(response.getItems().get(0).getAddress());
        fillForm();
    }
    @Override
    public void onOcrSuccess(OcrAnalysisAddressResponse response) {
        // Recognized text goes into the paste box only; parsing waits for the user to press the
        // parse button.
        etAdress.setText(response.getAddress());
    }

    @Override
    public void setRealNameState(boolean isShow) {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void onOrderCreated(CreateNewOrderResponse response) {

    }
}

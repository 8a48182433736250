/*
 * Collects one receiver's name, phone, region and detailed address and either hands it back to the
 * calling screen or saves it through the presenter. The data can be typed in, filled from the
 * device location, or parsed from pasted or photographed text. The region picker, the location
 * callback and the analysis callback all write into the shared address field, creating it on first
 * use. The confirm button validates the form and then reads that same field. A photo goes from
 * takeSuccess to the presenter's OCR call, and the text comes back into etAdress for the user to
 * analyse. Results go back with result code 1 and an "adress" extra that holds a list of
 * AdressBean.
 */
package cn.obvatra.zhongtong.mvp.view.order.adress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.request.AddAddressRequest;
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
import com.brivitro.utils.adress.bean.AddressSelected;
import com.brivitro.utils.common.AppCache;
import com.brivitro.utils.common.RegexUtils;
import com.brivitro.utils.location.LocationCallback;
import com.brivitro.utils.location.LocationHelper;
import com.brivitro.utils.popuwindow.CommonPopupWindow.PopupViewListener;
import com.brivitro.utils.popuwindow.PopupWindowManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends CameraActivity, which supplies takePhoto, choosePhoto and the take* callbacks, and
 * implements AdressContract.View so the presenter can call back into this screen.
 */
public class AddReceiverActivity extends CameraActivity implements AdressContract.View {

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
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.adress)
    TextView adress;
    @BindView(R.id.location)
    ImageView location;
    @BindView(R.id.et_detail_adress)
    EditText etDetailAdress;
    /**
     * When checked, confirming saves the entry through presenter.addAddress instead of returning
     * it to the caller.
     */
    @BindView(R.id.all_select)
    SwitchButton allSelect;
    @BindView(R.id.adress_demo)
    TextView adressDemo;
    @BindView(R.id.et_adress)
    EditText etAdress;
    @BindView(R.id.ig_photo)
    ImageView igPhoto;
    @BindView(R.id.ig_yuying)
    ImageView igYuying;
    @BindView(R.id.tv_analysis)
    TextView tvAnalysis;
    @BindView(R.id.cv_analytic)
    LinearLayout cvAnalytic;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.labels)
    LabelsView labels;
    /**
     * The single custom tag; its selected state decides whether its text becomes the entry's tag
     * on confirm.
     */
    @BindView(R.id.edit_label)
    LabelTextView editLabel;
    @BindView(R.id.tv_add_label)
    TextView tvAddLabel;
    @BindView(R.id.tv_checked)
    TextView tvChecked;
    private Context context;
    private LocationHelper locationHelper;
    /**
     * Working receiver record shared by the picker, location and analysis callbacks and by the
     * confirm handler. It stays null until one of them creates it, and fillContactInfo does
     * nothing while it is null.
     */
    private AdressBean address;
    private AdressContract.Presenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_adress;
    }

    /**
     * The presenter is created first because click handlers and photo callbacks call it.
     * AddressPicker must be initialised before the region field can open it.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        presenter = new AddressPresenterImpl(this);
        initToolbar();
        locationHelper = LocationHelper.getInstance(getApplicationContext());
        initAddressPicker();
        initLabels();
    }


    /**
     * Shows three preset tags and keeps presets and the custom tag apart on tap: tapping a preset
     * deselects the custom tag, and tapping the custom tag clears the presets. The custom tag's
     * right drawable and the add button both open the same editing dialog.
     */
    private void initLabels() {
        ArrayList<String> list = new ArrayList<>();
        list.add("公司");
        list.add("家庭");
        list.add("学校");
        labels.setLabels(list);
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
        tvAddLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLabelDialog(editLabel);
            }
        });

    }

    /**
     * Opens a bottom popup prefilled with the label's current text, with the cursor at the end. On
     * confirm, non-empty sanitised text becomes the custom tag, shown and selected, and the add
     * button is hidden so only one custom tag exists. The popup is anchored on editLabel whatever
     * view is passed in.
     */
    private void showLabelDialog(final TextView labelView) {
        PopupWindowManager.showBottomQuarter(this,
                R.layout.adress_type,
                R.style.bottom_anim_style,
                editLabel,
                new PopupViewListener() {
                    @Override
                    public void onViewInflated(View contentView, int popupWidth) {
                        final EditText text = (EditText) contentView.findViewById(R.id.et_name);
                        text.setText(labelView.getText().toString());
                        text.setSelection(labelView.length());
                        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
                        TextView tvSure = (TextView) contentView.findViewById(R.id.tv_sure);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PopupWindowManager.dismiss();
                            }
                        });
                        tvSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each match of invalidCharRegex becomes "?", so the emptiness
                                // check sees the sanitised text.
                                String data = text.getText().toString().replaceAll(RegexUtils.invalidCharRegex, "?");
                                if (TextUtils.isEmpty(data)) {
                                    showToast("请输入标签名称");
                                } else {
                                    PopupWindowManager.dismiss();
                                    labelView.setVisibility(View.VISIBLE);
                                    labelView.setSelected(true);
                                    labelView.setText(data);
                                    tvAddLabel.setVisibility(View.GONE);
                                }

                            }
                        });
                    }
                });
    }

    /**
     * Copies the shared address into the form and shows the region as province, city and district
     * joined by hyphens.
     */
    private void fillContactInfo() {
        if (address != null) {
            etName.setText(address.getContactName());
            etPhone.setText(address.getPhoneNumber());
            adress.setText(address.getProvince() + "-" + address.getCity() + "-" + address.getDistrict());
            etDetailAdress.setText(address.getAddress());

        }
    }

    /**
     * Each selection overwrites only the three region names in the shared address; contact fields
     * and any ids already stored stay as they were.
     */
    private void initAddressPicker() {
        AddressPicker.init(this, new AddressSelectListener() {
            @Override
            public void onAddressSelected(AddressSelected selectedItem) {
                adress.setText(selectedItem.getProvinceName() + "-" + selectedItem.getCityName() + "-" + selectedItem.getAreaName());
                if (address == null) {
                    address = new AdressBean();
                }
                address.setProvince(selectedItem.getProvinceName());
                address.setCity(selectedItem.getCityName());
                address.setDistrict(selectedItem.getAreaName());

            }
        });
    }

    /**
     * Also hides the save-to-address-book switch and its caption for users who are not logged in,
     * so that option is offered only to logged-in users.
     */
    private void initToolbar() {
        context = this;
        toolbarTitle.setText("添加收件人");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbarTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftWindow(toolbar);
                finish();
            }
        });

        if (!AppCache.getInstance().isLogin()) {
            tvChecked.setVisibility(View.GONE);
            allSelect.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the user take a new photo or pick an existing one; the resulting image is handled in
     * takeSuccess.
     */
    private void showPhotoChoice() {
        PopupWindowManager.showBottomQuarter(this, R.layout.camera_choice, R.style.bottom_anim_style, toolbar, new PopupViewListener() {
            @Override
            public void onViewInflated(View contentView, int popupWidth) {
                TextView tvCamera = (TextView) contentView.findViewById(R.id.tv_camera);
                TextView tvFile = (TextView) contentView.findViewById(R.id.tv_file);
                TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
                tvCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindowManager.dismiss();
                        takePhoto();
                    }
                });
                tvFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindowManager.dismiss();
                        choosePhoto();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindowManager.dismiss();
                    }
                });
            }
        });
    }


    @OnClick({R.id.adress, R.id.adress_demo, R.id.ig_photo, R.id.location, R.id.tv_analysis, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.adress:
                // Closes the keyboard before the picker opens.
                hideSoftWindow(view);
                AddressPicker.show();
                break;
            case R.id.adress_demo:
                PopupWindowManager.showCenter(this,
                        R.layout.adress_demo,
                        R.style.AnimHorizontal,
                        getWindow().getDecorView(),
                        new PopupViewListener() {

                            @Override
                            public void onViewInflated(View contentView, int popupWidth) {
                                ImageView imageView = (ImageView) contentView
                                        .findViewById(R.id.close);
                                imageView
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                PopupWindowManager.dismiss();
                                            }
                                        });
                            }
                        });
                break;
            case R.id.ig_photo:
                showPhotoChoice();
                break;
            case R.id.location:
                locate();
                break;
            case R.id.tv_analysis:
                // The pasted text is sent unchanged, and the parsed result arrives in
                // onAnalysisSuccess.
                String content = etAdress.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast("请粘贴需要解析的数据");
                    return;
                }
                AnalysisRequest analysisRequest = new AnalysisRequest();
                analysisRequest.setAddress(content);
                presenter.analysisAddress(analysisRequest);
                break;
            case R.id.tv_sure:
                // Name and detail are sanitised before checking, so the length limits apply to the
                // replaced text; the phone is checked raw by isPhoneNumber.
                String name = etName.getText().toString().replaceAll(RegexUtils.invalidCharRegex, "?");
                String phone = etPhone.getText().toString();
                String adressTxt = adress.getText().toString();
                String detailAdress = etDetailAdress.getText().toString().replaceAll(RegexUtils.invalidCharRegex, "?");
                // Checks run in this order: empty name, empty phone, phone format, empty region,
                // empty detail, name over 16 characters, fewer than 4 Chinese characters in the
                // detail, and detail over 128 characters. For example, a 17-character name with
                // all other fields valid passes the first five checks and stops at the length
                // check.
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

                if (TextUtils.isEmpty(adressTxt)) {
                    showToast("请选择省市区");
                    return;
                }

                if (TextUtils.isEmpty(detailAdress)) {
                    showToast("请填写详细地址");
                    return;
                }

                if (name.length() > 16) {
                    showToast("姓名长度不能超过16");
                    return;
                }

                if (RegexUtils.countChineseChars(detailAdress) < 4) {
                    showToast("详细地址不能少于4个汉字");
                    return;
                }
                if (detailAdress.length() > 128) {
                    showToast("详细地址长度不能超过128");
                    return;
                }

                // The shared record is written in place, so the result carries these values along
                // with the region set earlier by the picker, location or analysis.
                address.setAddress(detailAdress);
                address.setContactName(name);
                address.setPhoneNumber(phone);
                // If both a custom tag and a preset are selected, the preset is applied second and
                // wins. Only the first selected preset is used.
                if (editLabel.isSelected()) {
                    address.setTag(editLabel.getText().toString());
                }
                if (labels.getSelectLabelDatas().size() > 0) {
                    address.setTag((String) labels.getSelectLabelDatas().get(0));
                }


                // Saving sends a copy marked as not default, so the request leaves the shared
                // record unchanged. This branch does not finish the activity.
                if (allSelect.isChecked()) {
                    AddAddressRequest addAddressRequest = new AddAddressRequest();

                    AdressBean address2 = new AdressBean();
                    address2.setPhoneNumber(address.getPhoneNumber());
                    address2.setContactName(address.getContactName());
                    address2.setAddress(address.getAddress());
                    address2.setProvince(address.getProvince());
                    address2.setCity(address.getCity());
                    address2.setDistrict(address.getDistrict());
                    address2.setIsDefault(false);
                    address2.setTag(address.getTag());


                    List<AdressBean> list = new ArrayList<>();
                    list.add(address2);
                    addAddressRequest.setList(list);
                    presenter.addAddress(addAddressRequest);
                } else {
                    // Returns the shared record itself in a one-element list under result code 1.
                    List<AdressBean> list = new ArrayList<>();
                    list.add(this.address);
                    Intent intent = new Intent();
                    intent.putExtra("adress", (Serializable) list);
                    setResult(1, intent);
                    finish();
                }


                break;


        }
    }

    /**
     * Fills the region and street fields from one location fix and stores the names plus the
     * picker's ids, read from indexes 0 to 2 as province, city and district. Street and street
     * number are joined with no separator; for example, "X Road" and "5" give "X Road5".
     */
    private void locate() {
        locationHelper.requestLocation(new LocationCallback() {
            @Override
            public void onLocated(BDLocation location) {
                adress.setText(location.getProvince() + "-" + location.getCity() + "-" + location.getDistrict());
                etDetailAdress.setText(location.getStreet() + location.getStreetNumber());
                int[] ids = AddressPicker.findIds(location.getProvince(), location.getCity(), location.getDistrict());
                if (address == null) {
                    address = new AdressBean();
                }
                address.setProvince(location.getProvince());
                address.setProvinceId(ids[0]);
                address.setCity(location.getCity());
                address.setCityId(ids[1]);
                address.setDistrict(location.getDistrict());
                address.setDistrictId(ids[2]);

            }
        });
    }


    /**
     * Only delegates to CameraActivity; this class handles no request code itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Releases the picker set up in initAddressPicker and closes any popup this screen opened,
     * then calls the superclass.
     */
    @Override
    protected void onDestroy() {
        AddressPicker.release();
        PopupWindowManager.dismiss();
        super.onDestroy();
    }

    /**
     * This and the other empty AdressContract.View callbacks below have no work to do on this
     * screen.
     */
    @Override
    public void onAdressLoaded(AdressBean address) {

    }

    @Override
    public void onAdressUpdated(AdressBean address) {

    }


    @Override
    public void setRealNameState(boolean show) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onUpdateSuccess(String message) {

    }

    /**
     * The name, phone and address arguments are not read. The shared address field is returned to
     * the caller in a one-element list with result code 1, as in the confirm handler.
     */
    @Override
    public void onAddressDetected(String name, String phone, String address) {
        List<AdressBean> list = new ArrayList<>();
        list.add(this.address);
        Intent intent = new Intent();
        intent.putExtra("adress", (Serializable) list);
        setResult(1, intent);
        finish();
    }

    /**
     * Exactly one parsed entry is copied into the shared record and shown in the form for the user
     * to review and confirm. Zero or several entries are all converted and returned to the caller
     * at once; for zero items that is an empty list.
     */
    @Override
    public void onAnalysisSuccess(AnalysisResponse data) {
        if (data.getItems().size() == 1) {
            // 当只有一个地址时，直接完成智能识别
            if (address == null) {
                address = new AdressBean();
            }
            address.setProvince(data.getItems().get(0).getProvince());
            address.setCity(data.getItems().get(0).getCity());
            address.setDistrict(data.getItems().get(0).getDistrict());
            address.setContactName(data.getItems().get(0).getName());
            address.setPhoneNumber(data.getItems().get(0).getPhone());
            address.setAddress(data.getItems().get(0).getAddress());
            fillContactInfo();
            return;
        }
        List<AdressBean> list = new ArrayList<>();
        for (AnalysisResponse.ItemsBean bean : data.getItems()) {
            AdressBean add = new AdressBean();
            add.setProvince(bean.getProvince());
            add.setCity(bean.getCity());
            add.setDistrict(bean.getDistrict());
            add.setContactName(bean.getName());
            add.setPhoneNumber(bean.getPhone());
            add.setAddress(bean.getAddress());
            list.add(add);
        }
        Intent intent = new Intent();
        intent.putExtra("adress", (Serializable) list);
        setResult(1, intent);
        finish();
    }

    /**
     * The OCR text goes into the paste box rather than straight to analysis, so the user can edit
     * it and then tap analyse.
     */
    @Override
    public void onOcrSuccess(OcrAnalysisAddressResponse data) {
        etAdress.setText(data.getAddress());
    }

    /**
     * Prefers the compressed image path and falls back to the original path when the compressed
     * one is null or empty, then sends it for OCR.
     */
    @Override
    public void takeSuccess(TResult result) {
        String uri = result.getImage().getCompressPath();
        String path;
        if (TextUtils.isEmpty(uri)) {
            path = result.getImage().getOriginalPath();
        } else {
            path = uri;
        }
        presenter.ocrAnalysisAddress(path);
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void onAdressInfoLoaded(AdressInfoResponse adress1, String fromTag) {

    }

    @Override
    public void onOrderCreated(CreateNewOrderResponse data) {

    }
}

/*
 * Lets the user enter or edit one contact address (name, phone, province-city-district region,
 * detail line and a tag) and then either returns it to the calling screen or sends it to the
 * presenter to be saved. The form starts from an AdressBean passed as the "data" extra. The region
 * can come from the picker, from the device location, from pasted text parsed by the presenter, or
 * from a photo whose recognized text lands in the paste box. Each of these routes writes into the
 * shared adressBean field, which the confirm button validates and tags. Presenter results come
 * back through the AdressContract.View callbacks, most of which are empty here.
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
import com.brivitro.utils.location.LocationHelper;
import com.brivitro.utils.location.LocationCallback;
import com.brivitro.utils.popuwindow.CommonPopupWindow;
import com.brivitro.utils.popuwindow.PopupWindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends CameraActivity, which supplies takePhoto and choosePhoto; photo results come back
 * through takeSuccess, takeFail and takeCancel.
 */
public class EditAdressActivity extends CameraActivity implements AdressContract.View {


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
    /**
     * Shows the region as "province-city-district". It is only display text; the names and ids
     * that are saved live in adressBean.
     */
    @BindView(R.id.adress)
    TextView adress;
    @BindView(R.id.location)
    ImageView location;
    @BindView(R.id.et_detail_adress)
    EditText etDetailAdress;
    /**
     * When checked, confirming sends the address to the presenter's addAddress instead of
     * returning it to the caller. It is hidden for users who are not logged in.
     */
    @BindView(R.id.all_select)
    SwitchButton allSelect;
    @BindView(R.id.adress_demo)
    TextView adressDemo;
    /**
     * Paste box for free text that tv_analysis sends for parsing; OCR results are also written
     * here.
     */
    @BindView(R.id.et_adress)
    EditText etAdress;
    @BindView(R.id.tv_checked)
    TextView tvChecked;
    /**
     * Holds the three preset tags. Their order (0, 1, 2) must match the indexes used when an
     * existing tag is preselected in initLabels.
     */
    @BindView(R.id.labels)
    LabelsView labels;
    /**
     * Custom tag entered through the label dialog. Its selected state, not its visibility, decides
     * whether its text becomes the tag.
     */
    @BindView(R.id.edit_label)
    LabelTextView editLabel;
    @BindView(R.id.tv_add_label)
    TextView tvAddLabel;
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

    private String title;
    private Context context;
    /**
     * The one record every input route writes into. It is null when the screen was opened without
     * a "data" extra, until the picker, location or analysis creates it.
     */
    private AdressBean adressBean;
    private AdressContract.Presenter presenter;
    private LocationHelper locationManager;


    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_adress;
    }

    /**
     * Order matters: adressBean must be read from the intent before fillAdress and initLabels,
     * because both use it to prefill the form. The presenter is created first so that later clicks
     * can use it.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        presenter = new AddressPresenterImpl(this);
        adressBean = (AdressBean) getIntent().getSerializableExtra("data");
        fillAdress();
        initToolbar();
        locationManager = LocationHelper.getInstance(getApplicationContext());
        initAdressPicker();
        initLabels();
    }

    /**
     * Sets up the preset and custom tags so that at most one kind is selected: a preset click
     * deselects the custom label, and a custom-label click clears the presets.
     */
    private void initLabels() {
        ArrayList<String> labelArray = new ArrayList<>();
        labelArray.add("公司");
        labelArray.add("家庭");
        labelArray.add("学校");
        labels.setLabels(labelArray);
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
            public void onTextClick(View v) {
                labels.clearAllSelect();
            }
        });
        tvAddLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLabelDialog(editLabel);
            }
        });
        // Preselects the saved tag. A tag equal to a preset selects that preset by index (the
        // second preset gives setSelects({1})). Any other non-empty tag is shown as the selected
        // custom label, and the add button is hidden because a custom label already exists.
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
     * Opens a bottom popup to enter or rename the custom tag. The input is prefilled with
     * labelView's current text, with the cursor at the end.
     */
    private void showLabelDialog(final TextView labelView) {
        PopupWindowManager.showBottomQuarter(this, R.layout.adress_type, R.style.bottom_anim_style, editLabel, new CommonPopupWindow.PopupViewListener() {
            @Override
            public void onViewInflated(View view, int popId) {
                final EditText text = (EditText) view.findViewById(R.id.et_name);
                text.setText(labelView.getText().toString());
                text.setSelection(labelView.length());
                TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
                TextView sure = (TextView) view.findViewById(R.id.tv_sure);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindowManager.dismiss();
                    }
                });
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Invalid characters are replaced with "?" before the empty check. So only
                        // blank input is rejected; text made only of invalid characters passes as
                        // question marks.
                        String name = text.getText().toString().replaceAll(RegexUtils.invalidCharRegex, "?");
                        if (TextUtils.isEmpty(name)) {
                            showToast("请输入标签名称");
                            return;
                        }
                        PopupWindowManager.dismiss();
                        // Makes the custom label visible and selected, but leaves any preset
                        // selection as it is. On confirm the preset would still win the tag.
                        labelView.setVisibility(View.VISIBLE);
                        labelView.setSelected(true);
                        labelView.setText(name);
                        tvAddLabel.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Copies adressBean into the form fields, and does nothing when there is no bean.
     * onAnalysisSuccess calls it again to refresh the form after parsing.
     */
    private void fillAdress() {
        if (adressBean != null) {
            etName.setText(adressBean.getContactName());
            etPhone.setText(adressBean.getPhoneNumber());
            adress.setText(adressBean.getProvince() + "-" + adressBean.getCity() + "-"
                    + adressBean.getDistrict());
            etDetailAdress.setText(adressBean.getAddress());
        }
    }

    private void initAdressPicker() {
        // The region names are stored with their province, city and district ids.
        AddressPicker.init(this, new AddressSelectListener() {
            @Override
            public void onAddressSelected(AddressSelected addressSelected) {
                adress.setText(addressSelected.getProvinceName() + "-" + addressSelected.getCityName()
                        + "-" + addressSelected.getAreaName());
                if (adressBean == null) {
                    adressBean = new AdressBean();
                }
                // findIds returns the province, city and district ids at indexes 0, 1 and 2,
                // matching the three setters below.
                int[] ids = AddressPicker.findIds(addressSelected.getProvinceName(), addressSelected.getCityName(), addressSelected.getAreaName());
                adressBean.setProvince(addressSelected.getProvinceName());
                adressBean.setProvinceId(ids[0]);
                adressBean.setCity(addressSelected.getCityName());
                adressBean.setCityId(ids[1]);
                adressBean.setDistrict(addressSelected.getAreaName());
                adressBean.setDistrictId(ids[2]);
            }
        });
    }


    /**
     * Reads the "title" extra into the custom title TextView. The toolbar's own title is set to ""
     * before it becomes the action bar so the two texts do not both appear.
     */
    private void initToolbar() {
        context = this;
        title = getIntent().getStringExtra("title");
        toolbarTitle.setText(title);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbarTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before finishing so it does not stay open over the previous
                // screen.
                hideSoftWindow(toolbar);
                finish();
            }
        });
        // Guests cannot save to the address book, so the switch and its label are hidden.
        if (!AppCache.getInstance().isLogin()) {
            tvChecked.setVisibility(View.GONE);
            allSelect.setVisibility(View.GONE);
        }
    }

    /**
     * Bottom popup offering camera, gallery or cancel. Each button dismisses the popup first, and
     * a chosen photo comes back through takeSuccess.
     */
    private void showPhotoChoice() {
        PopupWindowManager.showBottomQuarter(this, R.layout.camera_choice, R.style.bottom_anim_style, toolbar, new CommonPopupWindow.PopupViewListener() {
            @Override
            public void onViewInflated(View view, int popId) {
                TextView camera = (TextView) view.findViewById(R.id.tv_camera);
                TextView file = (TextView) view.findViewById(R.id.tv_file);
                TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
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
     * Single click handler for the six views bound with click listeners; it dispatches on the view
     * id.
     */
    @OnClick({R.id.adress, R.id.location, R.id.tv_analysis, R.id.tv_sure, R.id.ig_photo,
            R.id.adress_demo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.adress:
                // Hides the keyboard so the picker is not covered by it.
                hideSoftWindow(view);
                AddressPicker.show();
                break;
            case R.id.adress_demo:
                PopupWindowManager.showCenter(this, R.layout.adress_demo, R.style.AnimHorizontal,
                        getWindow().getDecorView(),
                        new CommonPopupWindow.PopupViewListener() {
                            @Override
                            public void onViewInflated(View view, int popId) {
                                ImageView close = (ImageView) view.findViewById(R.id.close);
                                close.setOnClickListener(new View.OnClickListener() {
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
                String content = etAdress.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast("请粘贴需要解析的数据");
                    return;
                }
                // The text is rejected if splitting it on separatorRegex gives two or more pieces,
                // because only one record can be parsed at a time. The result arrives in
                // onAnalysisSuccess.
                if (content.toString().split(RegexUtils.separatorRegex).length > 1) {
                    showToast("只能解析一条数据");
                    return;
                }
                AnalysisRequest request = new AnalysisRequest();
                request.setAddress(content);
                presenter.analysisAddress(request);
                break;
            case R.id.tv_sure:
                // The name and detail are sanitized before every check, so the length limits below
                // apply to the text with "?" replacements.
                String name = etName.getText().toString().replaceAll(RegexUtils.invalidCharRegex,
                        "?");
                String phone = etPhone.getText().toString();
                String adressStr = adress.getText().toString();
                String detail = etDetailAdress.getText().toString().replaceAll
                        (RegexUtils.invalidCharRegex, "?");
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
                if (TextUtils.isEmpty(adressStr)) {
                    showToast("请选择省市区");
                    return;
                }
                if (TextUtils.isEmpty(detail)) {
                    showToast("请填写详细地址");
                    return;
                }
                // The checks run in a fixed order and the first failure shows its toast and stops:
                // name, phone present, phone format, region, detail, name at most 16 chars, detail
                // with at least 4 Chinese chars, detail at most 128 chars.
                if (name.length() > 16) {
                    showToast("姓名长度不能超过16");
                    return;
                }
                if (RegexUtils.countChineseChars(detail) < 4) {
                    showToast("详细地址不能少于4个汉字");
                    return;
                }
                if (detail.length() > 128) {
                    showToast("详细地址长度不能超过128");
                    return;
                }
                adressBean.setAddress(detail);
                adressBean.setContactName(name);
                adressBean.setPhoneNumber(phone);
                // The custom tag is written first and a selected preset overwrites it, so the
                // preset wins if both are selected. If neither is selected, the bean keeps its
                // earlier tag.
                if (editLabel.isSelected()) {
                    adressBean.setTag(editLabel.getText().toString());
                }
                if (labels.getSelectLabelDatas().size() > 0) {
                    adressBean.setTag((String) labels.getSelectLabelDatas().get(0));
                }
                // when the switch is on the address is saved to the address book first
                if (allSelect.isChecked()) {
                    // Builds a one-item request from a fresh bean that copies names, contact,
                    // address and tag but not the region ids, and is marked as not default. The
                    // screen stays open on this path.
                    AddAddressRequest addAddressRequest = new AddAddressRequest();
                    List<AdressBean> list = new ArrayList<>();
                    AdressBean adressBean1 = new AdressBean();
                    adressBean1.setPhoneNumber(adressBean.getPhoneNumber());
                    adressBean1.setContactName(adressBean.getContactName());
                    adressBean1.setAddress(adressBean.getAddress());
                    adressBean1.setProvince(adressBean.getProvince());
                    adressBean1.setCity(adressBean.getCity());
                    adressBean1.setDistrict(adressBean.getDistrict());
                    adressBean1.setIsDefault(false);
                    adressBean1.setTag(adressBean.getTag());
                    list.add(adressBean1);
                    addAddressRequest.setList(list);
                    presenter.addAddress(addAddressRequest);

                } else {
                    // Returns the edited bean under the "adress" extra with result code 1, the
                    // same result that onAddressDetected sends.
                    Intent intent = new Intent();
                    intent.putExtra("adress", adressBean);
                    setResult(1, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Fills the region text and the detail line (street plus street number) from the located
     * position, and records the names and the ids found by findIds in the bean, the same way the
     * picker does.
     */
    private void locate() {
        locationManager.requestLocation(new LocationCallback() {
            @Override
            public void onLocated(BDLocation bdLocation) {
                adress.setText(bdLocation.getProvince() + "-" + bdLocation.getCity() + "-" + bdLocation.getDistrict());
                etDetailAdress.setText(bdLocation.getStreet() + bdLocation.getStreetNumber());
                int[] ids = AddressPicker.findIds(bdLocation.getProvince(), bdLocation.getCity(),
                        bdLocation.getDistrict());
                if (null == adressBean) {
                    adressBean = new AdressBean();
                }
                adressBean.setProvince(bdLocation.getProvince());
                adressBean.setProvinceId(ids[0]);
                adressBean.setCity(bdLocation.getCity());
                adressBean.setCityId(ids[1]);
                adressBean.setDistrict(bdLocation.getDistrict());
                adressBean.setDistrictId(ids[2]);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Releases the picker and dismisses any open popup before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        AddressPicker.release();
        PopupWindowManager.dismiss();
        super.onDestroy();
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeSuccess(TResult result) {
        // Uses the compressed image when there is one and falls back to the original path.
        // Recognition then runs in the presenter and the text arrives in onOcrSuccess.
        String path = result.getImage().getCompressPath();
        if (TextUtils.isEmpty(path)) {
            path = result.getImage().getOriginalPath();
        }
        presenter.ocrAnalysisAddress(path);
    }

    @Override
    public void onAdressLoaded(AdressBean bean) {

    }

    @Override
    public void onAdressInfoLoaded(AdressInfoResponse adressInfoResponse, String type) {

    }

    @Override
    public void onOrderCreated(CreateNewOrderResponse response) {

    }


    @Override
    public void setRealNameState(boolean pass) {

    }

    /**
     * Closes the screen with the current adressBean as the result; the three strings passed in are
     * not read.
     */
    @Override
    public void onAddressDetected(String receiverName, String receiverMobile, String receiverAdress) {
        Intent intent = new Intent();
        intent.putExtra("adress", adressBean);
        setResult(1, intent);
        finish();
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void onAdressUpdated(AdressBean bean) {

    }

    /**
     * Only the first parsed item is used. Names, contact, phone and detail are overwritten and the
     * form is refreshed, but the region ids in the bean are not changed.
     */
    @Override
    public void onAnalysisSuccess(AnalysisResponse response) {
        if (adressBean == null) {
            adressBean = new AdressBean();
        }
        adressBean.setProvince(response.getItems().get(0).getProvince());
        adressBean.setCity(response.getItems().get(0).getCity());
        adressBean.setDistrict(response.getItems().get(0).getDistrict());
        adressBean.setContactName(response.getItems().get(0).getName());
        adressBean.setPhoneNumber(response.getItems().get(0).getPhone());
        adressBean.setAddress(response.getItems().get(0).getAddress());
        fillAdress();
    }

    @Override
    public void onOcrSuccess(OcrAnalysisAddressResponse ocrAnalysisImageResponse) {
        // Only fills the paste box; the user still has to tap the analysis button to parse it.
        etAdress.setText(ocrAnalysisImageResponse.getAddress());
    }

    @Override
    public void onUpdateSuccess(String msg) {

    }
}

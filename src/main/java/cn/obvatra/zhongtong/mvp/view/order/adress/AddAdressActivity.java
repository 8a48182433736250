/*
 * Collects a contact name, phone number, province-city-district region, detail address and tag,
 * then submits them through the AdressContract presenter. The region and its ids reach addressBean
 * from the intent's "data" extra, the AddressPicker callback, a location fix or the presenter's
 * analysis result. A photo goes through OCR into the paste box and is analysed only when the
 * analysis button is tapped. On confirm the form is validated and copied into a one-item
 * AddAddressRequest. When the presenter calls onAddressDetected, the screen waits a second and
 * then returns addressBean to its caller with result code 3.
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
import com.brivitro.utils.common.RegexUtils;
import com.brivitro.utils.timer.DelayUtils;
import com.brivitro.utils.adress.AddressPicker;
import com.brivitro.utils.adress.AddressSelectListener;
import com.brivitro.utils.adress.bean.AddressSelected;
import com.brivitro.utils.location.LocationHelper;
import com.brivitro.utils.location.LocationCallback;
import com.brivitro.utils.popuwindow.CommonPopupWindow;
import com.brivitro.utils.popuwindow.PopupWindowManager;

import java.util.ArrayList;

/**
 * Screen for entering a contact and address, filled from the intent's "data" extra, the region
 * picker, device location, pasted-text analysis or a photo scan. It hands the result back through
 * onAddressDetected with result code 3.
 */
public class AddAdressActivity extends CameraActivity implements AdressContract.View {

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
  @BindView(R.id.et_adress)
  EditText etAdress;
  @BindView(R.id.location)
  ImageView location;
  @BindView(R.id.et_detail_adress)
  EditText etDetailAdress;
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
  @BindView(R.id.cv_analytic)
  LinearLayout cvAnalytic;
  @BindView(R.id.tv_sure)
  TextView tvSure;
  @BindView(R.id.labels)
  LabelsView labels;
  @BindView(R.id.tv_add_label)
  TextView tvAddLabel;
  @BindView(R.id.edit_label)
  LabelTextView editLabel;
  /**
   * Receives the save, analysis and OCR requests; its results come back through the View callbacks
   * further down.
   */
  private AdressContract.Presenter presenter;
  /**
   * Working address shared by every fill path and by the confirm step; it is null until the intent
   * extra, the picker, a location fix or an analysis result fills it, and each of those creates it
   * when needed.
   */
  private AdressBean addressBean;
  private Context context;
  /**
   * The intent's "title" extra; whether it contains "寄件" decides if the default-sender switch is
   * shown.
   */
  private String title;
  private LocationHelper locationHelper;


  @Override
  public void initView(Bundle savedInstanceState) {
    // The presenter, picker and location helper used by the click handlers are all created here,
    // and addressBean is read before showAddress so the form can be prefilled.
    presenter = new AddressPresenterImpl(this);
    // Null when the caller passes no "data" extra, and the form then starts empty.
    addressBean = (AdressBean) getIntent().getSerializableExtra("data");
    this.showAddress();
    this.initToolbar();
    locationHelper = LocationHelper.getInstance(getApplicationContext());
    this.selectAddress();
    this.initLabels();

  }

  /**
   * Sets up three fixed labels and one custom label; clicking a fixed label deselects the custom
   * one, and clicking the custom one clears the fixed selection.
   */
  private void initLabels() {
    ArrayList<String> data = new ArrayList<>();
    data.add("公司");
    data.add("家庭");
    data.add("学校");
    labels.setLabels(data);

    // Tapping the custom label's right-hand icon reopens the edit dialog, prefilled with the
    // label's current text.
    editLabel.setDrawableRightClick(v -> showLabelDialog(editLabel));
    labels.setOnLabelClickListener((label, data1, position) -> editLabel.setSelected(false));
    editLabel.setOnClickListener(new LabelTextView.OnTextClickListener() {
      @Override
      public void onTextClick(View view) {
        labels.clearAllSelect();
      }
    });
    // The add button opens the same dialog; once a name is saved the button is hidden and the
    // custom label appears in its place.
    tvAddLabel.setOnClickListener(view -> showLabelDialog(editLabel));
  }

  /**
   * Bottom popup for naming the custom label; on confirm it swaps invalid characters for "?",
   * rejects an empty name, then shows, selects and renames labelView so the confirm step reads it
   * as the tag.
   */
  private void showLabelDialog(TextView labelView) {
    PopupWindowManager.showBottomQuarter(this, R.layout.adress_type, R.style.bottom_anim_style, editLabel, new CommonPopupWindow.PopupViewListener() {
      @Override
      public void onViewInflated(View contentView, int layoutResId) {
        EditText etName = contentView.findViewById(R.id.et_name);
        etName.setText(labelView.getText().toString());
        // Puts the cursor after the existing text.
        etName.setSelection(labelView.length());
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        TextView tvSure = contentView.findViewById(R.id.tv_sure);
        tvCancel.setOnClickListener(v -> PopupWindowManager.dismiss());
        tvSure.setOnClickListener(v -> {
          String name = etName.getText().toString().replaceAll(RegexUtils.invalidCharRegex, "?");
          if (TextUtils.isEmpty(name)) {
            AddAdressActivity.this.showToast("请输入标签名称");
            return;
          }
          PopupWindowManager.dismiss();
          labelView.setVisibility(View.VISIBLE);
          labelView.setSelected(true);
          labelView.setText(name);
          tvAddLabel.setVisibility(View.GONE);

        });
      }
    });
  }

  /**
   * Copies addressBean into the form, with the region shown as names joined by "-"; does nothing
   * while addressBean is null.
   */
  private void showAddress() {
    if (addressBean != null) {
      etName.setText(addressBean.getContactName());
      etPhone.setText(addressBean.getPhoneNumber());
      adress.setText(addressBean.getProvince() + "-" + addressBean.getCity() + "-" + addressBean.getDistrict());
      etDetailAdress.setText(addressBean.getAddress());
    }
  }

  /**
   * Registers the picker callback that AddressPicker.show() later triggers; each selection writes
   * the three names to the region field and stores them on addressBean with the ids from findIds,
   * index 0 for province, 1 for city and 2 for district.
   */
  private void selectAddress() {

    AddressPicker.init(this, new AddressSelectListener() {
      @Override
      public void onAddressSelected(AddressSelected addressSelected) {
        adress.setText(addressSelected.getProvinceName() + "-" + addressSelected.getCityName()
            + "-" + addressSelected.getAreaName());
        if (addressBean == null)
          addressBean = new AdressBean();
        int[] ids = AddressPicker.findIds(addressSelected.getProvinceName(), addressSelected.getCityName(), addressSelected.getAreaName());
        addressBean.setProvince(addressSelected.getProvinceName());
        addressBean.setProvinceId(ids[0]);
        addressBean.setCity(addressSelected.getCityName());
        addressBean.setCityId(ids[1]);
        addressBean.setDistrict(addressSelected.getAreaName());
        addressBean.setDistrictId(ids[2]);
      }
    });

  }

  private void initToolbar() {
    context = this;
    title = getIntent().getStringExtra("title");
    toolbarTitle.setText("地址簿");
    toolbar.setTitle("");
    // Only flows whose title contains "寄件" get the default-sender switch; other flows hide both
    // the switch and its label.
    if (title.contains("寄件")) {
      tvChecked.setText("设为默认寄件人");
    } else {
      tvChecked.setVisibility(View.GONE);
      allSelect.setVisibility(View.GONE);
    }
    setSupportActionBar(toolbar);
    // Back hides the keyboard before finishing.
    toolbarTitleLeft.setOnClickListener(view -> {
      hideSoftWindow(toolbar);
      AddAdressActivity.this.finish();
    });
  }

  @OnClick({R.id.adress, R.id.location, R.id.adress_demo, R.id.ig_photo, R.id.tv_analysis, R.id.tv_sure})
  public void onViewClicked(View v) {
    // One handler for the six bound click views, chosen by view id.
    switch (v.getId()) {
      case R.id.adress:
        // Closes the keyboard before the picker opens.
        hideSoftWindow(v);
        AddressPicker.show();
        break;
      case R.id.location:
        this.locateCurrent();
        break;
      case R.id.adress_demo:
        PopupWindowManager.showCenter(this, R.layout.adress_demo, R.style.AnimHorizontal, getWindow().getDecorView(), new CommonPopupWindow.PopupViewListener() {
          @Override
          public void onViewInflated(View contentView, int layoutResId) {
            ImageView close = contentView.findViewById(R.id.close);
            close.setOnClickListener(v -> PopupWindowManager.dismiss());
          }
        });
        break;
      case R.id.ig_photo:
        this.showPhotoChoice();
        break;
      case R.id.tv_analysis:
        String all = etAdress.getText().toString();
        if (TextUtils.isEmpty(all)) {
          showToast("请粘贴需要解析的数据");
          return;
        }
        // only a single record can be analysed at a time
        String[] split = all.toString().split(RegexUtils.separatorRegex);
        if (split.length > 1) {
          showToast("只能解析一条数据");
          return;
        }
        // The whole unsplit text is sent; the parsed result arrives in onAnalysisSuccess.
        AnalysisRequest analysisRequest = new AnalysisRequest();
        analysisRequest.setAddress(all);
        presenter.analysisAddress(analysisRequest);
        break;
      case R.id.tv_sure:
        // Checks run in this order and stop at the first failure with a toast: name, phone
        // present, phone format, region, detail address, name length, Chinese character count,
        // detail length. Name and detail address have invalid characters replaced by "?" first, so
        // the limits count the replaced text; e.g. a 17-character name fails the 16 limit.
        String userName = etName.getText().toString().replaceAll(RegexUtils.invalidCharRegex, "?");
        String phoneNum = etPhone.getText().toString();
        String mSheDiAddress = adress.getText().toString();
        String address = etDetailAdress.getText().toString().replaceAll(RegexUtils.invalidCharRegex, "?");
        if (TextUtils.isEmpty(userName)) {
          AddAdressActivity.this.showToast("请输入姓名");
          return;
        }
        if (TextUtils.isEmpty(phoneNum)) {
          AddAdressActivity.this.showToast("请输入联系方式");
          return;
        }
        if (!RegexUtils.isPhoneNumber(phoneNum)) {
          AddAdressActivity.this.showToast("电话号码格式错误");
          return;
        }
        if (TextUtils.isEmpty(mSheDiAddress)) {
          AddAdressActivity.this.showToast("请选择省市区");
          return;
        }
        if (TextUtils.isEmpty(address)) {
          AddAdressActivity.this.showToast("请填写详细地址");
          return;
        }
        if (userName.length() > 16) {
          AddAdressActivity.this.showToast("姓名长度不能超过16");
          return;
        }
        if (RegexUtils.countChineseChars(address) < 4) {
          AddAdressActivity.this.showToast("详细地址不能少于4个汉字");
          return;
        }
        if (address.length() > 128) {
          AddAdressActivity.this.showToast("详细地址长度不能超过128");
          return;
        }
        // Writes the validated values back into addressBean, which is the object onAddressDetected
        // later returns to the caller.
        addressBean.setAddress(address);
        addressBean.setContactName(userName);
        addressBean.setPhoneNumber(phoneNum);
        // The request carries a fresh copy holding names, contact, default flag and tag; the
        // region ids set by the picker or location are kept on addressBean only.
        AddAddressRequest addressRequest = new AddAddressRequest();
        ArrayList<AdressBean> list1 = new ArrayList<>();
        AdressBean bean = new AdressBean();
        bean.setPhoneNumber(addressBean.getPhoneNumber());
        bean.setContactName(addressBean.getContactName());
        bean.setAddress(addressBean.getAddress());
        bean.setProvince(addressBean.getProvince());
        bean.setCity(addressBean.getCity());
        bean.setDistrict(addressBean.getDistrict());
        // The switch's state is sent even in flows where initToolbar hid it.
        if (allSelect.isChecked()) {
          bean.setIsDefault(true);
        } else {
          bean.setIsDefault(false);
        }
        // When no label is selected, addressBean keeps whatever tag it already had, such as one
        // from the intent extra.
        if (editLabel.isSelected()) {
          addressBean.setTag(editLabel.getText().toString());
        }
        // a selected preset label takes precedence over the custom one
        if (labels.getSelectLabelDatas().size() > 0) {
          addressBean.setTag((String) labels.getSelectLabelDatas().get(0));
        }
        bean.setTag(addressBean.getTag());
        list1.add(bean);
        addressRequest.setList(list1);
        presenter.addAddress(addressRequest);
        break;
    }
  }

  /**
   * Bottom popup offering camera, gallery or cancel; each choice dismisses the popup first, and a
   * chosen image comes back through takeSuccess.
   */
  private void showPhotoChoice() {
    PopupWindowManager.showBottomQuarter(this, R.layout.camera_choice, R.style.bottom_anim_style, toolbar, new CommonPopupWindow.PopupViewListener() {
      @Override
      public void onViewInflated(View contentView, int layoutResId) {
        TextView tv_camera = contentView.findViewById(R.id.tv_camera);
        TextView tv_file = contentView.findViewById(R.id.tv_file);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        tv_camera.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            PopupWindowManager.dismiss();
            AddAdressActivity.this.takePhoto();
          }
        });
        tv_file.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            PopupWindowManager.dismiss();
            choosePhoto();
          }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            PopupWindowManager.dismiss();
          }
        });

      }
    });
  }

  /**
   * Fills the region from the location fix and the detail field from street and street number
   * joined with no separator, then looks up ids the same way as the picker callback.
   */
  private void locateCurrent() {
    locationHelper.requestLocation(new LocationCallback() {
      @Override
      public void onLocated(BDLocation location) {
        adress.setText(location.getProvince() + "-" + location.getCity() + "-" + location.getDistrict());
        etDetailAdress.setText(location.getStreet() + location.getStreetNumber());
        int[] ids = AddressPicker.findIds(location.getProvince(), location.getCity(), location.getDistrict());
        if (addressBean == null) addressBean = new AdressBean();
        addressBean.setProvince(location.getProvince());
        addressBean.setProvinceId(ids[0]);
        addressBean.setCity(location.getCity());
        addressBean.setCityId(ids[1]);
        addressBean.setDistrict(location.getDistrict());
        addressBean.setDistrictId(ids[2]);
      }
    });
  }

  @Override
  protected void onDestroy() {
    // Releases the picker and closes any open popup before the base teardown runs.
    AddressPicker.release();
    PopupWindowManager.dismiss();
    super.onDestroy();
  }

  /**
   * After 1000 ms it puts addressBean under "adress", sets result code 3 and finishes, so the
   * calling screen must expect that code and extra name.
   */
  @Override
  public void onAddressDetected(String name, String phone, String adress) {
    // hand the saved address back to the caller after a short delay
    DelayUtils.delay(1000L, new DelayUtils.DelayCallback() {
      @Override
      public void onDelayed(Object value) {
        Intent intent = new Intent();
        intent.putExtra("adress", addressBean);
        setResult(3, intent);
        AddAdressActivity.this.finish();
      }

      @Override
      public String resolveValue(String resolver) {
        return null;
      }
    });

  }

  /**
   * Reads only the first analysis item, overwrites the region names, contact and detail address on
   * addressBean, then refreshes the form from it.
   */
  @Override
  public void onAnalysisSuccess(AnalysisResponse response) {
    if (addressBean == null) addressBean = new AdressBean();
    addressBean.setProvince(response.getItems().get(0).getProvince());
    addressBean.setCity(response.getItems().get(0).getCity());
    addressBean.setDistrict(response.getItems().get(0).getDistrict());
    addressBean.setContactName(response.getItems().get(0).getName());
    addressBean.setPhoneNumber(response.getItems().get(0).getPhone());
    addressBean.setAddress(response.getItems().get(0).getAddress());
    this.showAddress();
  }


  /**
   * OCR text goes into the paste box rather than straight into the form, so it meets the same
   * single-record check once analysed.
   */
  @Override
  public void onOcrSuccess(OcrAnalysisAddressResponse response) {
    etAdress.setText(response.getAddress());
  }

  /**
   * Prefers the compressed image path and falls back to the original path when that is empty.
   */
  @Override
  public void takeSuccess(TResult result) {
    String originalPath = result.getImage().getCompressPath();
    if (TextUtils.isEmpty(originalPath)) {
      originalPath = result.getImage().getOriginalPath();
    }
    presenter.ocrAnalysisAddress(originalPath);
  }

  /**
   * A failed or cancelled photo pick leaves the form unchanged.
   */
  @Override
  public void takeFail(TResult result, String msg) {

  }

  @Override
  public void takeCancel() {

  }

  /**
   * This screen takes no action on the remaining contract callbacks.
   */
  @Override
  public void onAdressLoaded(AdressBean bean) {

  }

  @Override
  public void onAdressInfoLoaded(AdressInfoResponse response, String tag) {

  }

  @Override
  public void onOrderCreated(CreateNewOrderResponse response) {

  }

  @Override
  public void showMessage(String message) {

  }

  @Override
  public void setRealNameState(boolean show) {

  }

  @Override
  public void onAdressUpdated(AdressBean data) {

  }

  @Override
  public void onUpdateSuccess(String message) {

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_edit_adress;
  }

}

/*
 * Collects a courier order on one screen: sender and receiver contact details, a
 * province/city/district path per side, one goods type, any number of extra tags, a weight and a
 * promise checkbox, then submits the order through OrderApi. The sender side is prefilled from a
 * SenderInfo extra or, with no extras, from the first saved address flagged "1" for the user.
 * Names, phones and addresses can also come from the device contacts, the user's address book
 * screen, a region picker or a location fix. All of these sources share the addressTarget field,
 * which each click handler sets before starting its flow and which decides which side receives the
 * result. After a successful order, the checked sides are saved back to the address book and the
 * screen closes.
 */
package cn.obvatra.zhongtong.activity.main.send;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.AdrLocActivity;
import cn.obvatra.zhongtong.activity.main.danger.DangerSearchActivity;
import cn.obvatra.zhongtong.activity.myzto.user.MyAddressActivity;
import cn.obvatra.zhongtong.bean.AddressAddRequest;
import cn.obvatra.zhongtong.bean.AddressBean;
import cn.obvatra.zhongtong.bean.AddressesSearchResponse;
import cn.obvatra.zhongtong.bean.MyAddresses;
import cn.obvatra.zhongtong.bean.OrderCreateInfoBean;
import cn.obvatra.zhongtong.bean.SenderInfo;
import cn.obvatra.zhongtong.util.AddressPicker;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.ToastUtil;
import cn.obvatra.zhongtong.util.ClickTracker;
import cn.obvatra.zhongtong.util.net.HttpManager;
import cn.obvatra.zhongtong.util.net.api.AddressApi;
import cn.obvatra.zhongtong.util.net.api.OrderApi;
import cn.obvatra.zhongtong.view.MyEditText;

import com.baidu.location.BDLocation;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class SendActivity3 extends AdrLocActivity implements View.OnClickListener {

	private final static String TAG = "SendActivity";

	private static final int SENDER_TARGET = 110;
	private static final int RECEIVER_TARGET = 120;
	/**
	 * Set by every name-icon, address-field and location-icon handler just before its flow starts,
	 * and read when the contact, address book, picker or location result arrives, so each result
	 * fills the side whose control was tapped last. Starts on the sender side.
	 */
	int addressTarget = SENDER_TARGET;

	private static final String PATH_SEPARATOR = "/";

	/**
	 * Request codes that onActivityResult uses to tell a device-contact pick from an address-book
	 * pick.
	 */
	private static final int REQUEST_PICK_CONTACT = 1, REQUEST_PICK_ADDRESS = 2;

	/**
	 * EXTRA_SEND_INFO is the key vibrateDevice reads for a SenderInfo that prefills the sender
	 * side.
	 */
	public static final String EXTRA_SEND_INFO = "send_info", EXTRA_SEND_MARK = "send_mark";

	TextView senderNameInput;
	TextView senderPhoneInput;
	TextView senderAddressInput;
	TextView senderAddressMoreInput;
	TextView receiverNameInput;
	TextView receiverPhoneInput;
	TextView receiverAddressInput;
	TextView receiverAddressMoreInput;
	TextView infoText;
	EditText weightInput;
	TextView senderExtraLabel;
	CheckBox senderDefaultCheck;
	CheckBox receiverDefaultCheck;
	CheckBox promiseCheck;
	TextView promiseLink;
	Dialog dialog;
	/**
	 * Backs AddressAdapter and the item clicks in showAddressDialog; while it is null the adapter
	 * reports zero rows.
	 */
	List<AddressBean> addressList;
	AddressPicker addressPicker2;
	private ImageView weightAddImage;
	private ImageView weightMinusImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send);

		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("我要寄件");

		// Views must be bound before vibrateDevice writes to the sender fields; with the order
		// swapped those fields would still be null.
		initLocationClient();
		vibrateDevice();
	}

	private void initLocationClient() {
		bindViews();
	}

	private void vibrateDevice() {
		// With no extras at all, the sender is loaded from the server. With extras that hold no
		// SenderInfo under EXTRA_SEND_INFO, nothing is filled and no request is sent.
		Bundle bundle = getIntent().getExtras();
		if (null == bundle) {
			fetchAddressList();
		} else {
			Serializable serializable = getIntent().getSerializableExtra(SendActivity3.EXTRA_SEND_INFO);
			if (null != serializable) {
				if (serializable instanceof SenderInfo) {
					SenderInfo senderInfo = (SenderInfo) serializable;
					senderNameInput.setText(senderInfo.getName());
					senderPhoneInput.setText(senderInfo.getMobile());
					// Builds the same slash-joined form that submitOrder later splits, e.g.
					// "A/B/C" for province A, city B, county C.
					String addr = senderInfo.getProv() + PATH_SEPARATOR + senderInfo.getCity() + PATH_SEPARATOR + senderInfo.getCounty();
					senderAddressInput.setText(addr);
					senderAddressMoreInput.setText(senderInfo.getAddress());
				}
			}
		}
	}

	private void bindViews() {
		senderNameInput = (TextView) findViewById(R.id.sender_name_input);
		// Sender and receiver panels share child ids, so each field is looked up inside its own
		// container to tell the two sides apart.
		senderPhoneInput = (TextView) findViewById(R.id.sender).findViewById(R.id.phone_input);
		senderAddressInput = (TextView) findViewById(R.id.sender).findViewById(R.id.address_input);
		senderAddressMoreInput = (TextView) findViewById(R.id.sender).findViewById(R.id.address_more_input);
		senderDefaultCheck = (CheckBox) findViewById(R.id.sender_default_address);
		senderDefaultCheck.setText("   设为默认寄件人并加入地址薄");

		receiverNameInput = (TextView) findViewById(R.id.receiver_name_input);
		receiverPhoneInput = (TextView) findViewById(R.id.receiver).findViewById(R.id.phone_input);
		receiverAddressInput = (TextView) findViewById(R.id.receiver).findViewById(R.id.address_input);
		receiverAddressMoreInput = (TextView) findViewById(R.id.receiver).findViewById(R.id.address_more_input);
		receiverDefaultCheck = (CheckBox) findViewById(R.id.receiver_default_address);
		receiverDefaultCheck.setText("   添加到我的地址薄");

		selectedGoodsLabel = (TextView) findViewById(R.id.selected_label_goods);
		goodsCheckGroup1 = (ViewGroup) findViewById(R.id.goods_check_group1);
		goodsCheckGroup2 = (ViewGroup) findViewById(R.id.goods_check_group2);

		String start = getString(R.string.message_danger);
		String danger = getString(R.string.title_danger);
		String all = start + danger;
		SpannableString spannableString = new SpannableString(all);
		// Only the appended danger title is clickable: the span runs from the end of the message
		// to the end of the combined text.
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				openDangerSearch();
			}
		}, start.length(), all.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		dangerExplain = (TextView) findViewById(R.id.explain_danger);
		// Without LinkMovementMethod, taps would not reach the ClickableSpan.
		dangerExplain.setMovementMethod(LinkMovementMethod.getInstance());
		dangerExplain.setText(spannableString);

		weightInput = (EditText) findViewById(R.id.weight);
		weightAddImage = (ImageView) findViewById(R.id.weight_add_image);
		weightMinusImage = (ImageView) findViewById(R.id.weight_minus_image);

		weightAddImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty weight becomes 1; otherwise it goes up by one. Text that is no whole number
				// (e.g. "2.5" or too long) stays as typed.
				String weight = weightInput.getText().toString();
				if (TextUtils.isEmpty(weight)){
					weightInput.setText("1");
				}else{
					int i;
					try {
						i = Integer.parseInt(weight);
					} catch (NumberFormatException e) {
						return;
					}
					i++;
					weightInput.setText(i+"");
				}

			}
		});

		weightMinusImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String weight = weightInput.getText().toString();
				if (TextUtils.isEmpty(weight)){
					weightInput.setText("1");
				}else{
					int i;
					try {
						i = Integer.parseInt(weight);
					} catch (NumberFormatException e) {
						return;
					}
					// The weight never drops below 1: for example, 2 becomes 1, and 1 or 0 stays at 1.
					// Text that is no whole number stays as typed.
					if (i<2){
						weightInput.setText("1");
					}else{
						i--;
						weightInput.setText(i+"");
					}
				}
			}
		});

		selectedLabel = (TextView) findViewById(R.id.selected_label);
		sendCheckGroup1 = (ViewGroup) findViewById(R.id.send_check_group1);
		sendCheckGroup2 = (ViewGroup) findViewById(R.id.send_check_group2);
		bindSendCheckListener(sendCheckGroup1);
		bindSendCheckListener(sendCheckGroup2);

		promiseCheck = (CheckBox) findViewById(R.id.promise);
		promiseCheck.setText("   接受");
		// Checked by default, so the promise check in submitOrder passes unless the user unchecks
		// the box.
		promiseCheck.setChecked(true);
		promiseLink = (TextView) findViewById(R.id.promise_link);

		addressPicker2 = new AddressPicker(this, new AddressPicker.DataResultListener() {

			@Override
			public void getResult(String... strings) {
				// Picker results with fewer than three parts are ignored; a fourth part or more is
				// dropped.
				if (strings == null || strings.length < 3) return;
				if (addressTarget == SENDER_TARGET) {
					senderAddressInput.setText(strings[0] + PATH_SEPARATOR + strings[1] + PATH_SEPARATOR + strings[2]);
				} else {
					receiverAddressInput.setText(strings[0] + PATH_SEPARATOR + strings[1] + PATH_SEPARATOR + strings[2]);
				}
			}
		});

		MyEditText senderNameText = (MyEditText) findViewById(R.id.sender).findViewById(R.id.sender_name_input);
		// The name field's right icon opens the address book when logged in, or the device
		// contacts otherwise.
		senderNameText.setRightIconClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addressTarget = SENDER_TARGET;
				chooseAddressSource();
			}
		});

		findViewById(R.id.sender).findViewById(R.id.address_input).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addressTarget = SENDER_TARGET;
				openAddressPicker();
			}
		});

		findViewById(R.id.sender).findViewById(R.id.address_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addressTarget = SENDER_TARGET;
				locationTask();
			}
		});

		MyEditText receiverNameText = (MyEditText) findViewById(R.id.receiver).findViewById(R.id.receiver_name_input);
		receiverNameText.setRightIconClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addressTarget = RECEIVER_TARGET;
				chooseAddressSource();
			}
		});

		findViewById(R.id.receiver).findViewById(R.id.address_input).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addressTarget = RECEIVER_TARGET;
				openAddressPicker();
			}
		});

		findViewById(R.id.receiver).findViewById(R.id.address_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addressTarget = RECEIVER_TARGET;
				locationTask();
			}
		});

		// Both goods groups share one listener, which makes them behave as a single one-choice
		// group.
		bindCheckListeners(goodsCheckGroup1, goodsCheckGroup2);

		promiseLink.setOnClickListener(this);

		TextView submit = (TextView) findViewById(R.id.submit);
		submit.setText("确定");
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Besides the back, promise-link and submit views registered in bindViews, the position
		// and address_input ids route to startLocation and pickAddress.
		switch (v.getId()) {
			case R.id.back:
				onBackPressed();
				break;
			case R.id.promise_link:
				openDangerSearch();
				break;
			case R.id.submit:
				submitOrder();
				break;
			case R.id.position:
				startLocation();
				break;
			case R.id.address_input:
				pickAddress();
				break;
		}
	}

	@Override
	public boolean netResult(int typeId, Object value) {
		boolean isHandle = super.netResult(typeId, value);

		return isHandle;
	}

	@Override
	public void onReceiveLocation(final BDLocation location) {
		super.onReceiveLocation(location);
		if (location != null) {
			// The view updates are posted to the UI thread rather than run from the location
			// callback directly.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Province, city and district are joined with "/" so submitOrder can split
					// them the same way as picker text.
					String addr = location.getProvince() + PATH_SEPARATOR + location.getCity() + PATH_SEPARATOR + location.getDistrict();
					if (SENDER_TARGET == addressTarget) {
						senderAddressInput.setText(addr);
					} else {
						receiverAddressInput.setText(addr);
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored, so the fields keep their previous values.
		if (Activity.RESULT_OK == resultCode) {
			if (REQUEST_PICK_CONTACT == requestCode) {
				handleContactPicked(data);
			} else if (REQUEST_PICK_ADDRESS == requestCode) {
				handleAddressPicked(data);
			}
		}
	}

	@Override
	public void onAddressSelected(String Province, String ProvinceAbr, String City, String CityCode, String District, String PostCode) {
		super.onAddressSelected(Province, ProvinceAbr, City, CityCode, District, PostCode);
		// Writes province/city/district to whichever side addressTarget names; the abbreviation,
		// city code and post code are not shown.
		String addr = Province + PATH_SEPARATOR + City + PATH_SEPARATOR + District;
		if (SENDER_TARGET == addressTarget) {
			senderAddressInput.setText(addr);
		} else {
			receiverAddressInput.setText(addr);
		}
	}

	/**
	 * Logged-in users pick from their saved addresses; everyone else goes to contactsTask, which
	 * for this class leads to performContacts.
	 */
	final void chooseAddressSource() {
		if (isLogined()) {
			openAddressBook();
		} else {
			contactsTask();
		}
	}

	private void submitOrder() {
		// Checks run in a fixed order and stop at the first failure: login, sender phone, sender
		// fields, promise, then receiver fields.
		if (!isLogined()) {
			unLoginDeal("请先登录账号");
			return;
		}
		// 寄件人姓名
		String name = senderNameInput.getText().toString();
		// 电话
		String phone = senderPhoneInput.getText().toString();

		// String.matches must cover the whole text. For example, "13812345678" passes through the
		// 1[358] plus nine digits branch, and "021-62345678" passes the landline branch with its
		// optional area code. Only the sender phone is checked against this pattern.
		String patternStr = "^((0[0-9]{2,3}-)?([2-9][0-9]{6,7})(-[0-9]{1,4})?)|(^177[0-9]{8}$)|(^176[0-9]{8}$)|(^147[0-9]{8}$)|(^178[0-9]{8}$)|(^0?[1][358][0-9]{9})|(00852-21234567)$";
		if (!phone.matches(patternStr)) {
			ToastUtils.showError(this, "请填写正确手机号");
			return;
		}


		// 省市县
		String senderAddress = senderAddressInput.getText().toString();
		// A single-part value such as "A" leaves province empty, and the name/province/address
		// check below then rejects it. "A/B" gives a province and city with an empty district.
		String[] senderArr = senderAddress.split(PATH_SEPARATOR);
		// 省
		String province = "";
		// 市
		String city = "";
		if (senderArr.length > 1) {

			province = senderArr[0];
			city = senderArr[1];
		}
		// 县/区
		String district = "";
		// The district is taken only when there are exactly three parts; "A/B/C/D" keeps A and B
		// but leaves the district empty.
		if (3 == senderArr.length) {
			district = senderArr[2];
		}

		// detail address
		String address = senderAddressMoreInput.getText().toString();
		// City and district may be empty here; only name, province and detail address are
		// required.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(province) || TextUtils.isEmpty(address)) {
			ToastUtils.showError(this, "请填写寄件人完整信息");
			return;
		}

		if (!promiseCheck.isChecked()) {
			ToastUtils.showError(this, "请同意寄件承诺");
			return;
		}

		// 收件人姓名
		String receiverName = receiverNameInput.getText().toString();
		// 电话
		String receiverPhone = receiverPhoneInput.getText().toString();
		// 省市县
		String receiverAddress = receiverAddressInput.getText().toString();
		String[] receiverArr = receiverAddress.split(PATH_SEPARATOR);
		// 省
		String receiverProvince = "";
		// 市
		String receiverCity = "";
		if (receiverArr.length > 1) {
			receiverProvince = receiverArr[0];
			receiverCity = receiverArr[1];
		}
		// 县/区
		String receiverDistrict = "";
		if (3 == receiverArr.length) {
			receiverDistrict = receiverArr[2];
		}
		// detail address
		String receiverMore = receiverAddressMoreInput.getText().toString();

		// For the receiver, only name, province and detail address are required; the phone is sent
		// as typed.
		if (TextUtils.isEmpty(receiverName) || TextUtils.isEmpty(receiverProvince) || TextUtils.isEmpty(receiverMore)) {
			ToastUtils.showError(this, "请填写收件人完整信息");
			return;
		}

		// goods type, weight and remark
		String goods = selectedGoodsLabel.getText().toString();
		String weight = weightInput.getText().toString();
		String remark = selectedLabel.getText().toString().trim();


		// Order code, partner code and start time are sent empty; the user's open id identifies
		// the sender account.
		OrderCreateInfoBean orderCreateInfoBean = new OrderCreateInfoBean()
				.setOrderCode("")
				.setPartnerCode("")
				.setUserId(getOpenId())
				.setSenderName(name)
				.setSenderPhone(phone)
				.setSenderProvince(province)
				.setSenderCity(city)
				.setSenderDistrict(district)
				.setSenderAddress(address)
				.setReceiverName(receiverName)
				.setReceiverPhone(receiverPhone)
				.setReceiverProvince(receiverProvince)
				.setReceiverCity(receiverCity)
				.setReceiverDistrict(receiverDistrict)
				.setReceiverAddress(receiverMore)
				.setGoodsType(goods)
				.setWeight(weight)
				.setRemark(remark)
				.setStartTime("");

		OrderApi.createOrder(this, getOpenId(), orderCreateInfoBean, new HttpManager.NetResultListener() {
			@Override
			public void onStart(String message) {

			}

			@Override
			public void onSuccess(String message) {
				ToastUtil.show(SendActivity3.this, "提交成功");
				// saveAddresses reads the still-filled fields, so it runs before finish closes the
				// screen.
				saveAddresses();
				finish();
			}

			@Override
			public void onFailure(String message) {
				ToastUtils.showError(SendActivity3.this, message);
			}
		});

		// Reached whenever every check passes, whatever the request's outcome.
		ClickTracker.record(this);
	}

	private void openAddressPicker() {
		addressPicker2.show();
	}

	private void openAddressBook() {
		Intent intent = new Intent(this, MyAddressActivity.class);
		// The action "address_pick" matches the extra key that handleAddressPicked reads the
		// chosen entry from.
		intent.setAction("address_pick");
		startActivityForResult(intent, REQUEST_PICK_ADDRESS);
	}

	@Override protected void performContacts() {
		try {
			// Opens the system contact picker; devices with no app for ACTION_PICK on contacts get
			// the error toast instead.
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, REQUEST_PICK_CONTACT);
		} catch (ActivityNotFoundException e) {
			ToastUtils.showError(this, "手机没有通讯录?");
		}
	}

	private void fetchAddressList() {
		if (isLogined()) {
			// Runs only for logged-in users; otherwise the sender side stays empty.
			AddressApi.searchAddresses(this, getOpenId(), 1, 200, new HttpManager.NetResultListener() {
				@Override
				public void onStart(String message) {

				}

				@Override
				public void onSuccess(String data) {
					// Gson maps the raw JSON; a null response or null data leaves the fields
					// untouched.
					AddressesSearchResponse response = new Gson().fromJson(data, AddressesSearchResponse.class);
					if (response == null || response.getData() == null) {
						return;
					}
					List<AddressesSearchResponse.DataBean.ItemsBean> itemsBeen =
							response.getData().getItems();
					AddressesSearchResponse.DataBean.ItemsBean item =
							findAddressBookItem(itemsBeen);
					if (null != item) {
						senderNameInput.setText(item.getContactName());
						senderPhoneInput.setText(item.getMobile());
						senderAddressInput.setText(item.getProvince() + PATH_SEPARATOR + item.getCity() + PATH_SEPARATOR + item.getDistrict());
						senderAddressMoreInput.setText(item.getAddress());
					}
				}

				@Override
				public void onFailure(String message) {
					ToastUtils.showError(SendActivity3.this, message);
				}
			});
		}
	}

	/**
	 * Returns the first entry whose address-book flag is "1", which saveAddresses sets for the
	 * sender side. Returns null on a null or empty list or when no entry is flagged.
	 */
	private AddressesSearchResponse.DataBean.ItemsBean findAddressBookItem(List<AddressesSearchResponse.DataBean.ItemsBean> itemsBeen) {
		if (itemsBeen != null && !itemsBeen.isEmpty()) {
			for (AddressesSearchResponse.DataBean.ItemsBean item :
					itemsBeen) {
				if ("1".equals(item.getAddressBook())) {
					return item;
				}
			}
		}

		return null;
	}

	private void openDangerSearch() {
		startActivity(new Intent(this, DangerSearchActivity.class));
	}

	TextView dangerExplain;

	/**
	 * Clears the selected state of every BootstrapButton in the given groups except ignored; other
	 * child views are skipped.
	 */
	private void deselectOthers(final BootstrapButton ignored, final ViewGroup... viewGroups) {
		for (ViewGroup viewGroup : viewGroups) {
			int count = viewGroup.getChildCount();
			for (int i = 0; i < count; ++i) {
				View view = viewGroup.getChildAt(i);
				if (view instanceof BootstrapButton && view != ignored) {
					view.setSelected(false);
				}
			}
		}

	}

	/**
	 * Instance field initializers run at construction, before onCreate, so this listener exists
	 * when bindViews attaches it. Checking a button deselects all the others in both groups and
	 * copies its trimmed text to the label; unchecking clears the label.
	 */
	final BootstrapButton.OnCheckedChangedListener goodsCheckListener = new BootstrapButton.OnCheckedChangedListener() {
		@Override
		public void OnCheckedChanged(BootstrapButton bootstrapButton, boolean checked) {
			if (checked) {
				deselectOthers(bootstrapButton, goodsCheckGroup1, goodsCheckGroup2);
				selectedGoodsLabel.setText(bootstrapButton.getText().toString().trim());
			} else {
				selectedGoodsLabel.setText("");
			}
		}
	};

	/**
	 * Attaches the shared goods listener to every BootstrapButton directly inside each group;
	 * nested buttons are not reached.
	 */
	private void bindCheckListeners(final ViewGroup... groups) {
		for (ViewGroup group : groups) {
			int count = group.getChildCount();
			for (int i = 0; i < count; ++i) {

				View view = group.getChildAt(i);
				if (view instanceof BootstrapButton) {
					((BootstrapButton) view).setOnCheckedChangedListener(goodsCheckListener);
				}
			}

		}
	}

	final String getSelectedGoods() {
		// Joins the selected labels of both send groups, group 1 first; e.g. "X" and "Y" in group
		// 1 and "Z" in group 2 give "X,Y,Z,".
		return collectSelectedLabels(sendCheckGroup1) + collectSelectedLabels(sendCheckGroup2);
	}

	private void handleContactPicked(Intent data) {
		if (data != null) {
			String phoneNo, pepName;
			Uri contactData = data.getData();
			// The picked contact row gives the has-phone flag and the id used to query its phone
			// rows.
			Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
			cursor.moveToFirst();
			String hasPhone = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER));
			String contactID = cursor.getString(cursor
					.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
			// Contacts without a phone number fill nothing and only show a toast.
			if (hasPhone.equals("1")) {
				pepName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactID, null, null);

				phoneNo = "";
				// Every phone row overwrites phoneNo, so a contact with several numbers ends up
				// with the last one returned.
				while (phones.moveToNext()) {
					int dataColumnIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1);
					String mobileNumber = phones.getString(dataColumnIndex);
					// Strips hyphens, parentheses and spaces, e.g. "(010) 123-4567" becomes
					// "0101234567".
					String replace = mobileNumber.replaceAll("[-() ]", "");
					phoneNo = replace;
				}
				phones.close();
				if (SENDER_TARGET == addressTarget) {
					senderNameInput.setText(pepName);
					senderPhoneInput.setText(phoneNo);
				} else {
					receiverNameInput.setText(pepName);
					receiverPhoneInput.setText(phoneNo);
				}
			} else {
				ToastUtil.show(this, "没有电话号码...");
			}
			cursor.close();
		}
	}

	private void handleAddressPicked(Intent data) {

		if (data != null) {
			// The entry travels as a Serializable extra under the same key set as the intent
			// action in openAddressBook.
			MyAddresses.AddressEntity addressEntity = (MyAddresses.AddressEntity) data.getSerializableExtra("address_pick");
			fillFromAddressEntity(addressEntity);
		}
	}

	/**
	 * A null entry changes nothing. Otherwise all four fields of the side named by addressTarget
	 * are overwritten, with the region joined as province/city/district.
	 */
	private void fillFromAddressEntity(MyAddresses.AddressEntity addressEntity) {
		if (addressEntity != null) {
			if (SENDER_TARGET == addressTarget) {
				senderNameInput.setText(addressEntity.getContactName());
				senderPhoneInput.setText(addressEntity.getMobile());

				String addr = addressEntity.getProvince() + PATH_SEPARATOR + addressEntity.getCity() + PATH_SEPARATOR + addressEntity.getDistrict();
				senderAddressInput.setText(addr);
				senderAddressMoreInput.setText(addressEntity.getAddress());
			} else {
				receiverNameInput.setText(addressEntity.getContactName());
				receiverPhoneInput.setText(addressEntity.getMobile());

				String addr = addressEntity.getProvince() + PATH_SEPARATOR + addressEntity.getCity() + PATH_SEPARATOR + addressEntity.getDistrict();
				receiverAddressInput.setText(addr);
				receiverAddressMoreInput.setText(addressEntity.getAddress());
			}
		}
	}

	/**
	 * Shows addressList in a list dialog; a tapped row fills the current target side and closes
	 * the dialog.
	 */
	private void showAddressDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		ListView listView = new ListView(this);
		listView.setAdapter(new AddressAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AddressBean address = addressList.get(position);
				if (SENDER_TARGET == addressTarget) {
					senderNameInput.setText(address.getContactName());
					senderPhoneInput.setText(address.getMobile());

					String addr = address.getProvince() + PATH_SEPARATOR + address.getCity() + PATH_SEPARATOR + address.getDistrict();
					senderAddressInput.setText(addr);
					senderAddressMoreInput.setText(address.getAddress());
				} else {
					receiverNameInput.setText(address.getContactName());
					receiverPhoneInput.setText(address.getMobile());

					String addr = address.getProvince() + PATH_SEPARATOR + address.getCity() + PATH_SEPARATOR + address.getDistrict();
					receiverAddressInput.setText(addr);
					receiverAddressMoreInput.setText(address.getAddress());
				}
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

		builder.setView(listView);
		// Kept in the dialog field so onDestroy can dismiss it if it is still showing.
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Each row shows the contact name and the detail address; getItem returns the position, not
	 * the bean.
	 */
	class AddressAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return null == addressList ? 0 : addressList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AddressBean addressBean = addressList.get(position);

			if (convertView == null) {
				// Rows are inflated only when no recycled view is offered, then refilled on every
				// call.
				convertView = getLayoutInflater().inflate(R.layout.dialog_adr, null);
			}

			TextView name = (TextView) convertView.findViewById(R.id.dialog_adr_name);
			name.setText(addressBean.getContactName());

			TextView addr = (TextView) convertView.findViewById(R.id.dialog_adr_adr);
			addr.setText(addressBean.getAddress());

			return convertView;
		}
	}

	/**
	 * Runs after a successful order. Each side is saved only if its checkbox is ticked and its
	 * region splits into exactly three parts. The sender is stored with address-book flag "1",
	 * which fetchAddressList uses to prefill the next order, and the receiver with "0".
	 */
	final void saveAddresses() {
		// 加入地址薄:
		// 寄件人
		if (senderDefaultCheck.isChecked()) {
			String senderName = senderNameInput.getText().toString().trim();
			String senderPhone = senderPhoneInput.getText().toString().trim();
			String senderAddress = senderAddressInput.getText().toString().trim();
			String address = senderAddressMoreInput.getText().toString().trim();
			String[] senderArr = senderAddress.split(PATH_SEPARATOR);
			if (3 == senderArr.length) {
				AddressAddRequest addressAddRequest = new AddressAddRequest();
				addressAddRequest.setOpenID(getOpenId());
				addressAddRequest.setContactName(senderName);
				addressAddRequest.setMobile(senderPhone);
				addressAddRequest.setProvince(senderArr[0]);
				addressAddRequest.setCity(senderArr[1]);
				addressAddRequest.setDistrict(senderArr[2]);
				addressAddRequest.setAddress(address);
				addressAddRequest.setAddressBook("1");
				AddressApi.addAddress(this, addressAddRequest, null);
			}
		}

		// 收货人
		if (receiverDefaultCheck.isChecked()) {
			String receiverName = this.receiverNameInput.getText().toString().trim();
			String receiverPhone = this.receiverPhoneInput.getText().toString().trim();
			String receiverAddress = this.receiverAddressInput.getText().toString().trim();
			String addressMore = this.receiverAddressMoreInput.getText().toString().trim();
			String[] receiverArr = receiverAddress.split(PATH_SEPARATOR);
			// The early return is safe here because the receiver is the last step.
			if (3 != receiverArr.length) {
				return;
			}

			AddressAddRequest addressAddRequest = new AddressAddRequest();
			addressAddRequest.setOpenID(getOpenId());
			addressAddRequest.setContactName(receiverName);
			addressAddRequest.setMobile(receiverPhone);
			addressAddRequest.setProvince(receiverArr[0]);
			addressAddRequest.setCity(receiverArr[1]);
			addressAddRequest.setDistrict(receiverArr[2]);
			addressAddRequest.setAddress(addressMore);
			addressAddRequest.setAddressBook("0");
			AddressApi.addAddress(this, addressAddRequest, null);
		}
	}

	@Override public void onDestroy() {
		super.onDestroy();
		// Dismisses a still-visible address dialog so it does not outlive the activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 启动 SendActivity
	 *
	 * @param context context
	 */
	public static void startSendActivity(Context context) {
		Intent intent = new Intent(context, SendActivity.class);
		context.startActivity(intent);
	}

	TextView selectedGoodsLabel;
	ViewGroup goodsCheckGroup1;
	ViewGroup goodsCheckGroup2;

	TextView selectedLabel;
	ViewGroup sendCheckGroup1;
	ViewGroup sendCheckGroup2;


	/**
	 * Any change in the send groups rebuilds the tag label from every selected button, so several
	 * tags can be selected at once.
	 */
	private BootstrapButton.OnCheckedChangedListener sendCheckListener = new BootstrapButton.OnCheckedChangedListener() {
		@Override
		public void OnCheckedChanged(BootstrapButton bootstrapButton, boolean checked) {
			selectedLabel.setText(getSelectedGoods());
		}
	};

	/**
	 * Only direct BootstrapButton children of the group get the tag listener.
	 */
	private void bindSendCheckListener(final ViewGroup group) {
		int count = group.getChildCount();
		for (int i = 0; i < count; ++i) {

			View view = group.getChildAt(i);
			if (view instanceof BootstrapButton) {
				((BootstrapButton) view).setOnCheckedChangedListener(sendCheckListener);
			}
		}
	}

	private String collectSelectedLabels(final ViewGroup group) {
		StringBuilder stringBuilder = new StringBuilder();
		int count = group.getChildCount();
		for (int i = 0; i < count; ++i) {
			View view = group.getChildAt(i);
			if (view instanceof BootstrapButton) {
				BootstrapButton button = (BootstrapButton) view;
				if (button.isSelected()) {
					// Each selected label is trimmed and followed by a comma, so a non-empty
					// result always ends with ",".
					stringBuilder.append((button).getText().toString().trim()).append(",");

				}
			}
		}

		return stringBuilder.toString();
	}

}

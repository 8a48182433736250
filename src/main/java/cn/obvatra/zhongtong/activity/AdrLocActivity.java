/*
 * Base screen that fills province, city and district names and their codes from a one-shot Baidu
 * fix or from user choice. The location client is set up as in AdrLoc2Activity, but it stops on
 * the first non-null fix and pushes the names into the AddressSelector through applyAddress. The
 * AddressPicker reports names with codes, while the selector reports codes one level at a time
 * through onAddressOver. pickAddress and setAddress need onCreate to have built the picker.
 */
package cn.obvatra.zhongtong.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import cn.obvatra.zhongtong.util.AddressPicker;
import cn.obvatra.zhongtong.util.AddressSelector;
import cn.obvatra.zhongtong.util.CityUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class AdrLocActivity extends BaseActivity implements AddressPicker.AddressPickCallback, AddressPicker.AddressResultCallback,AddressSelector.AddressSelectorCallback, BDLocationListener{
	private LocationClient locationClient = null;

	/**
	 * Codes start as empty strings, not null, until a picker or selector callback sets them.
	 */
	protected String provinceCode = "";
	protected String cityCode = "";
	protected String districtCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addressSelector=new AddressSelector(this,this);
		addressPicker = new AddressPicker(this, this);
		initLocationClient();
	}

	@Override
	protected void onResume() {
		super.onResume();


	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	private void initLocationClient() {
		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true);
		//可选，设置是否需要设备方向结果
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(this); // 注册监听函数
	}

	private AddressPicker addressPicker;

	public void pickAddress() {
		addressPicker.show();
	}

	/**
	 * 设置初始地址
	 */
	public void setAddress(String provinceName, String cityName, String districtName) {
		// Passes initial names to the picker, so it must run after onCreate.
		addressPicker.setAddress(provinceName, cityName, districtName);
	}

	public void startLocation(){

		locationTask();
	}

	@Override
	protected void performLocation() {
		locationClient.start();
		locationClient.requestLocation();
	}

	private void vibrateDevice() {
		Vibrator vibrator =(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator == null) {
			vibrator = (Vibrator) getApplicationContext()
					.getSystemService(Context.VIBRATOR_SERVICE);
		}
		vibrator.vibrate(100);
	}

	public String province="";
	public String city="";
	public String district="";

	@Override
	/**
	 * 百度服务回调
	 */
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			// Stopping on the first non-null fix makes this a single lookup even with the 5000 ms
			// scan span.
			locationClient.stop();
			String provinceStr = CityUtil.formatProvince(location.getProvince());
			String cityStr = location.getCity();
			String districtStr = location.getDistrict();
			province=provinceStr;
			city=cityStr;
			district=districtStr;
			applyAddress(provinceStr,cityStr,districtStr);
		}
	}

	@Override
	public void onConnectHotSpotMessage(String s, int i) {

	}

	@Override
	public void onSelectorFinished() {

	}

	@Override
	public void onAddressPicked(String provinceName,String provinceCode, String cityName,String  cityCode,String districtName,String districtCode) {

		Log.e("---","---pick");
		this.province=provinceName;
		this.city=cityName;
		this.district=districtName;
		this.provinceCode=provinceCode;
		this.cityCode=cityCode;
		this.districtCode=districtCode;
	}



	protected AddressSelector addressSelector;
	@Override
	public void onAddressOver(int level, Object data) {
		Log.e("---","---onAddressOver");
		// Null data and levels other than 6, 7 and 8 are ignored. Data is cast to String, so any
		// other type throws ClassCastException.
		if (data !=null){
			if (level==6 ){
				provinceCode = (String) data;
			}else if (level==7){
				cityCode = (String) data;
			}else if (level==8){
				districtCode = (String) data;
			}
		}

	}

	/**
	 * 自行设置地址
	 */
	protected void applyAddress(String provinceName,String cityName,String districtName) {
		// Each parent key is "中国" plus the names above it. For example, province 浙江省 and city 杭州市
		// give setCity("中国浙江省", "杭州市") and setDistrict("中国浙江省杭州市", district).
		addressSelector.setProvince(provinceName);
		addressSelector.setCity("中国" + provinceName, cityName);
		addressSelector.setDistrict("中国" + provinceName + cityName, districtName);
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the listener is removed here. The client was already stopped in onReceiveLocation
		// if a fix arrived. The picker is released only if it was created.
		locationClient.unRegisterLocationListener(this);
		if (addressPicker !=null){
			addressPicker.release();
		}
	}

}

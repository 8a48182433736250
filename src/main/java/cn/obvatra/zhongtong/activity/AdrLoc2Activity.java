/*
 * Base screen that tracks the user's province and city from two sources. A Baidu LocationClient is
 * set for high accuracy, bd09ll coordinates, a 5000 ms scan span and address data. An
 * AddressHelper result writes the same public fields. A LocationTracker runs only between onResume
 * and onPause.
 */
package cn.obvatra.zhongtong.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;

import cn.obvatra.zhongtong.util.AddressHelper;
import cn.obvatra.zhongtong.util.CityUtil;
import cn.obvatra.zhongtong.util.LocationTracker;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class AdrLoc2Activity extends BaseActivity implements AddressHelper.AddressHelperCallback,AddressHelper.AddressHelperListener,BDLocationListener{
	public static final String LOG_TAG = "AdrLoc2Activity";

	private LocationClient locationClient = null;
	private LocationTracker locationTracker;

	private AddressHelper addressHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addressHelper=new AddressHelper(this,this);
		addressHelper.setListener(this);
		initLocationClient();

		locationTracker = new LocationTracker(this);
		// The tracker is started in onResume and stopped in onPause, so it only runs while the
		// screen is in the foreground.
		locationTracker.setCallback(new LocationTrackerCallback(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
		locationTracker.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		locationTracker.stop();
	}

	private void initLocationClient() {
		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// A 5000 ms span makes the client report periodically. Unlike AdrLocActivity,
		// onReceiveLocation here does not stop it, so fixes keep arriving until stopLocation or
		// onDestroy.
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true);
		//可选，设置是否需要设备方向结果
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(this); // 注册监听函数
	}

	/**
	 * 显示地址
	 */
	protected void requestAddress() {
		addressHelper.show();
	}
	public void startLocation(){

		locationTask();
	}

	@Override
	protected void performLocation() {
		// Overrides the parent's location hook. It starts the client and asks for an immediate
		// fix.
		locationClient.start();
		locationClient.requestLocation();
	}

	protected void stopLocation() {
		locationClient.stop();
	}

	/**
	 * 使设备震动
	 */
	private void vibrateDevice() {
		Vibrator vibrator =(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		// Falls back to the application context when the activity's lookup returns null, then
		// vibrates for 100 ms.
		if (vibrator == null) {
			vibrator = (Vibrator) getApplicationContext()
					.getSystemService(Context.VIBRATOR_SERVICE);
		}
		vibrator.vibrate(100);
	}

	public String province="";
	public String city="";


	@Override
	/**
	 * 百度服务回调
	 */
	public void onReceiveLocation(BDLocation location) {
		// A null location is ignored. The province is normalised through CityUtil.formatProvince,
		// but the city is stored as given.
		if (location != null) {
			String provinceStr = CityUtil.formatProvince(location.getProvince());
			String cityStr = location.getCity();
			String districtStr = location.getDistrict();
			province=provinceStr;
			city=cityStr;
		}
	}

	@Override
	public void onConnectHotSpotMessage(String s, int i) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering before stop means no callback reaches this destroyed activity. The helper
		// is released only if it was created.
		locationClient.unRegisterLocationListener(this);
		locationClient.stop();
		if (addressHelper !=null){
			addressHelper.release();
		}
	}

	@Override
	public void onAddressResult(String provinceStr, String cityStr, String districtStr) {
		// Overwrites whatever the last location fix stored, so the most recent source wins.
		province=provinceStr;
		city=cityStr;
	}

	@Override
	public void onAddressDone() {

	}
}

/*
 * Shows one site's details: name, address, distance, service info, an expandable info list and a
 * street panorama. It also offers like, collect, navigate and send actions. onCreate reads a
 * SiteInfoBean and an optional start LatLng from the extras, fills the views, shows a static
 * placeholder and calls baiduTask. The performBaidu hook swaps in the PanoramaView and loads the
 * site's panorama, falling back to the placeholder through the handler when loading fails. Like
 * and collect call ApiClient only when the user is logged in, and netResult handles the like
 * response by its request id.
 */
package cn.obvatra.zhongtong.activity.main.site_search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.activity.main.send.SendActivity;
import cn.obvatra.zhongtong.bean.LikeResponseJson;
import cn.obvatra.zhongtong.bean.SiteInfoBean;
import cn.obvatra.zhongtong.util.ClickTracker;
import cn.obvatra.zhongtong.util.ConfirmDialogUtils;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.net.ApiClient;
import cn.obvatra.zhongtong.view.adapter.SiteInfoAdapter;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.DecimalFormat;

public class SiteInfoActivity extends BaseActivity implements View.OnClickListener {

	public static final String EXTRA_DATA = "data";
	/**
	 * Key for the start point as a Parcelable LatLng. When it is absent, tapping the distance only
	 * shows a toast.
	 */
	public static final String EXTRA_START_POINT = "data_start_point";

	private static final String TAG = "SiteInfoActivity";

	private SiteInfoBean siteBean;
	private LatLng startPoint;

	private View backButton;
	private TextView titleView;
	private PanoramaView panoramaView;
	private ImageView panoramaReplacer;
	private TextView siteNameView;
	private TextView addressView;
	private TextView distanceView;
	private View goodAddButton;
	private TextView goodNumView;
	private View collectButton;
	private TextView collectTextView;
	private TextView serveTimeView;
	private TextView servePhoneView;
	private TextView serveAddressView;
	private ExpandableListView expandableListView;
	private TextView bottomButton;

	/**
	 * Id returned by ApiClient for the latest like call; netResult matches responses against it.
	 */
	private int likeRequest;
	private int collectRequest;

	// A panorama that fails to load falls back to the static image.
	Handler handler = new Handler(msg -> {
		// The handler is built on the thread that creates the activity, so the error callback's
		// message moves the view change onto that thread.
		showPlaceholder();
		return true;
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rangeinfo);
		// Any failure here, such as missing extras, a wrong type, or a null bean reaching
		// initViews, lands in the catch. The catch nulls siteBean so performBaidu skips the
		// panorama.
		try {
			this.siteBean = (SiteInfoBean) getIntent().getExtras()
					.getSerializable(EXTRA_DATA);
			this.startPoint = (LatLng) getIntent().getExtras()
					.getParcelable(EXTRA_START_POINT);
			initViews();

			// The placeholder shows first, so the header has an image before any panorama loads.
			showPlaceholder();


			baiduTask();
		} catch (Exception e) {
			e.printStackTrace();
			siteBean = null;
			ToastUtils.showToast(this, "数据有误");
		}
	}

	private void initViews() {
		backButton = findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.title);

		panoramaView = (PanoramaView) findViewById(R.id.panorama_view);
		panoramaReplacer = (ImageView) findViewById(R.id.panorama_view_replacer);
		siteNameView = (TextView) findViewById(R.id.site_name);
	    addressView = (TextView) findViewById(R.id.site_adr);
		distanceView = (TextView) findViewById(R.id.site_distance);
		goodAddButton = findViewById(R.id.good_add);
		goodNumView = (TextView) findViewById(R.id.good_num);
		collectButton = findViewById(R.id.collect);
		collectTextView = (TextView) findViewById(R.id.collect_text);
		serveTimeView = (TextView) findViewById(R.id.serve_time);
		servePhoneView = (TextView) findViewById(R.id.serve_phone);
		serveAddressView = (TextView) findViewById(R.id.serve_address);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		bottomButton = (TextView) findViewById(R.id.bottom);

		backButton.setOnClickListener(this);
		distanceView.setOnClickListener(this);
		goodAddButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		servePhoneView.setOnClickListener(this);
		bottomButton.setOnClickListener(this);

		// 这里可以根据传过来的SiteInfoBean来setSomething
		setTitleText(getString(R.string.title_site_info));
		// siteBean must be non-null here; a null bean throws and is handled by onCreate's catch.
		setSiteName(siteBean.getSiteName());
		setAddress(siteBean.getSiteAddress());
		setDistance(siteBean.getDistance());

		// The service hours are a fixed string, not read from the bean.
		setServeTime("07:00-21:00");
		setServePhone(siteBean.getSitePhone());
		setServeAddress(siteBean.getSiteAddress());

		bottomButton.setText("我要寄件");

		initList();
	}

	@Override
	protected void performBaidu() {
		// siteBean is null after onCreate's catch, so there is no position to load.
		if (siteBean == null) {
			return;
		}
		showPanorama();
		panoramaView.setPanoramaViewListener(new PanoramaViewListener() {
			@Override
			public void onLoadPanoramaBegin() {
			}

			@Override
			public void onLoadPanoramaEnd(String json) {
			}

			@Override
			public void onLoadPanoramaError(String error) {
				handler.sendEmptyMessage(0);
			}
		});
		// showPanoramaAt takes longitude first and latitude second, the reverse of LatLng's order.
		showPanoramaAt(Double.valueOf(siteBean.getSiteLongitude()),
				Double.valueOf(siteBean.getSiteLatitude()));
	}

	@Override
	public void onClick(View view) {
		// Compares against the stored view references, so only the views registered in initViews
		// are matched.
		if (view == backButton) {
			onBackPressed();
		} else if (view == distanceView) {
			navigateFromStart();
		} else if (view == goodAddButton) {
			likeSite();
		} else if (view == collectButton) {
			collectSite();
		} else if (view == servePhoneView) {
			// tapping the phone number does nothing
		} else if (view == bottomButton) {
			openSendActivity();
		}
	}

	@Override
	public boolean netResult(int request, Object obj) {
		// Only responses the base class accepts and that carry the latest like id are parsed.
		// Anything else, collect responses included, falls through to return true.
		if (super.netResult(request, obj) && request == likeRequest) {
			Gson gson=new Gson();
            LikeResponseJson data;
            try {
                // A malformed body shows a retry toast. A parsed reply with status false shows the
                // server's message, and true confirms the like.
                data = gson.fromJson((String) obj, LikeResponseJson.class);
            } catch (JsonSyntaxException e) {
                Toast.makeText(this, "稍后请重新操作", Toast.LENGTH_SHORT).show();
                return true;
            }
            if (!data.isStatus()) {
                Toast.makeText(this, data.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "点赞成功", Toast.LENGTH_SHORT).show();
			}
		}

		return true;
	}

	private void showPanoramaAt(double longitude, double latitude) {
		panoramaView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionMiddle);
		panoramaView.setPanorama(longitude, latitude);

	}

	final void showPlaceholder() {
		panoramaView.setVisibility(View.GONE);
		panoramaReplacer.setVisibility(View.VISIBLE);
		panoramaReplacer.setImageResource(R.drawable.site_img);
	}

	private void showPanorama() {
		panoramaReplacer.setVisibility(View.GONE);
		panoramaView.setVisibility(View.VISIBLE);
	}

	private void navigateFromStart() {
		// A null startPoint means the caller passed no location fix.
		if (startPoint == null) {
			ToastUtils.showToast(this, "没有定位到您的位置");
		} else {
			// The string coordinates are parsed in LatLng's latitude, longitude order. Text that
			// isn't a number throws NumberFormatException.
			LatLng end = new LatLng(Double.valueOf(siteBean.getSiteLatitude()),
					Double.valueOf(siteBean.getSiteLongitude()));
			openNavi(startPoint, end);
		}
	}

	private void likeSite() {
		ClickTracker.trackLike(this);
		// Like and collect both need a logged-in user; otherwise unLoginDeal gets the prompt and
		// no request is sent.
		if (!isLogined()) {
            unLoginDeal("登录后才能点赞噢");
		} else {
			likeRequest = ApiClient.SiteActionApi.likeSite(this, getOpenId(), siteBean.getSiteCode(), this);
		}
	}

	private void collectSite() {
		ClickTracker.trackCollect(this);
		if (!isLogined()) {
            unLoginDeal("登录后才能收藏噢");
		} else {
			collectRequest = ApiClient.SiteActionApi.collectSite(this, getOpenId(), siteBean.getSiteCode(), this);
		}
	}

	private void callPhone(String num) {
        ConfirmDialogUtils.showCallDialog(this, num, "拨打：" + num);
	}

	private void openSendActivity() {
		Intent intent=new Intent(this, SendActivity.class);
		startActivity(intent);
	}

	private void setTitleText(String title) {
		titleView.setText(title);
	}

	private void setSiteName(String name) {
		siteNameView.setText(name);
	}

	private void setAddress(String address) {
		addressView.setText(address);
	}

	/**
	 * Truncates to whole metres. A value of 0 shows as unknown, and below 1000 shows as metres,
	 * e.g. 523.7 becomes "523M". Larger values show as kilometres with at most one decimal, e.g.
	 * 1234.9 becomes 1234, then 1.234, then "1.2KM".
	 */
	private void setDistance(double meter) {
		String distanceStr=null;
		
		int dstInt=(int) meter;
		if (dstInt==0) {
			distanceStr="未知";
		} else if (dstInt<1000) {
			distanceStr=dstInt+"M";
		} else {
			DecimalFormat  format=new DecimalFormat();
			format.setMaximumFractionDigits(1);
			distanceStr=format.format(dstInt/1000.0);
			distanceStr+="KM";
		}
		
		distanceView.setText(distanceStr);
	}

	private void setGoodNum(int num) {
		goodNumView.setText(num + "");
	}

	private void setServeTime(String time) {
		serveTimeView.setText("服务时间： " + time);
	}

	private void setServePhone(String phone) {
		servePhoneView.setText("联系电话： " + phone);
	}

	private void setServeAddress(String address) {
		serveAddressView.setText("服务地址： " + address);
	}

	private void initList() {
		// Every group the adapter reports is expanded right away, so all site info is visible
		// without taps.
		SiteInfoAdapter adapter = new SiteInfoAdapter(this, siteBean);
		expandableListView.setAdapter(adapter);
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			expandableListView.expandGroup(i);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The panorama is destroyed before super.onDestroy runs.
		panoramaView.destroy();
		super.onDestroy();
	}

	private void openNavi(LatLng startPoint, LatLng endPoint) {
		// Hands both points to Baidu Map's navigation; if either is null, a toast shows instead.
		if (startPoint == null || endPoint == null) {
			ToastUtils.showToast(this, "竟然不能导航了");
			return;
		}

		NaviParaOption option = new NaviParaOption();
		option.startPoint(startPoint).endPoint(endPoint);
		BaiduMapNavigation.openBaiduMapNavi(option, this);
	}

}

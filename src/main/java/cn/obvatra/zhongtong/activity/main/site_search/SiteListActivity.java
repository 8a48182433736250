/*
 * Lists sites passed in as string maps and opens a site's detail screen when a row is tapped.
 * onCreate binds each map's WEBSITENAME and MANAGER values to the row layout and starts location
 * through the inherited AdrLoc2Activity support. The first location callback stops updates and
 * keeps the point unless it is a server error. A tap requests the site's details by its CODE
 * value. netResult builds a SiteInfoBean, adds the straight-line distance from the kept point when
 * there is one, and starts SiteInfoActivity with the bean and the point.
 */
package cn.obvatra.zhongtong.activity.main.site_search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.AdrLoc2Activity;
import cn.obvatra.zhongtong.bean.ResultBean;
import cn.obvatra.zhongtong.bean.SiteInfoBean;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.net.HttpManager;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SiteListActivity extends AdrLoc2Activity implements
		AdapterView.OnItemClickListener {

	public static final String EXTRA_LIST_KEY = "list_key";

	/**
	 * One map per row, keyed by upper-case field names: WEBSITENAME, MANAGER and CODE.
	 */
	List<Map<String, String>> siteList;
	/**
	 * First accepted location, null until one arrives, and passed on to the detail screen as it
	 * stands.
	 */
	private LatLng startPoint;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sitelist);
		// If reading the extras throws, the catch swaps in an empty list so the adapter still has
		// a list.
		try {
			Serializable data = getIntent().getExtras().getSerializable(EXTRA_LIST_KEY);
			if (data!=null && data instanceof List) {
				siteList = (List<Map<String, String>>) data;
			}
		} catch (Exception e) {
			e.printStackTrace();
			siteList=new ArrayList<Map<String,String>>();
			ToastUtils.showToast(this, "数据有误");
		}

		findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
		((TextView) findViewById(R.id.title)).setText("网点列表");

		ListView lv = (ListView) findViewById(R.id.list);
		lv.setAdapter(new SimpleAdapter(this, siteList,
				R.layout.site_list_element, new String[] { "WEBSITENAME",
						"MANAGER" }, new int[] { R.id.site_name, R.id.manager }));
		lv.setOnItemClickListener(this);

		startLocation();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The CODE value of the tapped row identifies the site whose details are requested.
		loadSiteDetail(siteList.get(position).get("CODE"));
	}

	private void loadSiteDetail(String siteCode) {
		// The site code is appended to the detail request; the response arrives asynchronously in
		// netResult.
		String url = "http://usercenter.example/usercenterv42/OrganizeService.ashx?function=GetWebOrganize&Code="+siteCode;
		HttpManager.getInstance().request(this, url, this);
	}

	@Override
	public boolean netResult(int request, Object obj) {
		if (!super.netResult(request, obj)) {
			return false;
		}

		SiteInfoBean siteInfo = new SiteInfoBean((String) obj);
		// checkBean decides whether the parsed bean is usable; otherwise no detail screen opens.
		if (ResultBean.checkBean(this, siteInfo)) {
			// 显示网点信息界面
			if (startPoint!=null) {
				LatLng end = new LatLng(Double.valueOf(siteInfo.getSiteLatitude()), Double.valueOf(siteInfo.getSiteLongitude()));
				// The distance is in metres, which SiteInfoActivity's distance display expects.
				double distance = DistanceUtil.getDistance(startPoint, end);
				siteInfo.setDistance(distance);
			}
			Intent intent = new Intent(this, SiteInfoActivity.class);
			Bundle extras = new Bundle();
			extras.putSerializable(SiteInfoActivity.EXTRA_DATA, siteInfo);
			extras.putParcelable(SiteInfoActivity.EXTRA_START_POINT, startPoint);
			intent.putExtras(extras);
			startActivity(intent);
		}

		return true;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location!=null) {
			// Updates stop on the first non-null callback, even a server-error one, so startPoint
			// can stay null for the rest of the screen's life.
			stopLocation();

			if (BDLocation.TypeServerError != location.getLocType()) {
				startPoint=new LatLng(location.getLatitude(), location.getLongitude());
			}
		}
	}
	
}

/*
 * Finds sites near a location and shows them on a Baidu map and in a paged panel run by
 * AroundSiteHelper. A search starts from a location fix or a geocoded address. The radius chosen
 * in the spinner becomes a bounding box, the sites inside it are fetched over HTTP, and the parsed
 * list is sorted by distance. Each site gets a marker, the camera moves to the nearest one, and
 * the list goes to the helper. The sites field holds that sorted list; marker titles and helper
 * positions are both indices into it. Panel callbacks move the camera, open site details, start
 * navigation or offer a phone call.
 */
package cn.obvatra.zhongtong.activity.main.site_around;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.AdrLoc2Activity;
import cn.obvatra.zhongtong.activity.main.site_search.SiteInfoActivity;
import cn.obvatra.zhongtong.bean.AroundSites;
import cn.obvatra.zhongtong.bean.AroundSites.HitsEntity.HitEntity;
import cn.obvatra.zhongtong.bean.SiteInfoBean;
import cn.obvatra.zhongtong.util.AroundSiteHelper;
import cn.obvatra.zhongtong.util.ConfirmDialogUtils;
import cn.obvatra.zhongtong.util.GeoSearchManager;
import cn.obvatra.zhongtong.util.JsonUtil;
import cn.obvatra.zhongtong.util.KeyboardUtil;
import cn.obvatra.zhongtong.util.LogUtil;
import cn.obvatra.zhongtong.util.MapBoundsCalculator;
import cn.obvatra.zhongtong.util.PhoneUtil;
import cn.obvatra.zhongtong.util.SiteInfoMapper;
import cn.obvatra.zhongtong.util.ToastUtils;
import cn.obvatra.zhongtong.util.HttpRequestManager;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Collections;
import java.util.List;

public class AroundSiteActivity extends AdrLoc2Activity implements View.OnClickListener,
        AroundSiteHelper.OnSitePageListener, AroundSiteHelper.OnSiteClickListener
        , HttpRequestManager.HttpCallback, GeoSearchManager.GeoSearchCallback {

    private final static String TAG = "AroundSiteActivity";
    // zoom value meaning "keep the current zoom level"
    private final static float NO_ZOOM = -1.0f;
    /**
     * Zoom used only when a new result set centers the nearest site; page swipes and marker taps
     * keep the zoom the user has.
     */
    private static final float DEFAULT_ZOOM = 18.0f;

    private BaiduMap baiduMap;
    private SweetAlertDialog progressDialog;
    AroundSiteHelper helper;

    private MapView mapView;
    /**
     * Center of every search. It stays null until the first location fix or geocode, and
     * searchAround does nothing while it is null.
     */
    LatLng currentLocation;
    private TextView cityView;
    EditText adrInput;

    private Spinner distanceSpinner;
    /**
     * Sorted by ascending distance after each successful search, and null before the first one;
     * index 0 is the nearest site.
     */
    List<HitEntity> sites;
    private BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_mark);
    /**
     * Kept by onPhoneCall so that performCallPhone can show the number in its confirm dialog.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_site_around);
        helper = new AroundSiteHelper(this, findViewById(R.id.container));
        helper.setPageListener(this);
        helper.setSiteClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("附近的网点");

        mapView = (MapView) findViewById(R.id.map_view);
        baiduMap = mapView.getMap();
        findViewById(R.id.city_select).setOnClickListener(this);
        cityView = (TextView) findViewById(R.id.city);
        adrInput = (EditText) findViewById(R.id.adr_input);
        // Typing an address closes the site panel; the search key looks the address up in the city.
        adrInput.setOnClickListener(v -> helper.dismiss());
        // The address is looked up within the city field inherited from AdrLoc2Activity; returning
        // true consumes the editor action.
        adrInput.setOnEditorActionListener((v, actionId, event) -> {
            searchAddress(city, v.getText().toString());
            return true;
        });
        distanceSpinner = (Spinner) findViewById(R.id.distance);
        distanceSpinner.setAdapter(new ArrayAdapter<String>(this,
                R.layout.spinner_white_text,
                getResources().getStringArray(R
                        .array.around_distance)));
        // Position 2 is the default, which vibrateDevice maps to 5000. A selection event before
        // the first fix searches nothing, because currentLocation is still null.
        distanceSpinner.setSelection(2);
        distanceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the radius runs the search again around the same center.
                searchAround(currentLocation, vibrateDevice());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A marker's title is its site's index in the sorted list.
        baiduMap.setOnMarkerClickListener(marker -> {
            // Titles are written by addMarkers, so a title of "3" selects the fourth-nearest site
            // in both the panel and the info window.
            int position = Integer.parseInt(marker.getTitle());
            helper.selectSite(position);
            showInfoWindow(sites.get(position));
            return true;
        });
        KeyboardUtil.register(findViewById(R.id.container), translate -> {
            // The panel is closed while the keyboard is showing.
            if (translate) helper.dismiss();
        });
        // The fix arrives in onReceiveLocation, which starts the first search.
        startLocation();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right:
                Toast.makeText(this, "---点击右上角。", Toast.LENGTH_SHORT).show();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.city_select:
                // Reloads the address; the results come back through onAddressResult, which
                // updates the city label, and onAddressDone, which reopens the panel.
                reloadSites();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Updates stop at the first callback, so a single fix drives the search.
        stopLocation();
        super.onReceiveLocation(bdLocation);
        // Only GPS, network, offline and cached fixes are used; null or any other type returns
        // without moving the map.
        if (bdLocation == null || (bdLocation.getLocType() != BDLocation.TypeGpsLocation
                && bdLocation.getLocType() != BDLocation.TypeNetWorkLocation
                && bdLocation.getLocType() != BDLocation.TypeOffLineLocation
                && bdLocation.getLocType() != BDLocation.TypeCacheLocation)) {
            return;
        }
        // Map and view changes are posted to the UI thread.
        runOnUiThread(() -> {
            currentLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            moveTo(currentLocation);
            showCity(bdLocation.getCity());
            searchAround(currentLocation, vibrateDevice());
        });
    }

    @Override
    public boolean netNoDialogResult(int caseCode, Object resultBean) {
        LogUtil.print(TAG, "--:" + resultBean);
        if (resultBean == null) {
            ToastUtils.showDialogMessage(progressDialog, "获取网点信息失败");
        }
        // A null parse result is reported as a failure to load sites; an empty or missing hit list
        // is reported as no sites nearby.
        AroundSites sites = parseSites((String) resultBean);
        if (sites == null) {
            ToastUtils.showDialogMessage(progressDialog, "获取网点信息失败");
        } else if (sites.getHits().getHit() == null ||
                sites.getHits().getHit().size() == 0) {
            ToastUtils.showDialogMessage(progressDialog, "附近没有网点");
        } else {
            // Old markers are cleared first; otherwise markers from the previous search would stay
            // on the map with titles that point into the new list.
            baiduMap.clear();
            helper.dismiss();
            // The field is set before showSearchResults sorts the same list in place, so the
            // field, the marker titles and the helper share one order.
            this.sites = sites.getHits().getHit();
            showSearchResults(this.sites);
            helper.setSites(this.sites);
            helper.show();
            dismissProgress();
        }
        return false;
    }

    @Override
    public void onAddressResult(String _province, String _city, String _district) {
        super.onAddressResult(_province, _city, _district);
        showCity(this.city);
    }

    @Override
    public void onLatLngResolved(LatLng latLng) {
        // A null result means the address could not be geocoded; the message asks the user to try
        // a better-known building.
        if (null == latLng) {
            ToastUtils.showDialogMessage(progressDialog, "试试名气大点的建筑物");
        } else {
            currentLocation = latLng;
            searchAround(currentLocation, vibrateDevice());
        }
    }

    @Override
    public void onPageSelected(int position) {
        focusSiteAt(position);
    }

    @Override
    public void onAddressDone() {
        super.onAddressDone();
        helper.show();
    }

    @Override
    public void onGoHere(HitEntity data) {
        // Coordinates are stored as strings, and Double.valueOf throws NumberFormatException if
        // one is not numeric.
        LatLng dest = new LatLng(Double.valueOf(data.getBDLATITUDE()),
                Double.valueOf(data.getBDLONGITUDE()));
        try {
            // The route starts at currentLocation. Any exception, for example when the Baidu Map
            // app cannot be opened, is caught and shown as an alert.
            startNavigation(currentLocation, dest);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showAlert(this, "Sorry,您没有百度地图");
        }
    }

    @Override
    public void onPhoneCall(HitEntity data) {
        phone = PhoneUtil.normalize(data.getPHONE());
        callPhoneTask();
    }

    @Override
    protected void performCallPhone() {
        ConfirmDialogUtils.showConfirmDialog(this, phone, "拨打:" + phone);
    }

    @Override
    public void onItemClick(int position) {
        // The position is an index into the sorted sites list. The start point goes along so the
        // detail screen has a route origin.
        SiteInfoBean bean = SiteInfoMapper.map(sites.get(position));
        Intent intent = new Intent(this, SiteInfoActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra("data_start_point", currentLocation);
        startActivity(intent);
    }

    private void showSearchResults(List<HitEntity> sites) {
        if (null == sites || sites.size() == 0) {
            ToastUtils.showToast(this, "没有查到网点");
            return;
        }
        // Sorts the list in place, so the markers added next are numbered in distance order.
        computeDistances(sites, currentLocation);
        for (HitEntity site :
                sites) {
        }
        addMarkers(sites);
        // Called only after the empty check above, which focusNearest relies on, since it reads
        // element 0.
        focusNearest(sites);
    }

    private void searchAround(LatLng center, double radius) {
        if (null != center) {
            // For example, a center plus the 5000 radius from spinner position 2 gives a box, and
            // the sites inside it are requested.
            requestSitesInBounds(computeSearchBounds(center, radius));
        }
    }

    private LatLng[] computeSearchBounds(LatLng center, double radius) {
        MapBoundsCalculator calculator = new MapBoundsCalculator();
        double minLng = calculator.getMinLongitude(center.latitude, center.longitude, radius);
        double minLat = calculator.getMinLatitude(center.latitude, radius);
        double maxLng = calculator.getMaxLongitude(center.latitude, center.longitude, radius);
        double maxLat = calculator.getMaxLatitude(center.latitude, radius);
        // Returns the minimum corner (minLat, minLng) first and the maximum corner second;
        // requestSitesInBounds reads them in that order.
        return new LatLng[]{new LatLng(minLat, minLng), new LatLng(maxLat, maxLng)};
    }

    private void requestSitesInBounds(LatLng[] bounds) {
        // The hdx parameters carry longitudes and the hdy parameters latitudes, the minimum corner
        // first.
        String url = "http://www.site.example/SiteMap/GetRegions?act=getsitesbybounds&hdx1=" + bounds[0].longitude + "&hdy1=" +
                bounds[0].latitude + "&hdx2=" + bounds[1].longitude +
                "&hdy2=" + bounds[1].latitude;
        // Shows the loading dialog; the response arrives in netNoDialogResult.
        initLocationClient();
        HttpRequestManager.getInstance().get(this, url, this);
    }

    private AroundSites parseSites(String result) {
        return JsonUtil.fromJson(result, AroundSites.class);
    }

    private void computeDistances(List<HitEntity> sites, LatLng center) {
        for (HitEntity site :
                sites) {
            // Each site's distance to the center is stored on the site itself, so the sort below
            // and the panel read the same value.
            site.setDistance(DistanceUtil.getDistance(center, new LatLng(Double
                    .valueOf(site.getBDLATITUDE()), Double.valueOf(site.getBDLONGITUDE()))));
        }
        // Sorts ascending, so index 0 is the nearest site; Double.compare handles the ordering of
        // doubles.
        Collections.sort(sites, (a, b) -> Double.compare(a.getDistance(), b.getDistance()));
    }

    private void addMarkers(List<HitEntity> sites) {
        for (int i = 0; i < sites.size(); ++i) {
            HitEntity site = sites.get(i);
            MarkerOptions options = new MarkerOptions();
            options.animateType(MarkerOptions.MarkerAnimateType.drop)
                    .position(new LatLng(Double.valueOf(site.getBDLATITUDE()), Double.valueOf
                            (site.getBDLONGITUDE()))).zIndex(9).icon(markerIcon).title("" + i);
            baiduMap.addOverlay(options);
        }
    }

    private void showInfoWindow(HitEntity site) {
        TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.textview, null);
        view.setText(site.getADDRESS());
        LatLng ll = new LatLng(Double.valueOf(site.getBDLATITUDE()), Double.valueOf(site
                .getBDLONGITUDE()));
        // The offset of -80 raises the window above the marker icon, so the icon stays visible.
        InfoWindow window = new InfoWindow(view, ll, -80);
        baiduMap.showInfoWindow(window);
    }


    private void focusNearest(List<HitEntity> sites) {
        HitEntity site = sites.get(0);
        moveToSite(site, DEFAULT_ZOOM);
    }


    private void focusSiteAt(int position) {
        // Positions past the end, or a list that is still null, are ignored.
        if (null != sites && position < sites.size())
            focusSite(this.sites.get(position));

    }

    final void focusSite(HitEntity site) {
        moveToSite(site, NO_ZOOM);
    }

    private void moveToSite(HitEntity site, float zoomLevel) {
        animateCamera(new LatLng(Double.valueOf(site.getBDLATITUDE()), Double.valueOf(site
                .getBDLONGITUDE())), zoomLevel);
    }

    private void moveTo(LatLng latLng) {
        animateCamera(latLng, NO_ZOOM);
    }

    private void animateCamera(LatLng position, float zoom) {
        // NO_ZOOM is compared exactly; with it the camera only pans, and with any other value it
        // pans and zooms.
        MapStatusUpdate mapStatusUpdate = (NO_ZOOM == zoom) ? MapStatusUpdateFactory.newLatLng
                (position) :
                MapStatusUpdateFactory.newLatLngZoom(position, zoom);
        baiduMap.animateMapStatus(mapStatusUpdate);
    }

    private void showCity(String city) {
        cityView.setText(city);
    }

    private void startNavigation(LatLng start, LatLng dest) {
        NaviParaOption para = new NaviParaOption();
        para.startPoint(start);
        para.endPoint(dest);
        // Hands the route to the Baidu Map app; a failure propagates to the caller, onGoHere.
        BaiduMapNavigation.openBaiduMapNavi(para, this);
    }

    private void searchAddress(String city, String adr) {
        // If the search could not start, an error toast is shown; otherwise a loading dialog
        // appears until onLatLngResolved.
        if (GeoSearchManager.getInstance().search(city, adr, this)) {
            initLocationClient();
        } else {
            ToastUtils.showErrorToast(this, "出现了点问题，再次搜索试试");
        }
    }

    private void initLocationClient() {
        // The check stops a second dialog from stacking when a search starts while one is already
        // showing.
        if (progressDialog == null || !progressDialog.isShowing())
            progressDialog = ToastUtils.showLoading(this, "努力加载...");
    }

    /**
     * Maps spinner position to a search radius: 0 gives 1000, 1 gives 3000, 2 gives 5000, any
     * other position 10000.
     */
    final int vibrateDevice() {
        int distance;
        // Positions follow the order of the around_distance array used by the spinner.
        switch (distanceSpinner.getSelectedItemPosition()) {
            case 0:
                distance = 1000;
                break;
            case 1:
                distance = 3000;
                break;
            case 2:
                distance = 5000;
                break;
            default:
                distance = 10000;
                break;
        }
        return distance;
    }

    private void reloadSites() {
        helper.dismiss();
        requestAddress();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismissWithAnimation();
        }
    }

    @Override
    protected void onResume() {
        // MapView needs the activity's lifecycle calls forwarded to it.
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        helper.dismiss();
        // Removes the keyboard listener that was registered in onCreate.
        KeyboardUtil.unregister();
        super.onDestroy();
    }
}

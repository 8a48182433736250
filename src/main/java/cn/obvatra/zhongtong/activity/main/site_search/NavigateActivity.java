/*
 * Shows one site on a Baidu map and plans a driving, transit or walking route to it from the
 * device's latest location fix. onCreate reads a SiteInfoBean from the intent and marks its
 * position. It then starts periodic location updates that feed currentLocation, and registers this
 * activity as the RoutePlanSearch listener. Each button starts one search from currentLocation to
 * sitePoint. The result callbacks draw the first returned line as an overlay, replacing any
 * earlier one held in routeOverlay. Searches are refused until a first usable fix has arrived, and
 * onDestroy releases the search, the location client and the map view.
 */
package cn.obvatra.zhongtong.activity.main.site_search;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.bean.SiteInfoBean;
import cn.obvatra.zhongtong.util.ToastUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.io.Serializable;

public class NavigateActivity extends BaseActivity implements View.OnClickListener, BDLocationListener, OnGetRoutePlanResultListener {

    /**
     * Intent extra key under which callers put the Serializable SiteInfoBean of the site to route
     * to.
     */
    public static final String DATA_KEY = "data";

    private SiteInfoBean site;
    /**
     * Destination of every route search, set once in onCreate from the site's coordinates or, if
     * they don't parse, from a fixed fallback point.
     */
    private LatLng sitePoint;

    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    /**
     * Latest accepted location fix. It stays null until onReceiveLocation accepts one, and each
     * search method checks it before building a request.
     */
    private LatLng currentLocation;
    /**
     * The route currently drawn, kept so the next successful result can remove it before adding
     * its own. It is null when no route is shown.
     */
    private OverlayManager routeOverlay;

    /**
     * Built when the activity object is constructed and used for the site marker.
     */
    private BitmapDescriptor markerIcon=BitmapDescriptorFactory.fromResource(R.drawable.icon_mark);

    /**
     * Created in onCreate after location has started. onDestroy null-checks it because the no-data
     * path never creates it.
     */
    private RoutePlanSearch routeSearch= null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_navigate);
        Serializable data = getIntent().getSerializableExtra(DATA_KEY);
        // Without a site there is nothing to mark or route to, so the screen is left at once and
        // none of the map, location or search setup runs.
        if (data == null) {
            Toast.makeText(this, "没有数据，如何导航，阿哼！--怪我喽", Toast.LENGTH_SHORT).show();
            onBackPressed();
        } else {
            site = (SiteInfoBean) data;
            findViewById(R.id.back).setOnClickListener(this);
            ((TextView) findViewById(R.id.title)).setText(site.getSiteName() + "网点");
            mapView = (MapView) findViewById(R.id.bmapView);
            baiduMap = mapView.getMap();

            try {
                // The bean stores coordinates as strings, and Double.valueOf throws
                // NumberFormatException on text that isn't a number. The catch then uses a fixed
                // point instead, so sitePoint is never left null.
                sitePoint = new LatLng(Double.valueOf(site.getSiteLatitude()),
                                Double.valueOf(site.getSiteLongitude()));
                showSiteMarker(sitePoint);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ToastUtils.showTip(this, "网点位置有误，来到星河总部吧");
                sitePoint = new LatLng(31.237628,  121.21083);
                showSiteMarker(sitePoint);
            }



            // Location starts before search setup. A button tapped before the first fix arrives
            // only shows a toast.
            startLocation();

            routeSearch=RoutePlanSearch.newInstance();
            routeSearch.setOnGetRoutePlanResultListener(this);

            findViewById(R.id.drive).setOnClickListener(this);
            findViewById(R.id.transfer).setOnClickListener(this);
            findViewById(R.id.walk).setOnClickListener(this);
        }
    }

    private void startLocation() {
        locationClient=new LocationClient(this);
        locationClient.registerLocationListener(this);
        LocationClientOption option=new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll requests Baidu's latitude/longitude frame, the same frame the map and the route
        // search work in.
        option.setCoorType("bd09ll");
        // Asks for a fix every 1000 ms; each usable fix replaces currentLocation, so a route search
        // uses the newest fix received.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    private void showSiteMarker(LatLng point) {
        // A fixed, non-draggable marker with the shared icon; the map then animates to centre on
        // the same point.
        MarkerOptions options=new MarkerOptions()
                .position(point).icon(markerIcon).draggable(false).zIndex(9);
        baiduMap.addOverlay(options);

        MapStatusUpdate center= MapStatusUpdateFactory.newLatLng(point);
        baiduMap.animateMapStatus(center);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.drive:
                searchDriving();
                break;
            case R.id.transfer:
                searchTransit();
                break;
            case R.id.walk:
                searchWalking();
                break;
            case R.id.back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void searchDriving() {
        if (currentLocation == null) {
            ToastUtils.showToast(this, "无法查询驾车路径");
        } else {
            DrivingRoutePlanOption option=new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(currentLocation));
            option.to(PlanNode.withLocation(sitePoint));
            routeSearch.drivingSearch(option);
        }
    }

    /**
     * Unlike the driving and walking searches, transit planning also needs a city, taken from the
     * site's city field.
     */
    private void searchTransit() {
        if (currentLocation == null) {
            ToastUtils.showToast(this, "无法查询换乘路径");
        } else {
            TransitRoutePlanOption option=new TransitRoutePlanOption();
            option.from(PlanNode.withLocation(currentLocation));
            option.to(PlanNode.withLocation(sitePoint));
            option.city(site.getSiteCity());
            routeSearch.transitSearch(option);
        }
    }

    private void searchWalking() {
        if (currentLocation == null) {
            ToastUtils.showToast(this, "无法查询步行路径");
        } else {
            WalkingRoutePlanOption option=new WalkingRoutePlanOption();
            option.from(PlanNode.withLocation(currentLocation));
            option.to(PlanNode.withLocation(sitePoint));
            routeSearch.walkingSearch(option);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Only GPS, network, offline and cache fixes are kept. Any other type, such as a failure
        // code, leaves the previous currentLocation in place, so a failed update never discards a
        // good fix.
        if (bdLocation != null && (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
                || bdLocation.getLocType() == BDLocation.TypeOffLineLocation
                || bdLocation.getLocType() == BDLocation.TypeCacheLocation)) {
            currentLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        }
    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // The two tests are exact complements. A null result or any error code shows a toast and
        // draws nothing; otherwise the first route line is drawn.
        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showToast(this, "抱歉，未找到结果");
        }
        if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            DrivingRouteOverlay overlay=new DrivingRouteOverlay(baiduMap);
            DrivingRouteLine line=drivingRouteResult.getRouteLines().get(0);
            overlay.setData(line);
            // The old overlay is removed just before the new one is stored, so one route at most
            // is on the map. For example, walking then driving leaves only the driving route.
            clearRoute();
            routeOverlay=overlay;
            overlay.addToMap();
            // Fits the map view to the route's extent.
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        if (transitRouteResult == null || transitRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showToast(this, "抱歉，未找到结果");
        }
        if (transitRouteResult != null && transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            TransitRouteOverlay overlay=new TransitRouteOverlay(baiduMap);
            TransitRouteLine line=transitRouteResult.getRouteLines().get(0);
            overlay.setData(line);
            clearRoute();
            routeOverlay=overlay;
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showToast(this, "抱歉，未找到结果");
        }
        if (walkingRouteResult != null && walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            WalkingRouteOverlay overlay=new WalkingRouteOverlay(baiduMap);
            WalkingRouteLine line=walkingRouteResult.getRouteLines().get(0);
            overlay.setData(line);
            clearRoute();
            routeOverlay=overlay;
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    /**
     * Detaches the current overlay and drops the reference. With no route shown it does nothing.
     */
    private void clearRoute() {
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
            routeOverlay=null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each release is null-checked because the no-data path in onCreate leaves these fields
        // unset.
        if (routeSearch != null) routeSearch.destroy();
        if (locationClient != null) locationClient.stop();
        if (mapView != null) mapView.onDestroy();
    }

}

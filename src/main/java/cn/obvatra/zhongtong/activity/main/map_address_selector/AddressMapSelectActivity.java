/*
 * Looks up a typed place name with the platform Geocoder and lists up to ten matches. It moves the
 * map to the first match and returns the tapped one to the caller as a serializable extra. The
 * lookup runs on a worker thread and hands its result back to the UI thread, where the list shared
 * with the adapter is updated. The map view follows the activity's resume, pause and destroy
 * calls.
 */
package cn.obvatra.zhongtong.activity.main.map_address_selector;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.util.ToastUtils;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks an address on the map: the typed place is looked up, the map moves to the first hit and
 * the hits are listed; the tapped one goes back to the caller.
 */
public class AddressMapSelectActivity extends BaseActivity {
    /**
     * Key of the result extra. The tap handler and getSelectedAddress must use the same key.
     */
    private static final String EXTRA_ADDRESS = "address";

    private MapView mapView;
    private final List<AroundAddressInfoAdapter.AddressInfoBean> addresses = new ArrayList<>();
    private AroundAddressInfoAdapter adapter;

    /**
     * Opens the screen for a result. The caller receives the pick in onActivityResult under the
     * same request code.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AddressMapSelectActivity.class), requestCode);
    }

    /**
     * The address picked, or null when the screen was left without one.
     */
    public static AroundAddressInfoAdapter.AddressInfoBean getSelectedAddress(Intent data) {
        return data == null ? null : (AroundAddressInfoAdapter.AddressInfoBean) data.getSerializableExtra(EXTRA_ADDRESS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_map_select);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.title)).setText("地图选址");
        mapView = (MapView) findViewById(R.id.map_view);
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new AroundAddressInfoAdapter(this, addresses);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The row position indexes the same list the adapter shows, so the tapped entry is the
            // one returned.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ADDRESS, addresses.get(position)));
            finish();
        });
        ((EditText) findViewById(R.id.search)).setOnEditorActionListener((v, actionId, event) -> {
            search(v.getText().toString());
            return true;
        });
    }

    private void search(final String place) {
        // Without a geocoder backend on the device, the user sees the same not-found message as
        // after an empty search.
        if (!Geocoder.isPresent()) {
            ToastUtils.showToast(this, "抱歉，未找到结果");
            return;
        }
        // The Geocoder lookup blocks on I/O, so it runs off the UI thread. The list, adapter and
        // map are only touched again on the UI thread.
        new Thread(() -> {
            List<Address> found = null;
            try {
                found = new Geocoder(this).getFromLocationName(place, 10);
            } catch (IOException e) {
                e.printStackTrace();
            }
            final List<Address> result = found;
            runOnUiThread(() -> showAddresses(result));
        }).start();
    }

    private void showAddresses(List<Address> found) {
        // Old hits are cleared first, so a failed search leaves an empty list rather than stale
        // rows.
        addresses.clear();
        if (found == null || found.isEmpty()) {
            ToastUtils.showToast(this, "抱歉，未找到结果");
        } else {
            for (Address a : found) {
                addresses.add(new AroundAddressInfoAdapter.AddressInfoBean(a.getAdminArea(), a.getLocality(),
                        a.getSubLocality(), a.getAddressLine(0)));
            }
            mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLng(
                    new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude())));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        // The map view is told of each lifecycle step so it can pause, resume and release its
        // rendering along with the screen.
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}

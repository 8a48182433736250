// Stand-in for Baidu's LocationClient (com.baidu.location, not served; no location service here): the fix is
// read from a setting, the shared preferences file "stub_location" (latitude, longitude as strings, province, city,
// district, street, streetNumber, addrStr). With no fix set, listeners get a BDLocation of type TypeServerError.
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String PREFS = "stub_location";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = readFix();
            for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
            if (option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one more fix; 0 when it is under way, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) return 1;
        handler.removeCallbacks(deliver);
        handler.post(deliver);
        return 0;
    }

    private BDLocation readFix() {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        BDLocation location = new BDLocation();
        String lat = sp.getString("latitude", null);
        String lng = sp.getString("longitude", null);
        if (lat == null || lng == null) return location;
        try {
            // The stored numbers are returned as they are, whatever coorType was set to, where the
            // real SDK converts its fix to the coordinate type asked for.
            location.setLatitude(Double.parseDouble(lat));
            location.setLongitude(Double.parseDouble(lng));
        } catch (NumberFormatException e) {
            return location;
        }
        location.setLocType(BDLocation.TypeNetWorkLocation);
        // The address parts are filled whether or not setIsNeedAddress was called, while the real
        // SDK leaves them empty unless it was set to true.
        location.setProvince(sp.getString("province", null));
        location.setCity(sp.getString("city", null));
        location.setDistrict(sp.getString("district", null));
        location.setStreet(sp.getString("street", null));
        location.setStreetNumber(sp.getString("streetNumber", null));
        location.setAddrStr(sp.getString("addrStr", null));
        return location;
    }
}

/*
 * Each search starts its own thread for the geocoder, keeps only the first match and posts the
 * point back through a handler tied to the main looper; if the lookup fails, the callback still
 * fires, with null. The context comes from the callback itself, so only a callback that is also a
 * Context can search.
 */
package cn.obvatra.zhongtong.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.util.List;

/**
 * Turns a city and an address into a map point through the platform geocoder; the point (null
 * when nothing is found) goes to the callback on the main thread. search answers false when it
 * cannot search.
 */
public class GeoSearchManager {

    public interface GeoSearchCallback {
        void onLatLngResolved(LatLng latLng);
    }

    private static GeoSearchManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Made lazily once; synchronized stops two threads from both creating it.
     */
    public static synchronized GeoSearchManager getInstance() {
        if (instance == null) instance = new GeoSearchManager();
        return instance;
    }

    public boolean search(final String city, final String address, final GeoSearchCallback callback) {
        // The geocoder needs a Context: the caller's screen, which is also the callback.
        if (!(callback instanceof Context) || !Geocoder.isPresent()) return false;
        final Context context = (Context) callback;
        new Thread(() -> {
            LatLng point = null;
            try {
                // City and address are joined with no separator into one query, and at most one
                // result is asked for.
                List<Address> found = new Geocoder(context).getFromLocationName(city + address, 1);
                if (found != null && !found.isEmpty())
                    point = new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            // A final copy is needed so the posted lambda can use the result.
            final LatLng result = point;
            mainHandler.post(() -> callback.onLatLngResolved(result));
        }).start();
        return true;
    }
}

// Stand-in for the Baidu map SDK's RoutePlanSearch (com.baidu.mapapi.search.route, not served; no route service here): each search
// answers on the main thread with a result whose error is RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        return answer(() -> listener.onGetDrivingRouteResult(new DrivingRouteResult()));
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        return answer(() -> listener.onGetTransitRouteResult(new TransitRouteResult()));
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        return answer(() -> listener.onGetWalkingRouteResult(new WalkingRouteResult()));
    }

    private boolean answer(Runnable r) {
        if (listener == null) return false;
        handler.post(() -> {
            if (listener != null) r.run();
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}

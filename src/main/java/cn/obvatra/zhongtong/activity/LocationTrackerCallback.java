/*
 * Connects LocationTracker to AdrLoc2Activity: each shake reported through onShake starts a new
 * location request through startLocation.
 */
package cn.obvatra.zhongtong.activity;

import cn.obvatra.zhongtong.util.LocationTracker;

/**
 * 摇一摇：重新定位
 */
class LocationTrackerCallback implements LocationTracker.Callback {

    private final AdrLoc2Activity activity;

    LocationTrackerCallback(AdrLoc2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onShake() {
        activity.startLocation();
    }
}

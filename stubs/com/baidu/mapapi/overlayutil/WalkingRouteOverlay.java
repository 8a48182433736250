// Stand-in for the Baidu map demo's overlay helpers (com.baidu.mapapi.overlayutil, not served): a walking route on the map (a route line of the stand-in search has no steps to draw).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteOverlay extends OverlayManager {
    private WalkingRouteLine routeLine;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
        this.routeLine = line;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        // Always empty, where the demo's helper draws the route's steps as lines and markers.
        return new ArrayList<>();
    }
}

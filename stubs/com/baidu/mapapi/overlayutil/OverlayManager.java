// Stand-in for the Baidu map demo's overlay helpers (com.baidu.mapapi.overlayutil, not served): adds a set of overlays to the map and takes them off again.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager {
    protected final BaiduMap mBaiduMap;
    private final List<Overlay> overlays = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        if (mBaiduMap == null) return;
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options == null) return;
        for (OverlayOptions o : options) overlays.add(mBaiduMap.addOverlay(o));
    }

    public final void removeFromMap() {
        for (Overlay o : overlays) o.remove();
        overlays.clear();
    }

    /** Nothing to zoom: the stand-in map draws nothing. */
    public void zoomToSpan() {
    }
}

// Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map, not served): a thing on the stand-in map, kept in memory.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;
    int zIndex;

    public void remove() {
        if (map != null) map.removeOverlay(this);
    }

    public int getZIndex() {
        return zIndex;
    }
}

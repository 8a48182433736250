// Stand-in for the Baidu map SDK's OverlayOptions (com.baidu.mapapi.map, not served).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay(BaiduMap map);
}

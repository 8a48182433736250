// Stand-in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi.map, not served): a new centre and, where given, zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}

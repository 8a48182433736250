// Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map, not served; no map engine here): overlays, the info window and the
// camera are kept in memory, nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Overlay> overlays = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;
    private InfoWindow infoWindow;
    private LatLng center;
    private float zoom = 12f;

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay(this);
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
    }

    /** The overlays on the map now. */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        infoWindow = null;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    /** Hands a click on the marker to the listener, as a tap on the map would. */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    public void showInfoWindow(InfoWindow window) {
        this.infoWindow = window;
    }

    public void hideInfoWindow() {
        this.infoWindow = null;
    }

    /**
     * Jumps to the new centre and zoom at once, like setMapStatus, where the SDK moves the camera
     * there over an animation.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) return;
        if (update.target != null) center = update.target;
        if (!Float.isNaN(update.zoom)) zoom = update.zoom;
    }

    public LatLng getCenter() {
        return center;
    }

    public float getZoom() {
        return zoom;
    }
}

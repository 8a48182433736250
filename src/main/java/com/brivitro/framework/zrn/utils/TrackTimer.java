/*
 * Measures three independent durations, for loading, rendering and a page, each with its own start
 * timestamp. Each start method records the current wall-clock time. The matching end method writes
 * the elapsed milliseconds into the TrackInfo, resets that start to 0, and dispatches the info
 * through RnEventDispatcher under its type. For example, startLoad at 1,000 and endLoad at 1,450
 * report 450. For each kind, calls must pair as start then end.
 */
package com.brivitro.framework.zrn.utils;

import androidx.annotation.NonNull;

import com.brivitro.framework.zrn.RnEventDispatcher;
import com.brivitro.framework.zrn.bean.TrackInfo;

public class TrackTimer {

    private long loadStartTime;

    private long renderStartTime;

    private long pageStartTime;

    public void endLoad(@NonNull TrackInfo trackInfo) {
        trackInfo.elapsed_time = System.currentTimeMillis() - loadStartTime;
        // Zeroing marks this timer as stopped, so the next measurement needs a fresh startLoad.
        loadStartTime = 0;
        RnEventDispatcher.dispatch(trackInfo.type, trackInfo.toMap());
    }

    public void startLoad() {
        loadStartTime = System.currentTimeMillis();
    }

    public void endRender(@NonNull TrackInfo trackInfo) {
        trackInfo.elapsed_time = System.currentTimeMillis() - renderStartTime;
        renderStartTime = 0;
        RnEventDispatcher.dispatch(trackInfo.type, trackInfo.toMap());
    }

    public void startRender() {
        renderStartTime = System.currentTimeMillis();
    }

    public void endPage(@NonNull TrackInfo trackInfo) {
        trackInfo.elapsed_time = System.currentTimeMillis() - pageStartTime;
        pageStartTime = 0;
        RnEventDispatcher.dispatch(trackInfo.type, trackInfo.toMap());
    }

    public void startPage() {
        pageStartTime = System.currentTimeMillis();
    }

}

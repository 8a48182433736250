/*
 * Base for tracking tasks. On the calling thread, the constructor gathers caller values, global
 * extras and device, network and page context into one data map. run is executed later on a queue
 * thread: it lets the subclass add its own keys through addMetrics and then stores the record
 * through TrackRepository.
 */
package com.brivitro.framework.zmas.cat.task;

import android.text.TextUtils;

import app.page.ActivityTracker;

import com.brivitro.framework.zmas.base.util.AppInfoUtils;
import com.brivitro.framework.zmas.base.util.DeviceInfoUtils;
import com.brivitro.framework.zmas.base.util.NetworkUtils;
import com.brivitro.framework.zmas.cat.CatTracker;
import com.brivitro.framework.zmas.cat.db.TrackRepository;

import java.util.HashMap;
import java.util.Map;

abstract class BaseTask implements Runnable {
    protected final String defaultModule = "_default";
    protected final String moduleId;
    protected final String messageId;
    protected final String type;
    protected final Map<String, Object> data;

    public BaseTask(String moduleId, String messageId, String type, Map<String, Object> kvMap) {
        // Null or empty module ids become "_default".
        this.moduleId = TextUtils.isEmpty(moduleId) ? defaultModule : moduleId;
        this.messageId = messageId;
        this.type = type;
        data = new HashMap<>();
        if (kvMap == null) {
            kvMap = new HashMap<>();
        }
        // When the caller passes a map, the extras are merged into that same map, so the caller's
        // map is changed and extras win over caller keys of the same name.
        Map<String, Object> extras = CatTracker.getInstance().getExtras();
        if (extras != null) {
            kvMap.putAll(extras);
        }
        data.putAll(kvMap);
        // The fixed keys below overwrite any same-named caller or extra key; for example, a
        // caller's "path" is replaced by the recent pages path.
        data.put("path", ActivityTracker.getInstance().getRecentPagesPath());
        data.put("userId", CatTracker.getInstance().getReferrer());
        data.put("userName", CatTracker.getInstance().getChannel());
        data.put("moduleId", this.moduleId);
        data.put("net", NetworkUtils.getNetworkType());
        data.put("systemVersion", AppInfoUtils.getSystemVersion());
        data.put("device", DeviceInfoUtils.getDeviceName());
        data.put("deviceId", DeviceInfoUtils.getDeviceId());
        data.put("appKey", CatTracker.getInstance().getCurrentPage());
        data.put("channel", CatTracker.getInstance().getModuleId());
    }

    @Override
    public void run() {
        // Subclass keys are written last, so they override the shared keys set in the constructor.
        addMetrics(data);
        TrackRepository.getInstance().addTrack(moduleId, type, messageId, data);
    }


    abstract void addMetrics(Map<String, Object> data);
}

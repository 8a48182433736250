/*
 * Describes one tracking event for an RN page. The static factories set the type code, url, module
 * and version; the failure factories also set success to false and a reason. elapsed_time stays 0
 * unless a caller assigns it. toMap flattens the event into a map for reporting.
 */
package com.brivitro.framework.zrn.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

@Keep
public class TrackInfo {

    /**
     * Render success and render failure share TYPE_PAGE_RENDER and differ only in success. Loading
     * uses two separate codes.
     */
    public static final int TYPE_PAGE_VIEW = 1;
    public static final int TYPE_PAGE_RENDER = 2;
    public static final int TYPE_LOAD_SUCCESS = 3;
    public static final int TYPE_LOAD_FAILED = 4;

    public int type;
    public String url;
    public String module;
    public String version;
    public String platform = "Android";
    public long elapsed_time;
    /**
     * Only pageRenderFail and loadFail set this to false.
     */
    public boolean success = true;
    public String reason;

    @NonNull
    public static TrackInfo pageView(String url, String module, String version) {
        TrackInfo info = new TrackInfo();
        info.type = TYPE_PAGE_VIEW;
        info.url = url;
        info.module = module;
        info.version = version;
        return info;
    }

    @NonNull
    public static TrackInfo pageRenderSuccess(String url, String module, String version) {
        TrackInfo info = new TrackInfo();
        info.type = TYPE_PAGE_RENDER;
        info.url = url;
        info.module = module;
        info.version = version;
        return info;
    }

    @NonNull
    public static TrackInfo pageRenderFail(String url, String module, String version, String reason) {
        TrackInfo info = new TrackInfo();
        // Same type as pageRenderSuccess; success = false and reason mark the failure.
        info.type = TYPE_PAGE_RENDER;
        info.url = url;
        info.module = module;
        info.version = version;
        info.success = false;
        info.reason = reason;
        return info;
    }

    @NonNull
    public static TrackInfo loadSuccess(String url, String module, String version) {
        TrackInfo info = new TrackInfo();
        info.type = TYPE_LOAD_SUCCESS;
        info.url = url;
        info.module = module;
        info.version = version;
        return info;
    }

    @NonNull
    public static TrackInfo loadFail(String url, String module, String version, String reason) {
        TrackInfo info = new TrackInfo();
        info.type = TYPE_LOAD_FAILED;
        info.url = url;
        info.module = module;
        info.version = version;
        info.success = false;
        info.reason = reason;
        return info;
    }

    @NonNull
    public Map<String, Object> toMap() {
        // type is not put into the map, so receivers see only the url, module, version, platform,
        // timing, success and reason keys.
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("module", module);
        map.put("version", version);
        map.put("platform", platform);
        // Autoboxed to Long, and success below to Boolean.
        map.put("elapsed_time", elapsed_time);
        map.put("success", success);
        // A null reason becomes "", so successful events report an empty string.
        map.put("reason", reason == null ? "" : reason);
        return map;
    }

    @NonNull
    @Override
    public String toString() {
        return "TrackInfo{" +
                "type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", module='" + module + '\'' +
                ", version='" + version + '\'' +
                ", platform='" + platform + '\'' +
                ", elapsed_time='" + elapsed_time + '\'' +
                ", success='" + success + '\'' +
                ", reason='" + reason + '\'' +
                '}';
    }
}

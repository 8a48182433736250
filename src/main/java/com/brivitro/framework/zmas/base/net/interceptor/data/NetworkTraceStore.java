/*
 * Process-wide singleton that maps a trace id to its NetworkTraceBean, creating the bean on the
 * first lookup so every caller using the same id shares one record; nothing in this class removes
 * a record.
 */
package com.brivitro.framework.zmas.base.net.interceptor.data;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按请求 id 保存每次请求的事件记录
 */
public class NetworkTraceStore {

    private static final NetworkTraceStore INSTANCE = new NetworkTraceStore();
    /**
     * Concurrent map so several threads can look up and add entries; the keys are always non-empty
     * trace ids.
     */
    private final Map<String, NetworkTraceBean> traceBeans = new ConcurrentHashMap<>();

    private NetworkTraceStore() {
    }

    public static NetworkTraceStore getInstance() {
        return INSTANCE;
    }

    /**
     * 取该 id 的记录，首次取时新建；id 为空时返回 null
     */
    public NetworkTraceBean getTraceBean(String traceId) {
        if (TextUtils.isEmpty(traceId)) {
            return null;
        }
        NetworkTraceBean bean = traceBeans.get(traceId);
        if (bean == null) {
            bean = new NetworkTraceBean();
            traceBeans.put(traceId, bean);
        }
        return bean;
    }
}

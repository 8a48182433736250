/*
 * Records startup time under type "startup" and messageId "Startup". The appKey argument becomes
 * the moduleId, and an empty one falls back to "_default".
 */
package com.brivitro.framework.zmas.cat.task;

import java.util.Map;

/**
 * 启动耗时事件
 */
public class NamedStartupTask extends BaseTask {
    private static final String TYPE_STARTUP = "startup";
    private final long startupTime;

    public NamedStartupTask(String appKey, long startupTime) {
        super(appKey, "Startup", TYPE_STARTUP, null);
        this.startupTime = startupTime;
    }

    @Override
    void addMetrics(Map<String, Object> data) {
        data.put("startupTime", startupTime);
    }
}

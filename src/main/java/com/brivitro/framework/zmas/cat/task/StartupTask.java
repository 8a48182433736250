/*
 * Records startup time with no module, so it goes under "_default", with messageId "Startup" and
 * type "startup", adding "startupTime" when run.
 */
package com.brivitro.framework.zmas.cat.task;

import java.util.Map;

/**
 * 启动耗时事件
 */
public class StartupTask extends BaseTask {
    private static final String TYPE_STARTUP = "startup";
    private final long startupTime;

    public StartupTask( long startupTime) {
        super(null, "Startup", TYPE_STARTUP, null);
        this.startupTime = startupTime;
    }

    @Override
    void addMetrics(Map<String, Object> data) {
        data.put("startupTime", startupTime);
    }
}

/*
 * Records an app start with module "_default", messageId "Start" and type "start", carrying only
 * the shared keys.
 */
package com.brivitro.framework.zmas.cat.task;

import java.util.Map;

/**
 * 启动事件
 */
public class StartTask extends BaseTask {
    private static final String TYPE_START = "start";

    public StartTask() {
        super(null, "Start", TYPE_START, null);
    }

    @Override
    void addMetrics(Map<String, Object> data) {

    }
}

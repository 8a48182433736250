/*
 * Like the unnamed duration task, but the appKey argument becomes the moduleId and the "moduleId"
 * data key; a null or empty appKey falls back to "_default".
 */
package com.brivitro.framework.zmas.cat.task;

import java.util.Map;

/**
 * 耗时事件
 */
public class NamedDurationTask extends BaseTask {
    private static final String TYPE_DURATION = "duration";
    private final long durationTime;

    public NamedDurationTask(String appKey, long durationTime) {
        super(appKey, "Duration", TYPE_DURATION, null);
        this.durationTime = durationTime;
    }

    @Override
    void addMetrics(Map<String, Object> data) {
        data.put("durationTime", durationTime);
    }
}

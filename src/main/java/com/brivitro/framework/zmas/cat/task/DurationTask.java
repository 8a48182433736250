/*
 * Records a duration with no module, so it goes under "_default", with messageId "Duration" and
 * type "duration", adding "durationTime" when run.
 */
package com.brivitro.framework.zmas.cat.task;

import java.util.Map;

/**
 * 耗时事件
 */
public class DurationTask extends BaseTask {
    private static final String TYPE_DURATION = "duration";
    private final long durationTime;

    public DurationTask(long durationTime) {
        super(null, "Duration", TYPE_DURATION, null);
        this.durationTime = durationTime;
    }

    @Override
    void addMetrics(Map<String, Object> data) {
        data.put("durationTime", durationTime);
    }
}

/*
 * Records an FPS sample. messageId and type are both "fps", and the value is added under
 * "metricValue" when the task runs.
 */
package com.brivitro.framework.zmas.cat.task;

import java.util.Map;

/**
 * fps
 */
public class FpsTask extends BaseTask {
    private final float metricValue;

    public FpsTask(String moduleId,float metricValue,  Map<String, Object> kvMap) {
        super(moduleId, "fps", "fps",  kvMap);
        this.metricValue = metricValue;
    }

    @Override
    void addMetrics(Map<String, Object> data) {
        data.put("metricValue", metricValue);
    }
}

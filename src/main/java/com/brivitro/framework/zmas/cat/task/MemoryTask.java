/*
 * Records a memory sample. messageId and type are both "memory", and the value is added under
 * "metricValue" when the task runs.
 */
package com.brivitro.framework.zmas.cat.task;

import java.util.Map;

/**
 * 内存采集
 */
public class MemoryTask extends BaseTask {
    private final float metricValue;

    public MemoryTask(String moduleId,float metricValue,  Map<String, Object> kvMap) {
        super(moduleId, "memory", "memory",  kvMap);
        this.metricValue = metricValue;
    }

    @Override
    void addMetrics(Map<String, Object> data) {
        data.put("metricValue", metricValue);
    }
}

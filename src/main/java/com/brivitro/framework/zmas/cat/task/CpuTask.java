/*
 * Records a CPU sample. messageId and type are both "cpu", and the value is added under
 * "metricValue" when the task runs.
 */
package com.brivitro.framework.zmas.cat.task;

import java.util.Map;

/**
 * CPU采集
 */
public class CpuTask extends BaseTask {
    private final float metricValue;

    public CpuTask(String moduleId,float metricValue,  Map<String, Object> kvMap) {
        super(moduleId, "cpu", "cpu",  kvMap);
        this.metricValue = metricValue;
    }

    @Override
    void addMetrics(Map<String, Object> data) {
        data.put("metricValue", metricValue);
    }
}

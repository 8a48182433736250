/*
 * Records a crash with type "crash" and the caller's messageId, adding no keys beyond the shared
 * ones.
 */
package com.brivitro.framework.zmas.cat.task;

import java.util.Map;

/**
 * 异常
 */
public class CrashTask extends BaseTask {
    public CrashTask(String moduleId, String messageId,  Map<String, Object> kvMap) {
        super(moduleId, messageId, "crash", kvMap);
    }

    @Override
    void addMetrics(Map<String, Object> data) {

    }
}

/*
 * Records a custom event of type "custom". pageName is written under "pageName" at run time, which
 * overrides any "pageName" from the caller's map.
 */
package com.brivitro.framework.zmas.cat.task;

import java.util.Map;

/**
 * 自定义事件上报
 */
public class CustomTask extends BaseTask {
    private static final String TYPE_CUSTOM = "custom";
    private final String pageName;

    public CustomTask(String moduleId, String messageId, String pageName,  Map<String, Object> kvMap) {
        super(moduleId, messageId, TYPE_CUSTOM,  kvMap);
        this.pageName = pageName;
    }

    @Override
    void addMetrics(Map<String, Object> data) {
        data.put("pageName", pageName);
    }
}

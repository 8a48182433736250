/*
 * Records a named event of type "event". eventName doubles as the messageId and is also written
 * under "eventName", with pageName under "pageName". Both override same-named keys from the
 * caller's map.
 */
package com.brivitro.framework.zmas.cat.task;

import java.util.Map;

/**
 * 事件上报
 */
public class EventTask extends BaseTask {
    private static final String TYPE_EVENT = "event";
    private final String eventName;
    private final String pageName;

    public EventTask(String eventName, String moduleId, String pageName, Map<String, Object> kvMap) {
        super(moduleId, eventName, TYPE_EVENT,  kvMap);
        this.eventName = eventName;
        this.pageName = pageName;
    }

    @Override
    void addMetrics(Map<String, Object> data) {
        data.put("eventName", eventName);
        data.put("pageName", pageName);
    }
}

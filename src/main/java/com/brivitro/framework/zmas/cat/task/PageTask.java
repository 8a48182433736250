/*
 * Records a page visit of type "page". The page name becomes the messageId and is written back
 * under "pageName", together with "portTime", when the task runs.
 */
package com.brivitro.framework.zmas.cat.task;

import java.util.Map;

/**
 * 页面事件
 */
public class PageTask extends BaseTask {
    private static final String TYPE_PAGE = "page";
    private final long portTime;

    public PageTask(String moduleId, String pageName, long portTime, Map<String, Object> kvMap) {
        super(moduleId, pageName, TYPE_PAGE, kvMap);
        this.portTime = portTime;
    }

    @Override
    void addMetrics(Map<String, Object> data) {
        data.put("portTime", portTime);
        data.put("pageName", messageId);
    }
}

/*
 * Reports one page visit of the active session. The page name and current time are nested with the
 * app key and session id, kept in the session's history, and sent asynchronously to the report
 * endpoint, with the outcome only logged.
 */
package com.brivitro.framework.zmas.test;

import app.network.response.ResponseHandler;
import app.page.PageRegistry;
import com.brivitro.framework.network.NetworkClient;
import com.brivitro.framework.zmas.base.net.NetworkInit;
import com.brivitro.framework.zmas.base.net.bean.Response;
import com.brivitro.framework.zmas.base.util.JsonUtil;
import com.brivitro.framework.zmas.base.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class PageReportTask implements Runnable {

    private static final String EVENT_KEY = "event";
    private static final String TYPE_TEST = "test";
    private final long id;
    private final String appKey, pageName;
    public PageReportTask(String appKey, long id, String pageName) {
        this.appKey = appKey;
        this.id = id;
        // The raw name and a fallback label both go to PageRegistry, so the stored name is
        // whatever it resolves to.
        this.pageName = PageRegistry.getInstance().resolvePageName(pageName, "页面");
    }


    @Override
    public void run() {
        Map<String, Object> body = new HashMap<>(3);
        body.put("appKey", appKey);
        body.put("type", TYPE_TEST);

        Map<String, Object> content = new HashMap<>(3);
        content.put("appKey", appKey);
        content.put("id", id);
        Map<String, Object> event = new HashMap<>(2);
        event.put("page", pageName);
        event.put("time", System.currentTimeMillis());
        content.put(EVENT_KEY, event);

        // The same content map stays in memory for the history file that SessionManager writes on
        // stop.
        SessionManager.getInstance().addRecord(content);
        // content is serialized here and body again below, so the server receives content as a
        // JSON string inside the outer JSON object.
        body.put("content", JsonUtil.toJson(content));

        NetworkClient.post().url(NetworkInit.baseUrl + "/ws/post")
                .content(JsonUtil.toJson(body))
                .enqueue(new ResponseHandler<Response<Object>>() {
                    @Override
                    public void onFailure(Exception e) {
                        Logger.error("Lego_ZMAS_ZTest", "页面上报异常：" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Response<Object> response) {
                        Logger.info("Lego_ZMAS_ZTest", "页面上报成功");
                    }
                });
    }
}

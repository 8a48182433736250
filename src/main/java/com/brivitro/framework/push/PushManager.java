/*
 * Process-wide push state. init keeps the application context, reads appKey from manifest
 * meta-data and takes appName from the package name. The three vendor setters all overwrite one
 * regId field, so the last channel to register wins. The API service is created on first use
 * against BASE_URL and is shared by PushClient's requests and the event reports here, which all
 * run on ThreadUtils' single worker thread.
 */
package com.brivitro.framework.push;

import android.content.Context;

import com.brivitro.framework.push.base.bean.NotificationOptions;
import com.brivitro.framework.push.base.utils.AppInfoUtils;
import com.brivitro.framework.push.base.utils.PushUtils;
import com.brivitro.framework.tools.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import push.callback.PushClickHandler;

/**
 * 推送核心状态：Context、应用标识、各渠道注册 id、点击处理与通知配置
 */
public class PushManager {

    /**
     * Static and overwritten by every init call, so appKey and appName hold the last values read,
     * or "" before init.
     */
    public static String appKey = "";

    public static String appName = "";

    /**
     * 推送服务地址
     */
    private static final String BASE_URL = System.getProperty("backend.baseUrl", "https://push.company.example");

    private static final PushManager INSTANCE = new PushManager();

    private Context context;

    private String regId;

    private String userId;

    private PushClickHandler pushClickHandler;

    private PushApiService apiService;

    private final HashMap<Integer, String> soundChannelMap = new HashMap<>();

    private final List<NotificationOptions> notificationOptions = new ArrayList<>();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * 保存 Context，并从 meta-data 读取应用标识
     */
    public void init(Context context) {
        // Keeps the application context rather than the one passed, so an Activity passed in is
        // not held.
        this.context = context.getApplicationContext();
        appKey = AppInfoUtils.getMetaDataString(this.context, "LEGO_PUSH_APPKEY");
        appName = this.context.getPackageName();
    }

    public Context getContext() {
        return context;
    }

    /**
     * 小米渠道注册成功
     */
    public void setToken(String token) {
        saveRegId(token);
    }

    /**
     * OPPO 渠道注册成功
     */
    public void setRegisterId(String registerId) {
        saveRegId(registerId);
    }

    /**
     * vivo 渠道注册成功
     */
    public void setRegId(String regId) {
        saveRegId(regId);
    }

    private void saveRegId(String regId) {
        PushLog.log("PushManager, register id=" + regId);
        // Kept only in memory; nothing here persists it.
        this.regId = regId;
    }

    public String getRegId() {
        return regId;
    }

    /**
     * MQTT 的 clientId 即设备 id（绑定标签、清除通知、上报事件时带的 deviceId），推送服务据此找到设备
     */
    public String getClientId() {
        return PushUtils.getDeviceId();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public PushClickHandler getPushClickHandler() {
        return pushClickHandler;
    }

    public void setPushClickHandler(PushClickHandler handler) {
        this.pushClickHandler = handler;
    }

    /**
     * Returns the live map and list, not copies, so callers change PushManager's state through
     * them.
     */
    public HashMap<Integer, String> getSoundChannelMap() {
        return soundChannelMap;
    }

    public List<NotificationOptions> getNotificationOptions() {
        return notificationOptions;
    }

    /**
     * 推送服务接口，首次使用时创建
     */
    public synchronized PushApiService getApiService() {
        // synchronized so two threads arriving at once still create and share a single instance.
        if (apiService == null) {
            apiService = new PushApiService(BASE_URL);
        }
        return apiService;
    }

    /**
     * 上报消息事件(如 2 为点击)，在工作线程发送，失败只记日志
     */
    public void reportMessageEvent(final String msgId, final String brandTraceId, final int event, final String channel) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> body = new HashMap<>();
                    body.put("msgId", msgId);
                    body.put("brandTraceId", brandTraceId);
                    body.put("event", event);
                    body.put("channel", channel);
                    body.put("deviceId", PushUtils.getDeviceId());
                    // The response is not checked; only an exception is logged, and the event is
                    // not sent again.
                    getApiService().post("/message/event", body);
                } catch (Exception e) {
                    PushLog.error("PushManager, reportMessageEvent failed " + e.getMessage());
                }
            }
        });
    }

    /**
     * MQTT 连接失败后的最大重试次数
     */
    public int getMaxRetryCount() {
        // Fixed value, not read from configuration.
        return 5;
    }

    /**
     * MQTT 重连间隔，单位秒
     */
    public int getReconnectInterval() {
        return 10;
    }
}

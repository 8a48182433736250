/*
 * Entry point for push. init first hands the application to PushManager, then optionally starts
 * one vendor channel picked from the device manufacturer, then optionally creates the notification
 * channel and opens MQTT, remembering that MQTT is on so reset can reconnect it later.
 * clearNotification works locally. requestClearNotification and bindTags send requests through
 * PushManager's API service on ThreadUtils' single worker thread, and their callbacks run on that
 * thread. Call setDebug before init, because the flag is copied into channels when they are built.
 */
package com.brivitro.framework.push;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.brivitro.framework.push.base.PushChannel;
import com.brivitro.framework.push.base.bean.PushRegister;
import com.brivitro.framework.push.base.utils.PushUtils;
import com.brivitro.framework.tools.ThreadUtils;
import com.brivitro.mqtt.push.MqttManager;
import com.brivitro.mqtt.push.MqttPush;
import com.brivitro.oppo.push.OppoPush;
import com.brivitro.vivo.push.VivoPushProvider;
import com.brivitro.xiaomi.push.XiaomiPush;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.push.JPushProvider;
import callback.ActionCallback;
import callback.UserTagCallback;

/**
 * 推送入口: 初始化厂商通道与 MQTT 长连接，重置连接，清除通知，绑定用户标签
 */
public class PushClient {

    private static final PushClient INSTANCE = new PushClient();

    /**
     * Passed by value to each channel and to MqttPush when init builds them, so changing it after
     * init does not reach them.
     */
    private boolean debug;
    /**
     * Set only by init when mqttPush is true and never cleared, so reset does nothing unless that
     * has happened.
     */
    private boolean mqttEnabled;

    private PushClient() {
    }

    public static PushClient getInstance() {
        return INSTANCE;
    }

    public PushClient setDebug(boolean debug) {
        this.debug = debug;
        PushLog.setDebug(debug);
        return this;
    }

    /**
     * @param vendorPush 按手机厂商注册系统推送通道: 小米、OPPO、vivo，其它机型用极光
     * @param mqttPush   建立自有的 MQTT 长连接
     */
    public void init(Application application, boolean vendorPush, boolean mqttPush) {
        PushLog.log("PushClient, init vendorPush=" + vendorPush + " mqttPush=" + mqttPush);
        // Runs first so the context and appKey in PushManager exist before any channel or MQTT
        // client is created.
        PushManager.getInstance().init(application);
        if (vendorPush) {
            PushChannel channel = vendorChannel(application);
            if (channel != null) {
                // The boolean from init is ignored, so a channel that reports false changes
                // nothing else in this flow.
                channel.init();
            }
        }
        if (mqttPush) {
            mqttEnabled = true;
            // Runs before MqttPush starts, so the channel exists before any message can arrive.
            createChannel(application);
            new MqttPush(application, debug).init();
            MqttManager.getInstance().connect();
        }
    }

    /**
     * MQTT 通知所用的渠道 zpush(mqtt NotificationHelper 的默认渠道)，API 26 起须先创建才会显示
     */
    private void createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // Creating a channel whose id already exists makes no second channel, so calling
                // init again is harmless here.
                manager.createNotificationChannel(new NotificationChannel("zpush", "推送消息", NotificationManager.IMPORTANCE_HIGH));
            }
        }
    }

    private PushChannel vendorChannel(Application application) {
        // Locale.ROOT keeps the match independent of the device language; a null manufacturer
        // becomes "" and falls through to the default.
        String brand = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        // Substring checks run in order; e.g. "Redmi" lowercases to "redmi" and picks XiaomiPush.
        // A brand matching no list gets JPushProvider, so a channel is always returned.
        if (brand.contains("xiaomi") || brand.contains("redmi")) {
            return new XiaomiPush(application, debug);
        } else if (brand.contains("oppo") || brand.contains("oneplus") || brand.contains("realme")) {
            return new OppoPush(application, debug);
        } else if (brand.contains("vivo")) {
            return new VivoPushProvider(application, debug);
        }
        return new JPushProvider(application, debug);
    }

    /**
     * 用户变化后重新建立 MQTT 连接，按新的身份接收推送。未连上时(正在连接或等待重连)只再连一次：
     * 此时断开会摘下正在建立的连接的回调，而它连上时又撤掉随后排队的重连，推送便收不到
     */
    public void reset() {
        PushLog.log("PushClient, reset");
        // Without MQTT enabled by init this only logs; vendor channels are never touched by reset.
        if (mqttEnabled) {
            if (MqttManager.getInstance().isConnected()) {
                MqttManager.getInstance().disconnect();
            }
            MqttManager.getInstance().connect();
        }
    }

    /**
     * Removes only the notification shown on this device; the server is not told, which is what
     * requestClearNotification is for.
     */
    public void clearNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }

    /**
     * 请求服务端把这条通知记为已清除；结果在工作线程回调
     */
    public void requestClearNotification(final int id, final ActionCallback callback) {
        // Queues behind any earlier task on the shared single worker thread; callback must be
        // non-null and is called on that thread.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> body = new HashMap<>();
                    body.put("notifyId", id);
                    body.put("deviceId", PushUtils.getDeviceId());
                    String result = PushManager.getInstance().getApiService().post("/notification/clear", body);
                    // Success is judged on the raw response text; otherwise that text, or the
                    // exception message (possibly null), goes to onFailure.
                    if (PushApiService.isSuccess(result)) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(result);
                    }
                } catch (Exception e) {
                    callback.onFailure(e.getMessage());
                }
            }
        });
    }

    /**
     * 以 callback 给出的用户标识绑定标签；结果在工作线程回调
     */
    public void bindTags(final List<String> tags, final UserTagCallback callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // regId is whatever the last vendor channel to register stored, and is null if
                // none has.
                PushRegister register = new PushRegister(PushManager.getInstance().getRegId());
                register.userId = callback.getUserIdentity();
                register.tags.addAll(tags);
                // Stored before the request, so the user id stays updated even if binding fails;
                // tags must not be null because they are copied outside the try.
                PushManager.getInstance().setUserId(register.userId);
                try {
                    String result = PushManager.getInstance().getApiService().post("/tags/bind", register);
                    if (PushApiService.isSuccess(result)) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(result);
                    }
                } catch (Exception e) {
                    callback.onFailure(e.getMessage());
                }
            }
        });
    }
}

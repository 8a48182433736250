/*
 * Process-wide singleton that keeps an MQTT push connection alive through MqttConnectCenter. All
 * connect attempts run one at a time on a single background worker. Each attempt requests a fresh
 * token from the API service, builds the server URI and connects while blocking that worker.
 * Failures and lost connections go through scheduleReconnect, which caps consecutive retries and
 * spaces them by the configured interval. The volatile flags needRetry, isConnecting and enabled
 * gate every entry point. init must be called before connect or tryConnect do anything.
 */
package com.brivitro.mqtt.push;

import android.annotation.SuppressLint;
import android.content.Context;

import com.brivitro.framework.push.PushLog;
import com.brivitro.framework.push.PushManager;
import com.brivitro.framework.push.base.bean.mqtt.MqttTokenResp;
import com.brivitro.framework.push.base.bean.mqtt.RequestToken;
import com.brivitro.framework.tools.BackgroundWorker;
import com.brivitro.framework.tools.NetworkUtils;
import com.brivitro.framework.tools.ThreadUtils;

/**
 * MQTT 连接管理器
 */
public class MqttManager {

    @SuppressLint("StaticFieldLeak")
    private static final MqttManager INSTANCE = new MqttManager();

    /**
     * A single worker, so a posted reconnectTask never runs alongside another one.
     */
    private final BackgroundWorker workThread = BackgroundWorker.create("lego_push_work_thread");
    private final MqttConnectCenter connectCenter = new MqttConnectCenter();
    private final MessageFilter messageFilter = new MessageFilter();
    private Context context;
    private boolean useWs;
    /**
     * Set to true at the start of an attempt and cleared by the success or failure callback or by
     * the catch block. While it is true, new attempts are turned away.
     */
    private volatile Boolean isConnecting = false;
    /**
     * Only disconnect sets this to false, which stops all retry paths. connect sets it back to
     * true.
     */
    private volatile Boolean needRetry = true;
    private volatile Boolean enabled = false;
    /**
     * Counts the retries scheduled since the last success or since the last explicit connect or
     * tryConnect.
     */
    private volatile int retryCount = 0;
    private MessageListener messageListener;

    private String buildServerUri(MqttTokenResp tokenResp) {
        return (useWs ? "ws://" : "wss://") + tokenResp.getIp()
                + ":" + tokenResp.getPort() + "/mqtt?appKey=" + PushManager.appKey + "&isPush=true";
    }

    public static MqttManager getInstance() {
        return INSTANCE;
    }

    /**
     * 延迟条件重连
     */
    private void scheduleReconnect() {
        // The checks run through ThreadUtils, and the delayed attempt itself is posted to
        // workThread.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (!needRetry) {
                    PushLog.log("MqttManager, reConnect called but not need retry");
                    return;
                }
                if (isConnecting) {
                    PushLog.log("MqttManager, reConnect called but isConnecting");
                    return;
                }
                int maxRetryCount = PushManager.getInstance().getMaxRetryCount();
                // With a maximum of 3, retries 1 to 3 are posted. The 4th call finds retryCount at
                // 3, resets it to 0 and schedules nothing, so a later call, such as one after a
                // lost connection, starts a new series of 3.
                if (retryCount >= maxRetryCount) {
                    PushLog.log("MqttManager, reConnect called but retryCount>" + maxRetryCount);
                    retryCount = 0;
                    return;
                }
                retryCount++;
                int reconnectInterval = PushManager.getInstance().getReconnectInterval();
                PushLog.log("MqttManager, reConnect called reconnectInterval="
                        + reconnectInterval + " seconds retryCount=" + retryCount);
                // The interval is given in seconds, so 5 becomes a delay of 5000 ms.
                workThread.postDelayed(reconnectTask, reconnectInterval * 1000);
            }
        });
    }

    private final Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            // enabled becomes true as soon as an attempt runs, even if it then stops at one of the
            // checks below.
            if (!enabled) {
                enabled = true;
            }
            if (!needRetry) {
                PushLog.log("MqttManager, run connect but not need retry");
                return;
            }
            if (isConnecting) {
                PushLog.log("MqttManager, run connect but isConnecting");
                return;
            }
            // Without a network, the attempt ends and no retry is scheduled. A new attempt then
            // needs tryConnect, connect or a lost-connection event.
            if (!NetworkUtils.isConnected()) {
                PushLog.log("MqttManager, run connect but no network");
                return;
            }
            PushLog.log("MqttManager, run connect");
            isConnecting = true;
            try {
                RequestToken token = RequestToken.create();
                // The token response supplies the host, port, client id, user id and token. If
                // this request throws, the catch block clears isConnecting and schedules a retry.
                MqttTokenResp mqttTokenResp = PushManager.getInstance().getApiService().requestMqttToken(token);
                // connectCenter calls this listener from inside connect, on this worker thread,
                // before connect returns.
                connectCenter.connect(context, buildServerUri(mqttTokenResp), mqttTokenResp.getClientId(), mqttTokenResp.getUserId(), mqttTokenResp.getToken(), new ConnectListener() {
                    @Override
                    public void onSuccess(boolean isReconnect) {
                        PushLog.log("MqttManager, connect success");
                        // Drops any retry that was posted while this attempt was in progress.
                        workThread.removeCallback(reconnectTask);
                        isConnecting = false;
                        retryCount = 0;
                    }

                    @Override
                    public void onFailure(String message) {
                        PushLog.log("MqttManager, connect failure message=" + message);
                        // The failure is ignored once isConnecting is already false, for example
                        // after disconnect cleared it, so that a second failure report does not
                        // schedule another retry.
                        if (!isConnecting) {
                            PushLog.log("MqttManager, connect failure but repeat callback");
                            return;
                        }
                        workThread.removeCallback(reconnectTask);
                        isConnecting = false;
                        scheduleReconnect();
                    }
                });
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                isConnecting = false;
                PushLog.log("MqttManager, connect failure message=" + throwable.getMessage());
                scheduleReconnect();
            }
        }
    };

    private MqttManager() {
        // A lost connection enters the same capped retry path as a failed attempt, and each
        // incoming message is handed to whatever listener is set at that moment.
        connectCenter.setConnectionLostListener(new ConnectionLostListener() {
            @Override
            public void reconnect() {
                scheduleReconnect();
            }
        });
        connectCenter.setMessageListener(new MessageListener() {
            @Override
            public void onMessage(String message) {
                if (messageListener != null) {
                    messageListener.onMessage(message);
                }
            }
        });
    }

    /**
     * 当前实例是否已初始化
     */
    public boolean isInitialized() {
        // Both connect and tryConnect return early until init has stored a context.
        return context != null;
    }

    /**
     * 消息唯一id是否已缓存
     * @param messageId 消息唯一id
     * @return true：已缓存
     */
    public boolean isMessageReceived(String messageId) {
        return messageFilter.contains(messageId);
    }

    /**
     * 是否已连接 MQTT 服务
     * @return true：已连接
     */
    public boolean isConnected() {
        return connectCenter.isConnected();
    }

    /**
     * 是否已开启 MQTT
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 记录消息ID以用于重复消息校验
     * @param messageId 消息唯一id
     */
    public void recordMessageId(String messageId) {
        messageFilter.add(messageId);
    }

    /**
     * 设置消息监听
     */
    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * 尝试连接
     */
    public void tryConnect() {
        // Unlike connect, this respects a needRetry of false left by disconnect and does nothing
        // when already connected, so it cannot undo an explicit disconnect.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    PushLog.log("MqttManager, tryConnect called but not initialized");
                    return;
                }
                if (!needRetry) {
                    PushLog.log("MqttManager, tryConnect called but not need retry");
                    return;
                }
                if (isConnecting) {
                    PushLog.log("MqttManager, tryConnect called but isConnecting");
                    return;
                }
                if (isConnected()) {
                    PushLog.log("MqttManager, tryConnect called but isConnected");
                    return;
                }
                PushLog.log("MqttManager, tryConnect called");
                retryCount = 0;
                workThread.post(reconnectTask);
            }
        });
    }

    /**
     * 连接
     */
    public void connect() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    PushLog.log("MqttManager, connect called but not initialized");
                    return;
                }
                PushLog.log("MqttManager, connect called");
                // Clears the effect of an earlier disconnect and starts a new retry series.
                needRetry = true;
                retryCount = 0;
                workThread.post(reconnectTask);
            }
        });
    }

    /**
     * 关闭连接
     */
    public void disconnect() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                PushLog.log("MqttManager, disconnect called");
                // The flags are set first, so a task that is already queued or scheduled sees
                // needRetry false and stops. A pending delayed attempt is also removed before the
                // client is closed.
                needRetry = false;
                isConnecting = false;
                enabled = false;
                workThread.removeCallback(reconnectTask);
                connectCenter.disconnect();
            }
        });
    }

    /**
     * 初始化
     */
    public synchronized void init(Context context, boolean useWs) {
        // Only the application context is stored, because the static singleton keeps it for the
        // life of the process.
        this.context = context.getApplicationContext();
        this.useWs = useWs;
    }

}

/*
 * Owns a single Paho asynchronous MQTT client and drives it synchronously. connect either reuses
 * the current client or replaces it when any connection parameter has changed. It then blocks
 * until the connect attempt ends and reports the outcome through the given ConnectListener. One
 * shared callback forwards each payload to the MessageListener and passes a lost connection to the
 * ConnectionLostListener, because the client never reconnects by itself. connect has to run off
 * the main thread, and disconnect drops the client so that the next connect builds a new one.
 */
package com.brivitro.mqtt.push;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.brivitro.framework.push.PushLog;
import com.brivitro.framework.tools.NetworkUtils;

import java.io.File;

import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

/**
 * 连接管理类，处理与服务建立连接
 */
class MqttConnectCenter {

    /**
     * Given in seconds. It is the connect timeout, and it becomes 10,000 ms when used as the
     * disconnect wait in releaseClient.
     */
    private static final int CONNECTION_TIMEOUT = 10;
    private static final int KEEP_ALIVE_INTERVAL = 20;
    private MqttAsyncClient mqttClient;
    private String serverUri;
    private String clientId;
    private String userName;
    private String password;
    private ConnectionLostListener connectionLostListener;
    private MessageListener messageListener;

    public MqttConnectCenter() {
    }

    /**
     * 监听连接信息是否变化
     *
     * @param serverURI 当前连接参数
     * @param clientId  客户端 id
     * @param userName  userId
     * @param password  token
     * @return true连接参数已变化
     */
    private boolean isConnectionChanged(String serverURI, String clientId, String userName, String password) {
        // TextUtils.equals counts two nulls as equal. A change in any one of the four values,
        // including a refreshed token, forces a new client.
        return !TextUtils.equals(serverURI, this.serverUri)
                || !TextUtils.equals(clientId, this.clientId)
                || !TextUtils.equals(userName, this.userName)
                || !TextUtils.equals(password, this.password);
    }

    /**
     * 保存当前连接参数
     *
     * @param serverURI 当前连接参数
     * @param clientId  客户端 id
     * @param userName  userId
     * @param password  token
     */
    private void saveConnectionParams(String serverURI, String clientId, String userName, String password) {
        this.serverUri = serverURI;
        this.clientId = clientId;
        this.userName = userName;
        this.password = password;
    }

    /**
     * 连接
     *
     * @param context    Context
     * @param serverURI  服务地址
     * @param clientId   客户端 id
     * @param userName   userId
     * @param password   token
     * @param connectCb  监听器
     */
    @WorkerThread
    public void connect(Context context, String serverURI, String clientId, String userName, String password, ConnectListener connectCb) {
        PushLog.log("MqttConnectCenter, connect called and serverURI=" + serverURI
                + " clientId=" + clientId + " userName=" + userName);
        // 没有网络就直接返回
        if (!NetworkUtils.isConnected()) {
            PushLog.log("MqttConnectCenter, connect called but no network");
            if (connectCb != null) {
                // No client is created or touched in this case, and any retry is left to the
                // caller.
                connectCb.onFailure("no network");
            }
            return;
        }
        // 出现更换连接参数，或者client未初始化就创建新的client，否则直接使用当前client
        if (mqttClient == null || isConnectionChanged(serverURI, clientId, userName, password)) {
            if (mqttClient != null) {
                PushLog.log("MqttConnectCenter, connect called but previous mqttClient existed");
                // The callback is detached first, so events from the old client stop reaching the
                // listeners while it is being released.
                mqttClient.setCallback(null);
                releaseClient(mqttClient);
                mqttClient = null;
            }
            // Every client opens the same directory. A null here means neither files directory was
            // available.
            MqttClientPersistence dataStore = createPersistence(context);
            if (dataStore == null) {
                PushLog.log("MqttConnectCenter, connect called but create persistence failure");
                if (connectCb != null) {
                    connectCb.onFailure("No storage available");
                }
                return;
            }
            try {
                // The client is only built here; it has no network connection until connect is
                // called on it below.
                mqttClient = new MqttAsyncClient(serverURI, clientId, dataStore);
            } catch (MqttException e) {
                e.printStackTrace();
                PushLog.log("MqttConnectCenter, connect called but create mqttClient failure");
                if (connectCb != null) {
                    connectCb.onFailure(e.getMessage());
                }
                return;
            }
            mqttClient.setCallback(mqttCallback);
            // The parameters are saved only after a client exists. createConnectOptions reads
            // userName and password from these fields, so this step must come before the connect
            // call.
            saveConnectionParams(serverURI, clientId, userName, password);
        }
        // 已经连接了就直接回调成功
        if (isConnected()) {
            PushLog.log("MqttConnectCenter, connect called but isConnected");
            if (connectCb != null) {
                connectCb.onSuccess(true);
            }
            return;
        }
        // 建立连接
        try {
            IMqttToken token = mqttClient.connect(createConnectOptions());
            // This blocks the calling thread until the attempt finishes, bounded by the 10 second
            // connection timeout in the options.
            token.waitForCompletion();
            // A failure can come back either as an exception on the token or as a thrown
            // exception. Both paths end in a single onFailure call.
            if (token.getException() == null) {
                PushLog.log("MqttConnectCenter, connect success");
                if (connectCb != null) {
                    connectCb.onSuccess(false);
                }
            } else {
                MqttException e = token.getException();
                PushLog.log("MqttConnectCenter, connect failure message=" + e.getMessage());
                if (connectCb != null) {
                    connectCb.onFailure(e.getMessage());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            PushLog.log("MqttConnectCenter, connect throws exception message=" + e.getMessage());
            if (connectCb != null) {
                connectCb.onFailure(e.getMessage());
            }
        }
    }

    /**
     * 关闭连接
     */
    public void disconnect() {
        if (mqttClient != null) {
            PushLog.log("MqttConnectCenter, disconnect called");
            // The callback is cleared before the client is closed, and the reference dropped even
            // when disconnect throws, so later connect calls always build a fresh client.
            mqttClient.setCallback(null);
            try {
                releaseClient(mqttClient);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mqttClient = null;
        }
    }

    private void releaseClient(MqttAsyncClient client) {
        // Waits for the disconnect, so the store is closed before a new client with the same id
        // opens the same directory.
        try {
            // Waits up to 10,000 ms for the disconnect. close runs even if the disconnect fails or
            // times out.
            client.disconnect().waitForCompletion(CONNECTION_TIMEOUT * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            client.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建断开连接的缓冲区
     */
    protected DisconnectedBufferOptions createBufferOptions() {
        // 重连时缓冲区的设置
        DisconnectedBufferOptions bufferOptions = new DisconnectedBufferOptions();
        // 启用缓冲区功能
        bufferOptions.setBufferEnabled(true);
        // 最多能缓冲100条未送达的消息
        bufferOptions.setBufferSize(100);
        // 缓冲区的数据是否持久化
        bufferOptions.setPersistBuffer(false);
        // 超出缓冲区的消息是否删除旧有
        bufferOptions.setDeleteOldestMessages(false);
        // These options are applied to the current client each time a connect completes, in
        // connectComplete.
        return bufferOptions;
    }

    /**
     * 创建持久化存储组建
     */
    @Nullable
    protected MqttClientPersistence createPersistence(Context context) {
        try {
            // App-specific external storage is preferred, with internal storage as the fallback.
            // Any exception also yields null, which connect reports as "No storage available".
            File pathDir = context.getExternalFilesDir(null);
            if (pathDir == null) {
                pathDir = context.getFilesDir();
            }
            if (pathDir == null) {
                return null;
            }
            File tmpDir = new File(pathDir, "MqttConnection");
            return new MqttDefaultFilePersistence(tmpDir.getAbsolutePath());
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 创建连接参数
     */
    protected MqttConnectOptions createConnectOptions() {
        // The user name and password come from the fields saved by saveConnectionParams, not from
        // arguments.
        MqttConnectOptions mqttParam = new MqttConnectOptions();
        // 在断开后是否自动重连
        mqttParam.setAutomaticReconnect(false);
        // 与服务器连接的超时时间
        mqttParam.setConnectionTimeout(CONNECTION_TIMEOUT);
        // 保持连接的时长
        mqttParam.setKeepAliveInterval(KEEP_ALIVE_INTERVAL);
        // 连接时使用的用户名
        mqttParam.setUserName(userName);
        // 连接时使用的密码
        mqttParam.setPassword(password.toCharArray());
        // 如果断线重连后，是否续接之前的会话(是否接收断开连接期间的订阅消息，false：接收)
        mqttParam.setCleanSession(false);
        return mqttParam;
    }

    /**
     * 是否已经连接
     *
     * @return 连接情况
     */
    public boolean isConnected() {
        // Returns false whenever no client exists, for example after disconnect or a failed
        // creation.
        return mqttClient != null && mqttClient.isConnected();
    }

    public void setMessageListener(@Nullable MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public void setConnectionLostListener(@Nullable ConnectionLostListener connectionLostListener) {
        this.connectionLostListener = connectionLostListener;
    }

    /**
     * A single instance is attached to each new client, and to no others, so every callback reads
     * the manager's current fields.
     */
    private final MqttCallback mqttCallback = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            PushLog.log("MqttConnectCenter, connectComplete and reconnect=" + reconnect + " serverURI=" + serverURI);
            if (mqttClient != null) {
                mqttClient.setBufferOpts(createBufferOptions());
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            PushLog.log("MqttConnectCenter, connectionLost and cause=" + (cause != null ? cause.getMessage() : null));
            // A reconnect is requested only when a cause is given; a null cause is just logged.
            if (cause != null) {
                cause.printStackTrace();
                if (connectionLostListener != null) {
                    connectionLostListener.reconnect();
                }
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            PushLog.log("MqttConnectCenter, deliveryComplete");
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            // The payload bytes are decoded with the platform default charset, which is UTF-8 on
            // Android.
            String msg = new String(message.getPayload());
            PushLog.log("MqttConnectCenter, messageArrived and topic=" + topic + " messageContent=" + msg);
            if (messageListener != null) {
                messageListener.onMessage(msg);
            }
        }
    };

}

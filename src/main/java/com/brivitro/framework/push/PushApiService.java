/*
 * Each public call goes through post, which signs and sends one JSON body, closes the response and
 * returns its text. requestMqttToken then decodes and checks the reply. isSuccess serves replies
 * that report success by a flag.
 */
package com.brivitro.framework.push;

import com.brivitro.framework.push.base.bean.mqtt.MqttTokenResp;
import com.brivitro.framework.push.base.bean.mqtt.RequestToken;
import com.brivitro.framework.push.base.utils.PushUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 推送服务接口: 请求 MQTT 连接凭证、注册设备、绑定标签、清除通知、上报消息事件。
 * 请求体为 JSON，请求头带 appKey、时间戳、随机串及其签名；调用是同步的，需在工作线程执行。
 */
public class PushApiService {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String baseUrl;
    /**
     * One client per service instance, with 15-second connect and read limits.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public PushApiService(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * POST 一个 JSON 请求体，返回响应文本；HTTP 失败时抛出 IOException
     */
    String post(String path, Object body) throws IOException {
        String time = String.valueOf(System.currentTimeMillis());
        // A random UUID without its dashes gives a 32-character hex nonce.
        String nonce = UUID.randomUUID().toString().replace("-", "");
        Request request = new Request.Builder()
                .url(baseUrl + path)
                .header("appKey", PushManager.appKey)
                .header("timestamp", time)
                .header("nonce", nonce)
                .header("sign", PushUtils.signHmacSha256(PushManager.appKey, time, nonce))
                .post(RequestBody.create(JSON, PushUtils.toJson(body)))
                .build();
        Response response = client.newCall(request).execute();
        try {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("push service answered " + response.code());
            }
            return response.body().string();
        } finally {
            // Closing in finally releases the connection on both the error path and the success
            // path.
            response.close();
        }
    }

    /**
     * 推送服务的结果 {"status": true, ...} 或 {"success": true, ...} 为成功
     */
    static boolean isSuccess(String json) {
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            // status takes priority over success: {"status": false, "success": true} counts as a
            // failure.
            JsonElement status = object.has("status") ? object.get("status") : object.get("success");
            // A string "true" also counts, while a number such as 1 does not; malformed JSON or a
            // non-object reply gives false.
            return status != null && status.isJsonPrimitive() && status.getAsBoolean();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * MQTT 连接的地址、clientId、用户与 token
     */
    public MqttTokenResp requestMqttToken(RequestToken token) throws IOException {
        MqttTokenResp resp = PushUtils.fromJson(post("/mqtt/token", token), MqttTokenResp.class);
        // A reply that decodes to null or reports a false status becomes an IOException, carrying
        // the reply's error message when there is one.
        if (resp == null || !resp.isStatus()) {
            throw new IOException(resp != null ? resp.getErrorMsg() : "no mqtt token");
        }
        return resp;
    }
}

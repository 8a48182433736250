/*
 * Builds the JSON strings sent as request payloads, each with a millisecond timestamp.
 * buildMessageWithExtras produces a flat message whose data stays a string.
 * buildCarrierRequestWithExtras parses data into a JSON value and nests it under carrierRequest.
 * The other builders delegate to these two, and both merge optional extras through putExtras last.
 */
package com.brivitro.network.core;

import android.text.TextUtils;

import com.brivitro.toolbox.util.ListUtil;
import com.brivitro.toolbox.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class JsonRequestPayloads {
    public static final String CARRIER_REQUEST_KEY = "carrierRequest";
    public static final String COMPANY_ID_KEY = "companyId";
    public static final String DATA_KEY = "data";
    public static final String MSG_TYPE_KEY = "msg_type";
    public static final String OPEN_ID_KEY = "open_id";
    public static final String PLATFORM_ANDROID = "APP_ANDROID";
    public static final String SCENE_KEY = "scene";
    public static final String TIMESTAMP_KEY = "timestamp";
    public static final String VERSION_KEY = "version";

    public static <T> String buildMessageFromObject(String msgType, T t) {
        return buildMessageWithExtras(msgType, JsonUtil.toJson(t), null);
    }

    public static String buildCarrierRequest(String data) {
        return buildCarrierRequestWithExtras(data, null);
    }

    public static String buildCarrierRequestWithExtras(String data, HashMap<String, String> extras) {
        String nonNullData = data != null ? data : "";
        JSONObject carrierRequest = new JSONObject();
        JSONObject payload = new JSONObject();
        try {
            if (TextUtils.isEmpty(nonNullData)) {
                carrierRequest.put("data", "");
            } else {
                // nextValue parses the text, so data {"id":1} becomes a nested object and 42
                // becomes a number. If parsing throws, carrierRequest is never attached and the
                // method returns {}.
                carrierRequest.put("data", new JSONTokener(nonNullData).nextValue());
            }
            carrierRequest.put(COMPANY_ID_KEY, "APP_ANDROID");
            carrierRequest.put(TIMESTAMP_KEY, System.currentTimeMillis());
            // Extras are added after the fixed fields, so an extra named companyId or timestamp
            // replaces that field.
            putExtras(extras, carrierRequest);
            payload.put(CARRIER_REQUEST_KEY, carrierRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payload.toString();
    }

    public static String buildMessage(String msgType, String data) {
        return buildMessageWithExtras(msgType, data, null);
    }

    public static String buildMessageWithExtras(String msg_type, String data, HashMap<String, String> extras) {
        JSONObject message = new JSONObject();
        try {
            if (msg_type == null) {
                msg_type = "";
            }
            message.put(MSG_TYPE_KEY, msg_type);
            if (data == null) {
                data = "";
            }
            // Unlike the carrier request, data is stored as a string here, so JSON text in it is
            // escaped as a string value instead of being nested.
            message.put("data", data);
            message.put(TIMESTAMP_KEY, System.currentTimeMillis());
            putExtras(extras, message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message.toString();
    }

    private static void putExtras(HashMap<String, String> extras, JSONObject target) throws JSONException {
        if (ListUtil.isEmpty(extras)) {
            return;
        }
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            // Entries with a null key or value are skipped instead of being written into the
            // target.
            if (!(entry == null || entry.getKey() == null || entry.getValue() == null)) {
                target.put(entry.getKey(), entry.getValue());
            }
        }
    }
}

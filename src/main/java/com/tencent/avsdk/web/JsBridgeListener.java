/*
 * onResult injects window.JsBridge&&JsBridge.callback(id,result), where result must be JSON text
 * like that built by generateJsBridgeResultData; the && guard skips the call on pages with no
 * JsBridge. A callback id of -1 means no answer is wanted, and nothing is sent.
 */
package com.tencent.avsdk.web;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ JS bridge callback of the AV SDK demo: answers a page's JS call through window.JsBridge.callback
 * with its callback id.
 */
public class JsBridgeListener {
    private final CustomWebView webView;
    private final long callbackId;

    public JsBridgeListener(CustomWebView webView, long callbackId, String url) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public JsBridgeListener(CustomWebView webView, long callbackId, boolean openApi) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public static String generateJsBridgeResultData(int code, JSONObject data, String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("message", message);
            // Putting a null data removes the key, so onPermissionDenied sends
            // {"code":2,"message":"permission denied"} with no data field.
            result.put("data", data);
        } catch (JSONException e) {
            // only string keys are put
        }
        return result.toString();
    }

    void onResult(int code, String result) {
        if (callbackId != -1L) {
            // With id 7 the page runs window.JsBridge&&JsBridge.callback(7,{...}).
            webView.callJs("window.JsBridge&&JsBridge.callback(" + callbackId + "," + result + ")");
        }
    }

    public void onPermissionDenied() {
        onResult(2, generateJsBridgeResultData(2, null, "permission denied"));
    }
}

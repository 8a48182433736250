/*
 * Sends HTTP requests through the one OkHttpClient given at construction, in two styles: the
 * synchronous methods block the calling thread and return the response body as text, while the
 * enqueue methods hand the call to OkHttp and report through the caller's Callback. Form posts
 * take a JSON string, such as one built by JsonRequestPayloads, and buildFormBody flattens its
 * known top-level keys into URL-encoded fields. The client is the only shared state, so every call
 * uses its connection pool and settings.
 */
package com.brivitro.network.core;

import com.brivitro.toolbox.util.ExceptionUtil;
import com.brivitro.toolbox.util.LogUtil;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ApiHttpClient {
    private final String logTag = "====ZTO ApiHttpClient====";
    private OkHttpClient client;
    public static final String JSON_CONTENT_TYPE = "application/json; charset=utf-8";

    public ApiHttpClient(OkHttpClient client) {
        this.client = client;
    }

    // Copies the known payload keys from the JSON string into form fields.
    private FormBody buildFormBody(String json) {
        // If parsing fails, the builder is returned with whatever was added so far, so invalid
        // JSON yields an empty form rather than an error.
        FormBody.Builder builder = new FormBody.Builder();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Only these five keys are copied, so the timestamp and any extras that
            // JsonRequestPayloads adds are left out of the form.
            if (jsonObject.has(JsonRequestPayloads.MSG_TYPE_KEY)) {
                builder.add(JsonRequestPayloads.MSG_TYPE_KEY, jsonObject.optString(JsonRequestPayloads.MSG_TYPE_KEY));
            }
            if (jsonObject.has("data")) {
                builder.add("data", jsonObject.optString("data"));
            }
            if (jsonObject.has(JsonRequestPayloads.OPEN_ID_KEY)) {
                builder.add(JsonRequestPayloads.OPEN_ID_KEY, jsonObject.optString(JsonRequestPayloads.OPEN_ID_KEY));
            }
            // optString turns a nested object into its JSON text, so the carrierRequest object
            // built by buildCarrierRequest is sent as a single field holding that text.
            if (jsonObject.has(JsonRequestPayloads.CARRIER_REQUEST_KEY)) {
                builder.add(JsonRequestPayloads.CARRIER_REQUEST_KEY, jsonObject.optString(JsonRequestPayloads.CARRIER_REQUEST_KEY));
            }
            if (jsonObject.has(JsonRequestPayloads.SCENE_KEY)) {
                builder.add(JsonRequestPayloads.SCENE_KEY, jsonObject.optString(JsonRequestPayloads.SCENE_KEY));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.build();
    }

    /**
     * The callback runs on OkHttp's dispatcher thread, not on the caller's thread.
     */
    public void enqueueDefaultGet(String requestUrl, String tag, Callback callback) {
        client.newCall(new Request.Builder().url(requestUrl).build()).enqueue(callback);
    }

    /**
     * This is a blocking GET that returns the body text only for a 2xx status, and null for any
     * other status or any exception.
     */
    public String getBody(String url) {
        Request request = new Request.Builder().url(url).get().build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                return response.body().string();
            }
            return null;
        } catch (Exception e) {
            LogUtil.log(logTag, ExceptionUtil.getErrorInfo(e));
            return null;
        } finally {
            if (response != null) {
                try {
                    // The body is closed on every path, even after string() has already read and
                    // closed it, so the connection is released.
                    response.body().close();
                } catch (Exception closeError) {
                    LogUtil.log(logTag, ExceptionUtil.getErrorInfo(closeError));
                }
            }
        }
    }

    public void enqueueGet(String requestUrl, Callback callback) {
        client.newCall(new Request.Builder().url(requestUrl).get().build()).enqueue(callback);
    }

    public void enqueueGetWithHeaders(String requestUrl, Headers headers, Callback callback) {
        client.newCall(new Request.Builder().url(requestUrl).get().headers(headers).build()).enqueue(callback);
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * This follows the same blocking pattern as getBody, but the body comes from buildFormBody, so
     * a malformed json string still posts an empty form.
     */
    public String postForm(String reqUrl, String json) {
        Request request = new Request.Builder().url(reqUrl).post(buildFormBody(json)).build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                return response.body().string();
            }
            return null;
        } catch (Exception e) {
            LogUtil.log(logTag, ExceptionUtil.getErrorInfo(e));
            return null;
        } finally {
            if (response != null) {
                try {
                    response.body().close();
                } catch (Exception closeError) {
                    LogUtil.log(logTag, ExceptionUtil.getErrorInfo(closeError));
                }
            }
        }
    }

    /**
     * Runs a request the caller has built, with the same result rules as getBody: body text on
     * 2xx, otherwise null.
     */
    public String executeRequest(Request request) {
        Response response = null;
        try {
            response = client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                return response.body().string();
            }
            return null;
        } catch (Exception e) {
            LogUtil.log(logTag, ExceptionUtil.getErrorInfo(e));
            return null;
        } finally {
            if (response != null) {
                try {
                    response.body().close();
                } catch (Exception closeError) {
                    LogUtil.log(logTag, ExceptionUtil.getErrorInfo(closeError));
                }
            }
        }
    }

    public void enqueuePostForm(String reqUrl, String json, Callback callback) {
        Request request;
        try {
            // Building the request can throw, for example when Request.Builder.url gets a
            // malformed URL; that exception is caught here, so the callback is then never invoked.
            request = new Request.Builder().url(reqUrl).post(buildFormBody(json)).build();
            client.newCall(request).enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enqueuePostFormWithHeaders(String reqUrl, String json, Headers headers, Callback callback) {
        // headers() replaces every header set before it, which is why it comes first; the form's
        // Content-Type comes from the body, not from these headers.
        client.newCall(new Request.Builder().headers(headers).url(reqUrl).post(buildFormBody(json)).build()).enqueue(callback);
    }

    public void enqueueRequest(Request request, Callback callback) {
        client.newCall(request).enqueue(callback);
    }

    public void enqueuePostJson(String reqUrl, String json, Callback callback) {
        Request request;
        try {
            // Sends json unchanged as the body; it is not checked to be valid JSON.
            request = new Request.Builder().url(reqUrl).post(RequestBody.create(MediaType.parse(JSON_CONTENT_TYPE), json)).build();
            client.newCall(request).enqueue(callback);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}

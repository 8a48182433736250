/*
 * A single shared OkHttp client for the app's API calls. Every public method builds one Request
 * (GET, form POST, JSON POST or a caller-built body) and hands it to execute. execute numbers the
 * request, routes it, enqueues it and returns the number at once. When the call finishes on
 * OkHttp's thread, the body text, or null, is posted to the main-thread Handler, and the callback
 * receives it with the same number.
 */
package cn.obvatra.zhongtong.util.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：GET、表单 POST 或 JSON POST，结果文本（失败时为 null）在主线程交给回调；每个请求返回一个编号
 */
public class HttpManager {

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final HttpManager INSTANCE = new HttpManager();

    /**
     * One client serves all requests, so they share connections and threads.
     */
    private final OkHttpClient client = new OkHttpClient();

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Request numbers start at 1 and rise by one per call; the atomic counter keeps them unique
     * across threads.
     */
    private final AtomicInteger nextId = new AtomicInteger(1);

    /**
     * 请求结果；返回 false 表示不再处理
     */
    public interface NetResultCallback {
        /**
         * result is the answer text as a String, or null on any failure. This class never reads
         * the returned flag.
         */
        boolean netResult(int requestCode, Object result);
    }

    public interface NetResultListener extends NetResultCallback {
    }

    public interface HttpCallback extends NetResultCallback {
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public int request(Context context, String url, NetResultCallback callback) {
        return execute(new Request.Builder().url(url).get().build(), callback);
    }

    public int get(Context context, String url, NetResultCallback callback) {
        // Same as request without a body: a plain GET.
        return request(context, url, callback);
    }

    /**
     * 表单 POST，body 如 "a=1&b=2"
     */
    public int request(Context context, String url, String body, NetResultCallback callback) {
        // The body text is sent as is, so values in it such as "a=1&b=2" must already be
        // form-encoded.
        return execute(new Request.Builder().url(url).post(RequestBody.create(body, FORM)).build(), callback);
    }

    public int post(Context context, String url, String body, NetResultCallback callback) {
        // post, startRequest and sendRequest all forward to the form request and behave the same.
        return request(context, url, body, callback);
    }

    public int startRequest(Context context, String url, String body, NetResultCallback callback) {
        return request(context, url, body, callback);
    }

    public int sendRequest(Context context, String url, String body, NetResultCallback callback) {
        return request(context, url, body, callback);
    }

    /**
     * POST of a built body (e.g. a FormBody)
     */
    public int post(Context context, String url, RequestBody body, NetResultCallback callback) {
        return execute(new Request.Builder().url(url).post(body).build(), callback);
    }

    /**
     * POST of a request bean's JSON
     */
    public int postJson(Context context, String url, String json, NetResultCallback callback) {
        return execute(new Request.Builder().url(url).post(RequestBody.create(json, JSON)).build(), callback);
    }

    private int execute(Request request, final NetResultCallback callback) {
        // The number is taken before enqueueing and returned at once, before any answer exists.
        final int id = nextId.getAndIncrement();
        client.newCall(route(request)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors, timeouts and cancellations all reach the callback as null.
                deliver(callback, id, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                try {
                    // A non-2xx status also gives null, so callers cannot tell it apart from a
                    // network failure.
                    text = response.isSuccessful() ? response.body().string() : null;
                } catch (IOException e) {
                    text = null;
                } finally {
                    // Closed in finally so the connection is released even when reading the body
                    // fails.
                    response.close();
                }
                deliver(callback, id, text);
            }
        });
        return id;
    }

    /**
     * With the system property backend.baseUrl set (the backend stand-in), every host goes to it,
     * under "legacy/", path and query kept.
     */
    private static Request route(Request request) {
        // When the property is unset, the request goes out unchanged. When it is set to a base B,
        // a request for path /Order/CommonOrder with query x=1 goes to
        // B/legacy/Order/CommonOrder?x=1, and the original scheme and host are dropped.
        String base = System.getProperty("backend.baseUrl");
        if (base == null) {
            return request;
        }
        HttpUrl url = request.url();
        String query = url.encodedQuery();
        return request.newBuilder().url(base + "/legacy" + url.encodedPath() + (query == null ? "" : "?" + query)).build();
    }

    private void deliver(final NetResultCallback callback, final int id, final String result) {
        // Posting to the main looper lets callbacks touch views. Callbacks run in the order the
        // answers arrive, not the order the requests were made.
        handler.post(() -> callback.netResult(id, result));
    }
}

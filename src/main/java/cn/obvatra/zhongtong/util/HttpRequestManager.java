/*
 * One shared OkHttp client sends each GET asynchronously; the body is read on OkHttp's callback
 * thread and the outcome is posted to the main thread. caseCode carries the HTTP status, or 0 when
 * no usable answer arrived, so callers check both code and body.
 */
package cn.obvatra.zhongtong.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET requests without a loading dialog: the body (null when the request fails) goes to the
 * callback on the main thread.
 */
public class HttpRequestManager {

    public interface HttpCallback {
        boolean netNoDialogResult(int caseCode, Object resultBean);
    }

    private static HttpRequestManager instance;

    /**
     * A single client shares its connection pool across all requests.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized HttpRequestManager getInstance() {
        if (instance == null) instance = new HttpRequestManager();
        return instance;
    }

    public void get(Context context, String url, final HttpCallback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure: code 0 and no body.
                mainHandler.post(() -> callback.netNoDialogResult(0, null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body;
                try {
                    // A non-2xx reply keeps its status code but gives a null body, so a 404
                    // arrives as 404 and null.
                    body = response.isSuccessful() ? response.body().string() : null;
                } catch (IOException e) {
                    // The response is closed on this path too, since reading the body can fail
                    // part way.
                    response.close();
                    mainHandler.post(() -> callback.netNoDialogResult(0, null));
                    return;
                }
                // Closing after the body is read frees the connection for reuse.
                response.close();
                mainHandler.post(() -> callback.netNoDialogResult(code, body));
            }
        });
    }
}

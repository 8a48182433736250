/*
 * Fetches a list page by GET on its own OkHttp client, separate from HttpManager, and passes the
 * outcome to a NewsPageCallback on the main thread. The callback's int is 0 when the request or
 * the body read fails, and the HTTP status otherwise. The object is the body text only for a 2xx
 * status; otherwise it is null.
 */
package cn.obvatra.zhongtong.util.net;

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
 * Loads a further page of a list: a GET whose body (null when the request fails) goes to the
 * callback on the main thread.
 */
public class NewsPageLoader {

    public interface NewsPageCallback {
        /**
         * This loader never reads the returned flag.
         */
        boolean onMoreResult(int res, Object obj);
    }

    /**
     * Created lazily on the first getInstance call; synchronized stops two threads from each
     * creating one.
     */
    private static NewsPageLoader instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized NewsPageLoader getInstance() {
        if (instance == null) instance = new NewsPageLoader();
        return instance;
    }

    public void request(Context context, String url, final NewsPageCallback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onMoreResult(0, null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status is read before the body so it can be passed even when the body is
                // dropped: a 404 gives (404, null).
                final int code = response.code();
                final String body;
                try {
                    body = response.isSuccessful() ? response.body().string() : null;
                } catch (IOException e) {
                    // Closed before returning. A failed read is reported like a network failure,
                    // with code 0.
                    response.close();
                    mainHandler.post(() -> callback.onMoreResult(0, null));
                    return;
                }
                response.close();
                mainHandler.post(() -> callback.onMoreResult(code, body));
            }
        });
    }
}

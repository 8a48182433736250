/*
 * Downloads one URL to a local file asynchronously and reports progress, success or a coded
 * failure through a DownloadCallback. download builds a fresh OkHttpClient whose network
 * interceptor swaps the response body for a ProgressResponseBody, so each chunk that writeAll
 * pulls into the file also drives onProgress. The call is enqueued, and the file is written and
 * the callback invoked on OkHttp's callback thread. The singleton keeps only the most recent call
 * in activeCall, which is what cancel stops.
 */
package com.brivitro.framework.net;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

/**
 * 下载工具
 *
 */

public class DownloadManager {
    private static final int TIMEOUT_SECONDS = 20;
    private static DownloadManager INSTANCE = new DownloadManager();
    public static final int CODE_SOCKET_CLOSED = 101;
    public static final int CODE_NO_NETWORK = 102;
    public static final int CODE_ERROR = 103;
    /**
     * Every download call overwrites this, so after two overlapping downloads only the second one
     * can be stopped through cancel.
     */
    private Call activeCall;

    private DownloadManager() {

    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing when no download has been started since the last cancel; a stopped call ends in
     * one of the failure paths of download.
     */
    public void cancel() {
        if (activeCall != null) {
            activeCall.cancel();
            activeCall = null;
        }
    }

    public interface DownloadCallback {

        /**
         * 下载进度
         *
         * @param progress     下载进度
         * @param cursor       当前读取字节数
         * @param limit        总字节数
         */
        void onProgress(String progress, long cursor, long limit);

        /**
         * 下载文件保存成功
         *
         * @param file 文件对象
         */
        void onSuccess(File file);

        /**
         * code is CODE_SOCKET_CLOSED, CODE_NO_NETWORK or CODE_ERROR; for an HTTP error msg is the
         * status code as text, such as "404", otherwise a fixed text or an exception message,
         * which may be null.
         */
        void onFailure(int code, String msg);

    }

    /**
     * 下载文件
     *
     * @param url      下载地址
     * @param savePath 下载保存路径
     * @param callback 下载回调
     * @return 请求对象，可用于取消请求
     */
    public Call download(String url, String savePath, final DownloadCallback callback) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        //下载进度监听
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Wrapping the body here, before it reaches onResponse, makes the later writeAll
                // read through the counting source.
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), callback))
                        .build();
            }
        });
        OkHttpClient client = builder.build();
        final File file = new File(savePath);
        try {
            activeCall = client.newCall(new Request.Builder()
                    .url(url)
                    .build());

            activeCall.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    if (callback != null) {
                        // The parameter is typed IOException, so every failure arriving here is
                        // reported as CODE_NO_NETWORK with the fixed message.
                        if (e instanceof IOException) {
                            callback.onFailure(CODE_NO_NETWORK, "当前没网络！");
                        } else {
                            callback.onFailure(CODE_ERROR, e.getMessage());
                        }

                    }

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-2xx status such as 404 closes the body to release the connection and
                    // reports the status code; the file is not opened.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        if (callback != null) {
                            callback.onFailure(CODE_ERROR, String.valueOf(response.code()));
                        }
                        return;
                    }

                    // Cleared by any exception while writing, so one response yields onSuccess or
                    // onFailure, not both.
                    boolean isSuccess = true;
                    try {
                        //数据下载保存
                        BufferedSink sink = Okio.buffer(Okio.sink(file));
                        sink.writeAll(response.body().source());
                        sink.close();
                    } catch (Throwable e) {
                        isSuccess = false;
                        if (callback != null) {
                            // Errors are told apart only by text: an exception whose toString
                            // contains "Socket closed" gets CODE_SOCKET_CLOSED, any other gets
                            // CODE_ERROR.
                            if (e.toString().contains("Socket closed")) {
                                callback.onFailure(CODE_SOCKET_CLOSED, e.getMessage());
                            } else {
                                callback.onFailure(CODE_ERROR, e.getMessage());
                            }
                        }
                    }
                    if (callback != null && isSuccess) {
                        callback.onSuccess(file);
                    }
                }
            });
            return activeCall;
        } catch (Throwable e) {
            // Reached when building or enqueueing the call throws at once, for example the
            // IllegalArgumentException OkHttp raises for a malformed URL, which ends as
            // CODE_ERROR.
            e.printStackTrace();
            if (callback != null) {
                if (e instanceof IOException) {
                    callback.onFailure(CODE_NO_NETWORK, "当前没网络！");
                } else {
                    if (e.toString().contains("Socket closed")) {
                        callback.onFailure(CODE_SOCKET_CLOSED, e.getMessage());
                    } else {
                        callback.onFailure(CODE_ERROR, e.getMessage());
                    }
                }
            }
            file.deleteOnExit();
            // A null return means the failure has already gone to the callback, when one was
            // given.
            return null;
        }
    }

}

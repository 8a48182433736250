/*
 * Wraps an OkHttp client in ApiHttpClient and exposes asynchronous GET, form POST, JSON POST and
 * file download calls, plus synchronous reads of cached response bodies. Each request method hands
 * ApiHttpClient an OkHttp Callback that sorts the outcome into a negative error code or a parsed
 * result. The result is delivered through a MainThreadCallback or MainThreadDownloadCallback
 * wrapper around the caller's callback. Parsing relies on resolveActualType, which reads the
 * target type from the generic interface that the caller's callback class implements.
 */
package com.brivitro.network.core;

import android.text.TextUtils;

import com.brivitro.network.callback.DownloadCallback;
import com.brivitro.network.callback.MainThreadCallback;
import com.brivitro.network.callback.MainThreadDownloadCallback;
import com.brivitro.network.callback.ResponseCallback;
import com.brivitro.toolbox.util.JsonUtil;
import com.brivitro.toolbox.util.Preconditions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class ApiClient {
    /**
     * Created once in the constructor and never reassigned, so every request and cache lookup goes
     * through the same ApiHttpClient.
     */
    private ApiHttpClient client;
    private static final String SERVER_ERROR_MESSAGE = "连接服务器异常，请稍后重试";
    private static final String PARSE_ERROR_MESSAGE = "数据解析异常";

    public ApiClient(OkHttpClient client) {
        this.client = new ApiHttpClient(client);
    }

    // Reads the type argument of the callback's first generic interface
    private Type resolveActualType(Object clsInstance) {
        // Only works when the callback's concrete class, typically an anonymous class, directly
        // implements a parameterized interface as its first interface. A class with no interfaces
        // throws ArrayIndexOutOfBoundsException, and a raw one throws ClassCastException.
        return ((ParameterizedType) clsInstance.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
    }

    /**
     * Streams the response body to filePathForSave/fileName and reports progress, success or an
     * error code through MainThreadDownloadCallback; filePathForSave is also passed to
     * enqueueDefaultGet.
     */
    public void downloadFile(String url, final String fileName, final String filePathForSave, final DownloadCallback callback) {
        client.enqueueDefaultGet(url, filePathForSave, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Failure codes are -1 for an unresolved host, -5 for a refused connection and -2
                // for any other IOException.
                if(e instanceof UnknownHostException){
                    new MainThreadDownloadCallback(callback).onError(-1,"网络连接失败,请检查网络后重试");
                }else if(e instanceof ConnectException){
                    new MainThreadDownloadCallback(callback).onError(-5,"网络连接失败,请检查网络后重试");
                }else{
                    new MainThreadDownloadCallback(callback).onError(-2,SERVER_ERROR_MESSAGE);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The 2048-byte buffer bounds each read, so progress is reported at most 2048
                // bytes apart; a 5000-byte body gives at least three updates, ending with sum
                // 5000.
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                if (response != null && response.isSuccessful()) {
                    try {
                        MainThreadDownloadCallback mcallback = new MainThreadDownloadCallback(callback);
                        is = response.body().byteStream();
                        // OkHttp returns -1 when the length is unknown, in which case onProgress
                        // receives total -1 while sum keeps growing.
                        long total = response.body().contentLength();
                        File file = new File(filePathForSave, fileName);
                        fos = new FileOutputStream(file);
                        long sum = 0;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // Progress is reported after each chunk is written, so sum never
                            // exceeds the bytes already in the file.
                            mcallback.onProgress(total, sum);
                        }
                        fos.flush();
                        // onSuccess runs only after the whole stream has been copied and flushed,
                        // but before the finally block closes the streams.
                        mcallback.onSuccess(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception while opening, reading or writing ends the copy with code
                        // -8 and the exception's message, leaving any partially written file in
                        // place.
                        new MainThreadDownloadCallback(callback).onError(-8, e.getMessage());
                    } finally {
                        // Each stream is closed separately so a failure closing one still closes
                        // the other; a close failure reports -9, even after onSuccess was already
                        // called.
                        if (is!=null){
                            try {
                                is.close();
                            } catch (IOException e){
                                e.printStackTrace();
                                new MainThreadDownloadCallback(callback).onError(-9,e.getMessage());
                            }
                        }
                        if (fos!=null){
                            try {
                                fos.close();
                            } catch (IOException e){
                                e.printStackTrace();
                                new MainThreadDownloadCallback(callback).onError(-9,e.getMessage());
                            }
                        }
                    }
                } else {
                    // A non-2xx response reports the HTTP status code itself, so download errors
                    // can be positive while connection errors stay negative.
                    new MainThreadDownloadCallback(callback).onError(response.code(), "" + response.message());
                }
            }
        });
    }


    /**
     * Parses a 2xx body into the callback's type argument and reports -1, -2, -3 or -4 on failure;
     * a null callback makes the request run with its outcome ignored.
     */
    public <F> void get(String url, final ResponseCallback<F> callback) {
        Preconditions.checkNotNull(client, "api http client can not be null!");
        client.enqueueGet(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    if(e instanceof UnknownHostException){
                        new MainThreadCallback<>(callback).onError(-1, "网络连接失败,请检查网络后重试");
                    }else {
                        new MainThreadCallback<>(callback).onError(-2, SERVER_ERROR_MESSAGE);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    // isSuccessful covers status codes 200 to 299; any other status skips body
                    // parsing and reports -3.
                    if (response != null && response.isSuccessful()) {
                        // string() reads and closes the whole body, so it can be consumed only
                        // once here.
                        String body = response.body().string();
                        Object messageObj = JsonUtil.fromJsonByType(body, resolveActualType(callback));
                        // A null parse result, for example from an empty body, is reported as -4
                        // rather than passed to onSuccess.
                        if (messageObj == null)
                            new MainThreadCallback<>(callback).onError(-4, PARSE_ERROR_MESSAGE);
                        else
                            new MainThreadCallback<>(callback).onSuccess(messageObj);
                    } else {
                        new MainThreadCallback<>(callback).onError(-3, SERVER_ERROR_MESSAGE);
                    }
                }
            }
        });
    }


    /**
     * Same flow and error codes as get, with the given headers added to the request.
     */
    public <F> void getWithHeaders(String url, Headers headers, final ResponseCallback<F> callback) {
        Preconditions.checkNotNull(client, "api http client can not be null!");
        client.enqueueGetWithHeaders(url, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    if(e instanceof UnknownHostException){
                        new MainThreadCallback<>(callback).onError(-1, "网络连接失败,请检查网络后重试");
                    }else {
                        new MainThreadCallback<>(callback).onError(-2, SERVER_ERROR_MESSAGE);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    if (response != null && response.isSuccessful()) {
                        String body = response.body().string();
                        Object messageObj = JsonUtil.fromJsonByType(body, resolveActualType(callback));
                        if (messageObj == null)
                            new MainThreadCallback<>(callback).onError(-4, PARSE_ERROR_MESSAGE);
                        else
                            new MainThreadCallback<>(callback).onSuccess(messageObj);
                    } else {
                        new MainThreadCallback<>(callback).onError(-3, SERVER_ERROR_MESSAGE);
                    }
                }
            }
        });
    }

    /**
     * Exposes the shared wrapper so callers can reach its other request and cache methods
     * directly.
     */
    public ApiHttpClient getClient() {
        return client;
    }

    public OkHttpClient getOkHttpClient() {
        return client.getClient();
    }

    /**
     * 通过路由和接口参数取得接口cache
     *
     * @param router      接口路由
     * @param queryParams 接口参数
     * @return 得到转换后的类
     */
    public <F> F getCachedAs(String router, String queryParams, Class<F> clazz) {
        // Reads a stored body for the router and parameters without a network call; a null or
        // empty string yields null instead of parsing.
        String pageCache = client.getBody(router, queryParams);
        if (!TextUtils.isEmpty(pageCache))
            return JsonUtil.fromJson(pageCache, clazz);
        return null;
    }

    /**
     * 通过路由和接口参数取得接口Cache并返回原类型（反射）
     *
     * @param router      接口路由
     * @param queryParams 接口参数
     * @param clazz       需要转换为的目标类
     * @return 转换后的类
     */
    public <F> F getCachedAsSameType(String router, String queryParams, F clazz) {
        // The target is the runtime class of the passed instance, so generic type arguments are
        // lost: passing a List instance yields its raw list class.
        String pageCache = client.getBody(router, queryParams);
        if (!TextUtils.isEmpty(pageCache))
            return JsonUtil.fromJson(pageCache, clazz.getClass());
        return null;
    }

    /**
     * 通过路由和接口参数取得接口的cache
     *
     * @param router      接口路由
     * @param queryParams 接口参数
     * @param type        需要转换成的类型
     * @return 转换后的对象
     */
    public <F> F getCachedAsType(String router, String queryParams, Type type) {
        // Use this variant when the target needs full generic information, such as a Type built
        // for a parameterized collection.
        String pageCache = client.getBody(router, queryParams);
        if (!TextUtils.isEmpty(pageCache))
            return JsonUtil.fromJsonByType(pageCache, type);
        return null;
    }

    /**
     * 通用 URL form 形式 post 方法
     *
     * @param router   接口地址
     * @param params   接口参数
     * @param callback 返回的数据回调
     */
    public <F> void postFormWithParams(String router, String params, final ResponseCallback<F> callback) {
        Preconditions.checkNotNull(client, "api http client can not be null!");
        // Same success and error handling as get; only the request body form differs.
        client.enqueuePostForm(router, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    if(e instanceof UnknownHostException){
                        new MainThreadCallback<>(callback).onError(-1, "网络连接失败,请检查网络后重试");
                    }else {
                        new MainThreadCallback<>(callback).onError(-2, SERVER_ERROR_MESSAGE);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    if (response != null && response.isSuccessful()) {
                        String body = response.body().string();
                        Object messageObj = JsonUtil.fromJsonByType(body, resolveActualType(callback));
                        if (messageObj == null)
                            new MainThreadCallback<>(callback).onError(-4, PARSE_ERROR_MESSAGE);
                        else
                            new MainThreadCallback<>(callback).onSuccess(messageObj);
                    } else {
                        new MainThreadCallback<>(callback).onError(-3, SERVER_ERROR_MESSAGE);
                    }
                }
            }
        });
    }

    /**
     * Lets the caller choose whether its callback is used as given or wrapped in
     * MainThreadCallback before any result is delivered.
     */
    public <F> void postFormWithParamsWrapped(String router, String params, final ResponseCallback<F> callback, final boolean wrapped) {
        Preconditions.checkNotNull(client, "api http client can not be null!");
        // With wrapped true the raw callback is used directly; with wrapped false it is wrapped in
        // MainThreadCallback.
        final ResponseCallback wrapper = wrapped
                ? callback
                : new MainThreadCallback<>(callback);
        client.enqueuePostForm(router, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (wrapper != null) {
                    if(e instanceof UnknownHostException){
                        wrapper.onError(-1, "网络连接失败,请检查网络后重试");
                    }else {
                        wrapper.onError(-2, SERVER_ERROR_MESSAGE);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Both references are checked because parsing reads its type from callback while
                // the result goes to wrapper.
                if (wrapper != null && callback != null) {
                    if (response != null && response.isSuccessful()) {
                        String body = response.body().string();
                        // The type comes from callback, not wrapper, since a MainThreadCallback
                        // class would expose its own type argument instead of the caller's.
                        Object messageObj = JsonUtil.fromJsonByType(body, resolveActualType(callback));
                        if (messageObj == null)
                            wrapper.onError(-4, PARSE_ERROR_MESSAGE);
                        else
                            wrapper.onSuccess(messageObj);
                    } else {
                        wrapper.onError(-3, SERVER_ERROR_MESSAGE);
                    }
                }
            }
        });
    }

    /**
     * Form POST with extra headers; outcomes and codes match postFormWithParams.
     */
    public <F> void postWithHeaders(String router, String params, Headers headers, final ResponseCallback<F> callback) {
        Preconditions.checkNotNull(client, "api http client can not be null!");
        client.enqueuePostFormWithHeaders(router, params, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    if(e instanceof UnknownHostException){
                        new MainThreadCallback<>(callback).onError(-1, "网络连接失败,请检查网络后重试");
                    }else {
                        new MainThreadCallback<>(callback).onError(-2, SERVER_ERROR_MESSAGE);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    if (response != null && response.isSuccessful()) {
                        String body = response.body().string();
                        Object messageObj = JsonUtil.fromJsonByType(body, resolveActualType(callback));
                        if (messageObj == null)
                            new MainThreadCallback<>(callback).onError(-4, PARSE_ERROR_MESSAGE);
                        else
                            new MainThreadCallback<>(callback).onSuccess(messageObj);
                    } else {
                        new MainThreadCallback<>(callback).onError(-3, SERVER_ERROR_MESSAGE);
                    }
                }
            }
        });
    }


    /**
     * 通用 post请求，以Json传递参数
     *
     * @param router   api接口路由
     * @param params   api接口参数Json
     * @param callback 返回数据回调
     */
    public <F> void postWithParams(String router, String params, final ResponseCallback<F> callback) {
        Preconditions.checkNotNull(client, "api http client can not be null!");
        // Sends params as a JSON request body through enqueuePostJson; the response path matches
        // the form variant, with the same -1 to -4 codes.
        client.enqueuePostJson(router, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    if(e instanceof UnknownHostException){
                        new MainThreadCallback<>(callback).onError(-1, "网络连接失败,请检查网络后重试");
                    }else {
                        new MainThreadCallback<>(callback).onError(-2, SERVER_ERROR_MESSAGE);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    if (response != null && response.isSuccessful()) {
                        String body = response.body().string();
                        Object messageObj = JsonUtil.fromJsonByType(body, resolveActualType(callback));
                        if (messageObj == null)
                            new MainThreadCallback<>(callback).onError(-4, PARSE_ERROR_MESSAGE);
                        else
                            new MainThreadCallback<>(callback).onSuccess(messageObj);
                    } else {
                        new MainThreadCallback<>(callback).onError(-3, SERVER_ERROR_MESSAGE);
                    }
                }
            }
        });
    }


}

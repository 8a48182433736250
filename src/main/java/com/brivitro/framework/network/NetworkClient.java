/*
 * Routes requests made by the static builder factories through one OkHttpClient and delivers
 * parsed results to each request's callback. execute hands a request to dispatchWithCache, which
 * may answer from the in-memory responseCache and otherwise runs a RequestTask; that task passes
 * through enqueueUnique, then EnqueueTask creates and enqueues the call and ResponseCallback
 * parses the response, caches it when asked and calls notifySuccess or notifyError. Both notifiers
 * post to the TaskExecutor, where dispatchToCallbacks fans the outcome out to every request
 * waiting under the same key in pendingRequests, which enqueueUnique fills on the calling thread.
 */
package com.brivitro.framework.network;

import com.brivitro.framework.network.builder.CustomBuilder;
import com.brivitro.framework.network.builder.DownloadBuilder;
import com.brivitro.framework.network.builder.FormBuilder;
import com.brivitro.framework.network.builder.GetBuilder;
import com.brivitro.framework.network.builder.MethodBuilder;
import com.brivitro.framework.network.builder.PostBuilder;
import com.brivitro.framework.network.builder.RequestBuilder;
import com.brivitro.framework.network.builder.RequestOption;
import com.brivitro.framework.network.builder.UploadBuilder;
import com.brivitro.framework.network.https.SslUtils;
import com.brivitro.framework.network.request.CacheType;
import com.brivitro.framework.network.request.NetworkRequest;
import com.brivitro.framework.network.request.RequestConfig;
import com.brivitro.framework.network.utils.TaskExecutor;
import com.brivitro.framework.zmas.base.net.interceptor.stetho.NetworkTraceEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class NetworkClient {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built client.
     */
    private static volatile NetworkClient INSTANCE;
    private final OkHttpClient client;
    private final TaskExecutor executorProvider;
    /**
     * Maps a cache key to the requests waiting on one in-flight call; an entry lives from the
     * first send until dispatchToCallbacks removes it.
     */
    private final Map<String, List<NetworkRequest>> pendingRequests = new HashMap<>();
    /**
     * Keyed by getCacheKey and written after each successful parse for DATA and DATA_LOAD
     * requests; entries are only added here.
     */
    final Map<String, Object> responseCache = Collections.synchronizedMap(new HashMap<String, Object>());

    public static NetworkClient getInstance() {
        return getInstance(null);
    }

    public static class HttpMethod {
        public static final String METHOD_HEAD = "HEAD";
        public static final String METHOD_DELETE = "DELETE";
        public static final String METHOD_PUT = "PUT";
        public static final String METHOD_PATCH = "PATCH";
    }

    /**
     * Only the first call creates the instance, so a client passed on any later call is ignored;
     * getInstance() first means the default client is used from then on.
     */
    public static NetworkClient getInstance(OkHttpClient okHttpClient) {
        if (INSTANCE == null) {
            synchronized (NetworkClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NetworkClient(okHttpClient);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * A null client gets a default one using the TLS setup from SslUtils and the tracing event
     * listener; a given client is used as is.
     */
    public NetworkClient(OkHttpClient okHttpClient) {
        if (okHttpClient == null) {
            final SslUtils.SslConfig sslConfig = SslUtils.createSslConfig(null, null, null);
            this.client = new OkHttpClient.Builder()
                    .sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager)
                    .eventListenerFactory(NetworkTraceEventListener.factory())
                    .build();
        } else {
            this.client = okHttpClient;
        }
        executorProvider = TaskExecutor.getInstance();
    }

    /// build request
    public static PostBuilder post() {
        return new PostBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static MethodBuilder delete() {
        return new MethodBuilder(HttpMethod.METHOD_DELETE);
    }

    public static MethodBuilder put() {
        return new MethodBuilder(HttpMethod.METHOD_PUT);
    }

    public static MethodBuilder patch() {
        return new MethodBuilder(HttpMethod.METHOD_PATCH);
    }

    public static FormBuilder newFormBuilder() {
        return new FormBuilder();
    }

    public static UploadBuilder newUploadBuilder() {
        return new UploadBuilder();
    }

    public static DownloadBuilder newDownloadBuilder() {
        return new DownloadBuilder();
    }

    public static RequestBuilder newParamBuilder() {
        return new RequestBuilder();
    }

    public static RequestBuilder newBodyBuilder() {
        return new RequestBuilder();
    }

    public static CustomBuilder newBuilder(RequestOption... options) {
        return new CustomBuilder(options);
    }

    /**
     * Example of the three modes: NONE always goes to the network; DATA answers from the cache on
     * a hit and goes to the network only on a miss; DATA_LOAD delivers a cached value first and
     * then always goes to the network, so its callback can fire twice. A cache type matching none
     * of these runs nothing.
     */
    private void dispatchWithCache(NetworkRequest request, Runnable requestTask) {
        if (request.getConfig().getCacheType() == CacheType.NONE) {
            requestTask.run();
        } else if (request.getConfig().getCacheType() == CacheType.DATA) {
            String key = request.getConfig().getCacheKey(request);
            // containsKey is checked instead of a null result because a key can be stored with a
            // null value.
            if (responseCache.containsKey(key)) {
                try {
                    Object o = responseCache.get(key);
                    // A cached null reaches notifyCachedSuccess and is reported as an error.
                    notifyCachedSuccess(o, request);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyError(e, request);
                }
            } else {
                requestTask.run();
            }
        } else if (request.getConfig().getCacheType() == CacheType.DATA_LOAD) {
            String key = request.getConfig().getCacheKey(request);
            if (responseCache.containsKey(key)) {
                try {
                    Object o = responseCache.get(key);
                    notifyCachedSuccess(o, request);
                } catch (Exception e) {
                    // The error is only printed here because the network request below still runs
                    // and will report its own result.
                    e.printStackTrace();
                }
            }
            requestTask.run();
        }
    }

    // Cached results go straight to the request's own callback, bypassing the pending list.
    private <T> void notifyCachedSuccess(final T t, final NetworkRequest request) {
        executorProvider.execute(new Runnable() {
            @Override
            public void run() {
                // A null cached value is turned into an error so the callback never receives null
                // as success.
                if (t == null) {
                    request.getCallback().onError(new Exception("response is null"));
                } else {
                    request.getCallback().onSuccess(t);
                }
            }
        });
    }

    public static final long DEFAULT_TIMEOUT = 10000;


    /**
     * Applied by dispatchToCallbacks to each request that should hear one outcome.
     */
    public interface RequestCallback {

        void onResult(NetworkRequest request);
    }

    /**
     * Holds the RequestTask so ResponseCallback can reach both the client and the request when the
     * call finishes.
     */
    static class EnqueueTask implements Runnable {

        final RequestTask requestTask;

        EnqueueTask(RequestTask requestTask) {
            this.requestTask = requestTask;
        }

        @Override
        public void run() {
            // Each run creates a new Call, so the request object can be sent again.
            requestTask.request.createCall().enqueue(new ResponseCallback(this));
        }
    }

    static class ResponseCallback implements Callback {

        final EnqueueTask enqueueTask;

        ResponseCallback(EnqueueTask enqueueTask) {
            this.enqueueTask = enqueueTask;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Goes through notifyError, so for a unique request every request waiting on the same
            // key gets this error.
            enqueueTask.requestTask.networkClient.notifyError(e, enqueueTask.requestTask.request);
        }

        @Override
        public void onResponse(Call call, Response response) {
            try {
                // A call canceled while its response was arriving is reported as an error, not
                // parsed.
                if (call.isCanceled()) {
                    enqueueTask.requestTask.networkClient.notifyError(
                            new IOException("Canceled!"), enqueueTask.requestTask.request);
                    return;
                }

                // Example: a 500 response becomes an IOException whose message ends with 500, and
                // no parsing or caching takes place.
                if (!response.isSuccessful()) {
                    enqueueTask.requestTask.networkClient.notifyError(
                            new IOException("request failed , reponse's code is : " + response.code()),
                            enqueueTask.requestTask.request);
                    return;
                }
                // Parsing runs on OkHttp's thread while the body is still open; it is closed in
                // finally only after this returns.
                Object o = enqueueTask.requestTask.request.getCallback().parse(response);
                if (enqueueTask.requestTask.request.getConfig().getCacheType() == CacheType.DATA_LOAD ||
                        enqueueTask.requestTask.request.getConfig().getCacheType() == CacheType.DATA) {
                    // The parsed value is cached before notifying, so a DATA request issued after
                    // the callback finds it.
                    enqueueTask.requestTask.networkClient.responseCache
                            .put(enqueueTask.requestTask.request.getConfig()
                                    .getCacheKey(enqueueTask.requestTask.request), o);
                }
                enqueueTask.requestTask.networkClient.notifySuccess(o, enqueueTask.requestTask.request);
            } catch (Exception e) {
                // Exceptions thrown by parse reach the callbacks as errors through the same
                // fan-out.
                enqueueTask.requestTask.networkClient.notifyError(e, enqueueTask.requestTask.request);
            } finally {
                if (response.body() != null) {
                    response.body().close();
                }
            }
        }
    }

    // dispatch error message!
    public void notifyError(final Exception e, final NetworkRequest request) {
        executorProvider.execute(new Runnable() {
            @Override
            public void run() {
                dispatchToCallbacks(request, new RequestCallback() {
                    @Override
                    public void onResult(NetworkRequest r) {
                        if (r != null) {
                            r.getCallback().onError(e);
                        }
                    }
                });

            }
        });

    }


    // dispatch success message!
    public <T> void notifySuccess(final T t, final NetworkRequest request) {
        // A null parse result is reported as an error rather than passed to onSuccess.
        if (t == null) {
            notifyError(new Exception("response is null"), request);
            return;
        }
        executorProvider.execute(new Runnable() {
            @Override
            public void run() {
                dispatchToCallbacks(request, new RequestCallback() {
                    @Override
                    public void onResult(NetworkRequest r) {
                        if (r != null) {
                            r.getCallback().onSuccess(t);
                        }
                    }
                });

            }
        });
    }

    static class RequestTask implements Runnable {

        final NetworkRequest request;
        final NetworkClient networkClient;

        RequestTask(NetworkClient networkClient, NetworkRequest request) {
            this.request = request;
            this.networkClient = networkClient;
        }

        @Override
        public void run() {
            // Deferring the actual send to enqueueUnique lets duplicate unique requests share one
            // call.
            networkClient.enqueueUnique(request, new EnqueueTask(this));
        }
    }

    /**
     * For a unique request, only the first request with a given key is sent;
     * later requests with the same key wait in the pending list and receive
     * the result of the first one.
     *
     * @param request           request
     * @param enqueueRunnable task
     */
    final void enqueueUnique(NetworkRequest request, Runnable enqueueRunnable) {
        // Example: A then B with the same key before a reply: A creates the entry and is sent, B
        // is only appended; when A's result arrives both get it and the key is removed, so a later
        // C sends a new call.
        if (request.getConfig().isUnique()) {
            if (!pendingRequests.containsKey(request.getConfig().getCacheKey(request))) {
                List<NetworkRequest> requests = new ArrayList<>();
                requests.add(request);
                pendingRequests.put(request.getConfig().getCacheKey(request), requests);
                enqueueRunnable.run();
            } else {
                List<NetworkRequest> requests = pendingRequests.get(request.getConfig().getCacheKey(request));
                requests.add(request);
                pendingRequests.put(request.getConfig().getCacheKey(request), requests);
            }
        } else {
            enqueueRunnable.run();
        }
    }

    /**
     * For a unique request whose key is absent, nothing is delivered, since the requests under
     * that key have already been served.
     */
    public void dispatchToCallbacks(NetworkRequest request, RequestCallback callback) {
        RequestConfig config = request.getConfig();
        if (config.isUnique()) {
            String key = config.getCacheKey(request);
            if (pendingRequests.containsKey(key)) {
                List<NetworkRequest> req = pendingRequests.get(key);
                // Removing before the loop means a unique request enqueued from here on starts its
                // own call instead of joining a list already being served.
                pendingRequests.remove(key);
                for (NetworkRequest pending : req
                ) {
                    callback.onResult(pending);
                }
            }
        } else {
            // A non-unique request only ever notifies itself.
            callback.onResult(request);
        }
    }

    //dispatch request ！
    public <T> void execute(NetworkRequest request) {
        dispatchWithCache(request, new RequestTask(this, request));
    }

    public Executor getExecutor() {
        return this.executorProvider.createExecutor();
    }

    //cancel request !
    public void cancelByTag(Object tag) {
        // Both queued and running calls are checked; tag must not be null, and canceled calls then
        // reach their callbacks as errors through ResponseCallback.
        for (Call call : client.dispatcher().queuedCalls()
        ) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }

        for (Call call : client.dispatcher().runningCalls()
        ) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
    }

    public OkHttpClient getClient() {
        return client;
    }
}

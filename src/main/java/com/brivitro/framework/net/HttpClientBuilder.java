/*
 * Fluent builder in which the setters only store options. create turns them into a new
 * OkHttpClient with equal connect, read and write timeouts, the retry flag and optional body
 * logging, then passes it with the base url to ServiceFactory to get the service interface.
 */
package com.brivitro.framework.net;

import com.brivitro.net.ServiceFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 按基础地址创建 Retrofit 接口
 */
public class HttpClientBuilder {

    private final String baseUrl;
    private boolean debug;
    private boolean retryOnConnectionFailure = true;
    /**
     * Seconds, used for all three timeouts.
     */
    private long timeoutSeconds = 20;

    public HttpClientBuilder(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public HttpClientBuilder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * Alias for setDebug.
     */
    public HttpClientBuilder debug(boolean debug) {
        return setDebug(debug);
    }

    /**
     * @param debug                    输出请求日志
     * @param retryOnConnectionFailure 连接失败时重试
     */
    public HttpClientBuilder configure(boolean debug, boolean retryOnConnectionFailure) {
        this.debug = debug;
        this.retryOnConnectionFailure = retryOnConnectionFailure;
        return this;
    }

    /**
     * 连接、读、写超时，单位秒
     */
    public HttpClientBuilder timeout(long seconds) {
        this.timeoutSeconds = seconds;
        return this;
    }

    /**
     * Builds a new client on every call, so options changed after a call only affect later calls.
     */
    public <T> T create(Class<T> service) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .retryOnConnectionFailure(retryOnConnectionFailure);
        if (debug) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // BODY level logs request and response lines, headers and bodies.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }
        return ServiceFactory.createServiceWithBaseUrl(baseUrl, builder.build(), service);
    }
}

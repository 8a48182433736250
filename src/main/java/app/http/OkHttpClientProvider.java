/*
 * Builds an OkHttp client whose calls pass through the request interceptor, then the response
 * interceptor, then a logging interceptor, with 10-second connect and read timeouts.
 */
package app.http;

import app.interceptor.RequestInterceptor;
import app.interceptor.ResponseInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpClientProvider implements ClientProvider<OkHttpClient> {
    private static final int TIMEOUT_SECONDS = 10;

    @Override
    public OkHttpClient create() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // OkHttp runs application interceptors in the order they are added, so the request
        // interceptor sees each call first and the logging interceptor last.
        builder.addInterceptor(new RequestInterceptor());
        builder.addInterceptor(new ResponseInterceptor());

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Level NONE makes the logging interceptor record nothing.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        builder.addInterceptor(interceptor);

        builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);

        OkHttpClient client = builder.build();

        return client;
    }
}

/*
 * Builds the OkHttp client used for service creation. The app and auth interceptors run in the
 * order they are added, and logging is attached at Level.NONE so it writes nothing.
 */
package network;

import java.util.concurrent.TimeUnit;

import net.brimeza.AuthInterceptor;
import interceptor.AppInterceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClientFactory implements ClientFactory<OkHttpClient> {
    /**
     * Applies to connect and read only; the write timeout keeps OkHttp's default.
     */
    private final static int TIMEOUT_SECONDS = 4;

    @Override
    public OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor(new AppInterceptor());
        builder.addInterceptor(new AuthInterceptor());

        builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE));

        builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);

        return builder.build();
    }
}

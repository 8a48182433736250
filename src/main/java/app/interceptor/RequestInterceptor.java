/*
 * An OkHttp interceptor that reads the stored access token again for every request, so a token
 * renewed elsewhere is used from the next call on.
 */
package app.interceptor;

import android.text.TextUtils;

import cn.obvatra.businesses.api.bbus.repository.BTokenManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the merchant access token with every merchant gateway call, once a merchant login has
 * stored one.
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = BTokenManager.getBTokenInfo().getAccess_token();
        // Without a token the request goes out unchanged, with no empty header.
        if (TextUtils.isEmpty(token)) {
            return chain.proceed(request);
        }
        // header() replaces any access_token header already on the request.
        return chain.proceed(request.newBuilder().header("access_token", token).build());
    }
}

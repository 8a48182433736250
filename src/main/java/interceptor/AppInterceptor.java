/*
 * Returns whatever the rest of the chain answers and lets its IOExceptions through, so adding it
 * changes no request or response.
 */
package interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * First interceptor of the app's own clients; the tree holds nothing it adds, so it hands each
 * request on as it is.
 */
public class AppInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}

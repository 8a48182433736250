package com.brivitro.framework.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    private int retryCount = 0;

    public int maxRetry;


    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // retry while the response is unsuccessful
        while (!response.isSuccessful() && retryCount < maxRetry) {
            retryCount++;
            // Closed before retrying so its connection is released.
            response.close();
            response = chain.proceed(request);
        }
        // Reset so the next intercept starts counting from zero.
        retryCount = 0;
        return response;
    }
}

package com.brivitro.framework.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    public int maxRetry;


    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // The count is local to each intercept, so every call starts from zero.
        int retryCount = 0;
        // retry while the response is unsuccessful
        while (!response.isSuccessful() && retryCount < maxRetry) {
            retryCount++;
            // Closed before retrying so its connection is released.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}

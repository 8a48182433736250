package com.brivitro.net;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {

    /**
     * Retrofit requires a base URL, and the path should end in "/" so relative endpoints resolve
     * under it.
     */
    public static <S> S createServiceWithBaseUrl(String baseUrl, OkHttpClient client, Class<S> serviceClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //配置rxjava 转换工厂
                .build();
        return retrofit.create(serviceClass);
    }

    /**
     * For calls given a full URL: Retrofit requires a base URL to build, and a full URL replaces
     * this placeholder.
     */
    public static <S> S createService(OkHttpClient client, Class<S> serviceClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //配置rxjava 转换工厂
                .build();
        return retrofit.create(serviceClass);
    }
}

/*
 * Holds ZMAS service addresses as mutable statics read at class load from the system property
 * backend.baseUrl, each with its own default. init only makes sure the shared NetworkClient
 * exists; the application is not used.
 */
package com.brivitro.framework.zmas.base.net;

import android.app.Application;

import com.brivitro.framework.network.NetworkClient;

/**
 * 网络请求初始化: ZMAS 服务地址与共用的 NetworkClient
 */
public class NetworkInit {

    public static String baseUrl = System.getProperty("backend.baseUrl", "https://zmas.example");
    public static String uploadBaseUrl = System.getProperty("backend.baseUrl", "https://zmas-upload.example");

    public static void init(Application application) {
        NetworkClient.getInstance();
    }
}

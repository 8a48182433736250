package com.brivitro.oldbase;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * 应用级地址与 Application context
 */
public class AppUrls {

    /**
     * Application context, set by the Application in onCreate
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /**
     * 隐私政策
     */
    public static String privacyPolicyUrl = "https://m.parcel.example/privacyPolicy.html";

    /**
     * 用户协议
     */
    public static String userProtocolUrl = "https://m.parcel.example/userProtocol.html";
}

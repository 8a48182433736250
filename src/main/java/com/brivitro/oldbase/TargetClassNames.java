/*
 * Holds a package name and three fully qualified activity class names as public, non-final static
 * strings, so any caller can read them or reassign them at runtime.
 */
package com.brivitro.oldbase;

/**
 * 网页中打开的本应用页面（包名与页面类名）
 */
public class TargetClassNames {

    public static String packageName = "cn.obvatra.zhongtong";

    public static String waybillSearchActivity = "cn.obvatra.zhongtong.mvp.view.home.SearchBillActivity";

    public static String loginActivity = "cn.obvatra.zhongtong.mvp.view.login.LoginActivity";

    public static String createOrderActivity = "cn.obvatra.zhongtong.mvp.view.order.NewOrderActivity";
}

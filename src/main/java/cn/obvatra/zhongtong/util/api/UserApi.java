package cn.obvatra.zhongtong.util.api;

import android.content.Context;

import cn.obvatra.zhongtong.util.net.HttpManager;

/**
 * 用户
 */
public class UserApi {

    /**
     * OpenId 是否绑定（与 bean.ThirdBindQueryRequest 同一接口）
     */
    public static class OpenIdRequest {

        private static final String URL = "http://usercenterapi.example/Accout/SeachThirdByOpenIdApi";

        public static int send(Context context, String openId, HttpManager.NetResultCallback callback) {
            return HttpManager.getInstance().request(context, URL, "OpenId=" + openId + "&From=APP", callback);
        }
    }
}

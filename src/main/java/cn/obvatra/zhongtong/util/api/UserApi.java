/*
 * Wraps the OpenId user-info lookup. send only forwards to ApiClient.AccountApi.getUserInfo, so
 * the answer text reaches the callback the same way as for the other user-centre calls.
 */
package cn.obvatra.zhongtong.util.api;

import android.content.Context;

import cn.obvatra.zhongtong.util.HttpRequestManager;
import cn.obvatra.zhongtong.util.net.ApiClient;

/**
 * 用户
 */
public class UserApi {

    /**
     * 按 OpenId 查询登录用户的信息
     */
    public static class OpenIdRequest {

        public static void send(Context context, String openId, HttpRequestManager.HttpCallback callback) {
            ApiClient.AccountApi.getUserInfo(context, openId, callback);
        }
    }
}

package com.brivitro.framework.zmas.zpackage.net;

import java.util.Map;

/**
 * PackageApiClient回调监听
 */
public interface PackageVersionCallback {

    /**
     * 请求成功
     *
     * @param data 返回的参数
     */
    void onSuccess(Map<String, Object> data);

    /**
     * 请求失败
     *
     * @param errorMsg 错误信息
     */
    void onFail(String errorMsg);
}

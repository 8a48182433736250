/*
 * Builds a TLS SSLSocketFactory whose server certificate checks are done by the given
 * X509TrustManager, passed as the context's only trust manager.
 */
package com.brivitro.framework.net;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 将证书管理器作为{@link SSLContext#init(KeyManager[], TrustManager[], SecureRandom)}
 * 的第二个参数构成SSLContext.
 * 这个SSLContext生成SSLSocketFactory,
 * OKHttp就可以使用了。
 *
 */
class SslFactory {

    /**
     * 使用自定义证书管理器生成SSLSocketFactory
     *
     * @param x509TrustManager 证书管理器
     * @return 有效的SSLSocketFactory，如果生成失败，返回null
     */
    public static SSLSocketFactory createSocketFactory(X509TrustManager x509TrustManager) {
        SSLSocketFactory sSLSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{x509TrustManager}, null);
            sSLSocketFactory = sc.getSocketFactory();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A failure is only printed, so callers must check for null before handing the factory to
        // OkHttp.
        return sSLSocketFactory;
    }

}

/*
 * Builds a TLS socket factory and its matching X509 trust manager from optional trusted server
 * certificates and an optional BKS client key store. The trust factory is seeded with only the
 * given certificates, or with the platform defaults when none are passed. The client key store is
 * added only when both its stream and its password are present. Both results are returned together
 * because OkHttp's builder takes a socket factory along with its trust manager.
 */
package com.brivitro.framework.network.https;

import androidx.annotation.Nullable;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS 设置: 以给定证书(或系统证书)校验服务端，可带客户端证书
 */
public class SslUtils {

    /**
     * Result pair; the trust manager is the same one the socket factory's context was initialised
     * with.
     */
    public static class SslConfig {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * @param certificates 信任的服务端证书；null 时使用系统证书
     * @param bksFile      客户端证书库(BKS)；null 时不带客户端证书
     * @param password     客户端证书库密码
     */
    public static SslConfig createSslConfig(@Nullable InputStream[] certificates, @Nullable InputStream bksFile, @Nullable String password) {
        try {
            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // An empty array counts as no certificates, so the system trust store is used.
            if (certificates != null && certificates.length > 0) {
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null creates an empty store, so only the passed certificates end up
                // trusted.
                trustStore.load(null);
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                for (int i = 0; i < certificates.length; i++) {
                    Certificate certificate = certificateFactory.generateCertificate(certificates[i]);
                    // Aliases only need to be unique: three streams become certificate0,
                    // certificate1 and certificate2.
                    trustStore.setCertificateEntry("certificate" + i, certificate);
                }
                trustFactory.init(trustStore);
            } else {
                trustFactory.init((KeyStore) null);
            }
            KeyManager[] keyManagers = null;
            // The same password unlocks the store and its keys. Without a client store,
            // keyManagers stays null and SSLContext falls back to its default key managers.
            if (bksFile != null && password != null) {
                KeyStore clientStore = KeyStore.getInstance("BKS");
                clientStore.load(bksFile, password.toCharArray());
                KeyManagerFactory keyFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyFactory.init(clientStore, password.toCharArray());
                keyManagers = keyFactory.getKeyManagers();
            }
            X509TrustManager trustManager = null;
            for (TrustManager manager : trustFactory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            SslConfig config = new SslConfig();
            config.socketFactory = sslContext.getSocketFactory();
            config.trustManager = trustManager;
            return config;
        } catch (Exception e) {
            // Any failure, such as a bad certificate stream or a wrong password, surfaces as an
            // unchecked IllegalStateException. The input streams are not closed here.
            throw new IllegalStateException("SSL setup failed", e);
        }
    }
}

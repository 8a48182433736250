/*
 * Downloads one URL to a local file with OkHttp, blocking the calling thread, and reports the
 * outcome through a DownloadListener. download checks its arguments and creates the target file
 * with its parent directories. It then builds a new client for each call, taking its TLS setup
 * from createTrustManager and createSocketFactory, and streams the response body into the file.
 * The singleton keeps the last started call in activeCall so that cancel can abort it from another
 * thread. After the file exists, every failure deletes it before the listener hears about it, and
 * each failure path maps to a numeric error code.
 */
package com.brivitro.framework.zrn.cache;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.brivitro.framework.tools.FileUtil;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

class BundleDownloader {

    //单例
    private static final BundleDownloader INSTANCE = new BundleDownloader();

    private static final long TIMEOUT_SECONDS = 20L;
    /**
     * Holds the call most recently started by download; each download replaces it and only cancel
     * clears it, so cancel reaches only the latest request.
     */
    private Call activeCall;

    private BundleDownloader() {
    }

    public static BundleDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * Cancelling makes the blocked execute or body copy in download fail, which lands in its catch
     * block, deletes the partial file and reports an error code.
     */
    public void cancel() {
        if (activeCall != null) {
            activeCall.cancel();
            activeCall = null;
        }
    }

    /**
     * 创建SSLSocketFactory
     */
    public SSLSocketFactory createSocketFactory(X509TrustManager x509TrustManager) {
        // Builds a TLS context around the given trust manager alone, with no key managers and the
        // default random source; any failure is printed and turns into a null return.
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{x509TrustManager}, null);
            return sc.getSocketFactory();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }


    /**
     * 创建X509TrustManager
     */
    public X509TrustManager createTrustManager() {
        // The returned trust manager rejects an empty server chain itself and passes every other
        // server chain to the platform's default X509 trust manager, which it looks up again on
        // each check.
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // An empty or null chain is rejected. Any other chain is
                // checked by the system trust store.
                if (chain == null || chain.length == 0) {
                    throw new CertificateException("empty certificate chain");
                }
                // 交给系统默认的证书校验
                getSystemTrustManager().checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
    }

    /**
     * Initialising the factory with a null KeyStore selects the system default trust store, and
     * the first X509TrustManager it yields is used. Setup errors are rethrown as
     * CertificateException so that they fail the handshake inside checkServerTrusted.
     */
    private static X509TrustManager getSystemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("no system X509TrustManager");
    }

    /**
     * 删除文件
     */
    public void deleteFile(String filePath) {
        // Deletion errors are only printed, so the cleanup in download never replaces the original
        // failure with a new exception.
        try {
            FileUtil.deletePath(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public Call download(String url, String targetFilePath, final DownloadListener downloadListener) {
        // An empty url reports 105 and an empty path reports 106. Both return null without
        // touching the file system, and a null listener simply gets no report.
        if (TextUtils.isEmpty(url)) {
            if (downloadListener != null) {
                downloadListener.onError(105, "the url is empty");
            }
            return null;
        }

        if (TextUtils.isEmpty(targetFilePath)) {
            if (downloadListener != null) {
                downloadListener.onError(106, "the file path is empty");
            }
            return null;
        }

        // The file is created before the request so the sink below opens an existing path; an
        // existing file is kept and overwritten later. If creation fails, the IOException message
        // is reported with code 107.
        final File targetFile = new File(targetFilePath);
        try {
            if (!targetFile.exists()) {
                if (targetFile.getParentFile() != null) {
                    targetFile.getParentFile().mkdirs();
                }
                targetFile.createNewFile();
            }
        } catch (IOException io) {
            io.printStackTrace();
            if (downloadListener != null) {
                downloadListener.onError(107, io.getMessage());
            }
            return null;
        }

        try {
            X509TrustManager x509TrustManager = createTrustManager();
            SSLSocketFactory sslSocketFactory = createSocketFactory(x509TrustManager);
            // Host names are checked by HttpsURLConnection's default verifier, which is fetched on
            // every verification.
            HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
                    return verifier.verify(hostname, session);
                }
            };
            // Connect, read and write each time out after 20 seconds, and OkHttp may retry a
            // failed connection.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .sslSocketFactory(sslSocketFactory, x509TrustManager)
                    .hostnameVerifier(hostnameVerifier)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            activeCall = client.newCall(request);
            // A non-successful HTTP status is reported as an error instead of being written to
            // the file.
            Response response = activeCall.execute();
            // For example, a 404 closes the response and throws IOException("HTTP 404"), which the
            // catch reports as code 109 after deleting the file.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            // The whole body is copied into the file, replacing earlier content, before onSuccess
            // receives that same File.
            BufferedSink sink = Okio.buffer(Okio.sink(targetFile));
            sink.writeAll(response.body().source());
            sink.close();

            if (downloadListener != null) {
                downloadListener.onSuccess(targetFile);
            }

            // Only the success path returns the finished call; every other path returns null.
            return activeCall;
        } catch (Throwable throwable) {
            // Any throwable from here on deletes the target file first. An IOException maps to
            // 109; any other throwable whose text contains "Socket closed" maps to 108, and the
            // rest map to 110.
            throwable.printStackTrace();

            //有异常删除之前下载的文件
            deleteFile(targetFilePath);

            if (downloadListener != null) {
                if (throwable instanceof IOException) {
                    downloadListener.onError(109, throwable.getMessage());
                } else {
                    if (throwable.toString().contains("Socket closed")) {
                        downloadListener.onError(108, throwable.getMessage());
                    } else {
                        downloadListener.onError(110, throwable.getMessage());
                    }
                }
            }
        }
        return null;
    }



    /**
     * Both methods run on the thread that called download, before download returns.
     */
    public interface DownloadListener {
        void onSuccess(File targetFile);

        void onError(int errCode, String errMsg);
    }
}

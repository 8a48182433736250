/*
 * Posts a list of track beans as JSON to a metrics endpoint and reports the outcome through a
 * response handler. The singleton holds a base URL that starts as the backend.baseUrl system
 * property or the production URL and can be switched to the test server. A call succeeds only if
 * the HTTP response is successful and its body parses to a response object that reports success;
 * that object's data then goes to onSuccess.
 */
package app.metrics;

import android.accounts.NetworkErrorException;
import android.os.Build;

import app.network.response.ResponseHandler;
import com.brivitro.framework.network.NetworkClient;
import com.brivitro.framework.zmas.base.util.AppInfoUtils;
import com.brivitro.framework.zmas.base.util.DeviceInfoUtils;
import com.brivitro.framework.zmas.base.util.JsonUtil;
import com.brivitro.framework.zmas.cat.CatTracker;
import com.brivitro.framework.zmas.cat.net.bean.TrackBean;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Response;

public class MetricUploader {
    public static final String TEST_BASE_URL = "https://collector-staging.example";
    public static final String PROD_BASE_URL = "https://collector.example";

    private static MetricUploader instance;

    /**
     * Read once when the singleton is created. useTestServer overwrites it, and no method here
     * switches it back.
     */
    private String baseUrl = System.getProperty("backend.baseUrl", PROD_BASE_URL);

    public static MetricUploader getInstance() {
        if (instance == null) {
            instance = new MetricUploader();
        }
        return instance;
    }

    private MetricUploader() {

    }

    public void useTestServer() {
        baseUrl = TEST_BASE_URL;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void upload(String url, List<TrackBean> trackBeans, ResponseHandler<Object> handler) {
        String realUrl = url + "/mobile/metricLog";

        try {
            Response response = NetworkClient.post().url(realUrl)
                    .addHeader("X-FORWARDED-FOR", "")
                    .addHeader("_domain", CatTracker.getInstance().getCurrentPage())
                    .addHeader("_system", "Android-" + Build.VERSION.RELEASE)
                    .addHeader("_systemVersion", AppInfoUtils.getSystemVersion())
                    .addHeader("_uid", CatTracker.getInstance().getReferrer())
                    .addHeader("_model", DeviceInfoUtils.getModel())
                    .addHeader("_channel", CatTracker.getInstance().getModuleId())
                    .content(JsonUtil.toJson(trackBeans))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .execute();

            // An HTTP failure and an unsuccessful or unparsable body both end in onFailure with a
            // NetworkErrorException. I/O errors reach the handler as their own exception.
            if (response == null || !response.isSuccessful()) {
                handler.onFailure(new NetworkErrorException("服务请求异常"));
            } else {
                String json = response.body().string();
                com.brivitro.framework.zmas.base.net.bean.Response r = JsonUtil.fromJson(json,
                        com.brivitro.framework.zmas.base.net.bean.Response.class);
                if (r == null || !r.isSuccess()) {
                    handler.onFailure(new NetworkErrorException("服务请求异常"));
                } else {
                    handler.onSuccess(r.getData());
                }
            }
        } catch (IOException e) {
            handler.onFailure(e);
        }
    }
}

/*
 * Checks a server-side pull flag for the configured app key and user ID, and when it is false,
 * uploads the local logs and then sets the flag. queryPullStatus starts the chain: a successful
 * query returning false calls uploadLogs, whose success calls updatePullStatus. Each failure along
 * the way is only logged, and the chain stops there. The shared instance holds the base URL, which
 * comes from the backend.baseUrl system property with the production address as fallback.
 * useTestServer replaces that URL for all later requests.
 */
package com.brivitro.framework.zmas.log.net;

import com.brivitro.framework.network.NetworkClient;
import com.brivitro.framework.zmas.base.net.bean.Response;
import com.brivitro.framework.zmas.base.util.Logger;
import com.brivitro.framework.zmas.log.LogUploader;
import com.brivitro.framework.zmas.log.LogConfig;

import app.network.response.ResponseHandler;

/**
 * 描述: 日志上传状态同步
 */
public class LogStatusReporter {

    private static final String PROD_BASE_URL = "https://log-sdk.example";
    private static final String TEST_BASE_URL = "https://log-sdk-test.example";
    private static LogStatusReporter instance;
    private String baseUrl = System.getProperty("backend.baseUrl", PROD_BASE_URL);

    private LogStatusReporter() {
    }

    /**
     * Created on first call, and later calls return the same object, so a URL switch made through
     * useTestServer carries over to every later caller.
     */
    public static LogStatusReporter getInstance() {
        if (instance == null) {
            instance = new LogStatusReporter();
        }
        return instance;
    }

    private void updatePullStatus() {
        NetworkClient.get().url(baseUrl + "/pull/update")
                .param("appKey", LogConfig.getInstance().getAppKey())
                .param("userId", LogConfig.getInstance().getUserId())
                .param("status", true)
                .execute(new ResponseHandler<Response<Boolean>>() {
                    @Override
                    public void onFailure(Exception e) {
                        Logger.log("Lego_ZMAS_ZLog", "定时任务触发日志上传状态更新失败：" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Response<Boolean> response) {
                        if (response.isSuccess()) {
                            Logger.log("Lego_ZMAS_ZLog", "定时任务触发日志上传状态更新成功：" + response.getResult());
                        } else {
                            Logger.log("Lego_ZMAS_ZLog", "定时任务触发日志上传状态更新失败：" + response.getMessage());
                        }
                    }
                });
    }

    private void uploadLogs() {
        LogUploader.upload(new LogUploader.UploadCallback() {
            @Override
            public void onFail(String msg) {
                Logger.log("Lego_ZMAS_ZLog", "定时任务触发日志上传失败：" + msg);
            }

            @Override
            public void onSuccess() {
                Logger.log("Lego_ZMAS_ZLog", "定时任务触发日志上传成功");
                // The status is updated only after a successful upload, so a failed upload leaves
                // the flag false for the next query to retry.
                updatePullStatus();
            }
        });
    }

    /**
     * Call this before queryPullStatus so the query and its follow-up requests all go to the test
     * host.
     */
    public void useTestServer() {
        baseUrl = TEST_BASE_URL;
    }

    public void queryPullStatus() {
        NetworkClient.get().url(baseUrl + "/pull/query")
                .param("appKey", LogConfig.getInstance().getAppKey())
                .param("userId", LogConfig.getInstance().getUserId())
                .execute(new ResponseHandler<Response<Boolean>>() {
                    @Override
                    public void onFailure(Exception e) {
                        Logger.log("Lego_ZMAS_ZLog", "定时任务触发日志拉取状态获取异常：" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Response<Boolean> response) {
                        Logger.log("Lego_ZMAS_ZLog", "定时任务触发日志拉取状态获取成功：" + response.toString());
                        if (response.isSuccess()) {
                            // A null or true result means no upload. Only an explicit false starts
                            // one.
                            if (response.getResult() != null && !response.getResult()) {
                                uploadLogs();
                            }
                        }
                    }
                });
    }
}

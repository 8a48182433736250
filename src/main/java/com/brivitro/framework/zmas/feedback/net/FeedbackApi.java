/*
 * Sends feedback to the backend: images go up one at a time as multipart uploads, and the opinion
 * goes as a JSON post whose urls field can carry the joined upload results. uploadImages starts
 * one uploadImage per file and, once every file has answered, joins the results in list order,
 * reporting success only if all of them succeeded. Both kinds of request read the app key, user id
 * and extra params from FeedbackManager. Every URL is built from baseUrl, which a system property
 * can set and useTestServer can replace. Single requests report failures as MSG_SUBMIT_FAILED,
 * while a failed batch reports an empty message.
 */
package com.brivitro.framework.zmas.feedback.net;

import com.brivitro.framework.network.NetworkClient;
import com.brivitro.framework.zmas.base.net.bean.Response;
import com.brivitro.framework.zmas.base.util.AppInfoUtils;
import com.brivitro.framework.zmas.base.util.DeviceInfoUtils;
import com.brivitro.framework.zmas.base.util.JsonUtil;
import com.brivitro.framework.zmas.base.util.Logger;
import com.brivitro.framework.zmas.feedback.FeedbackManager;

import app.network.response.JsonResponseHandler;
import app.network.response.ResponseHandler;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

public class FeedbackApi {

    public static final String MSG_SUBMIT_FAILED = "提交失败，请稍后重试！";
    public static final String MSG_FILE_TOO_LARGE = "文件过大，请重新选择！";
    public static final String MSG_OPINION_OK = "意见反馈成功";
    private static final String TEST_BASE_URL = "https://sdk-test.example";
    private static final String PRODUCTION_BASE_URL = "https://sdk.example";

    /**
     * Read once, when the singleton is created; a set system property takes precedence over the
     * production address.
     */
    private String baseUrl = System.getProperty("backend.baseUrl", PRODUCTION_BASE_URL);
    private static FeedbackApi instance;

    private FeedbackApi() {
    }

    public static FeedbackApi getInstance() {
        if (instance == null) {
            instance = new FeedbackApi();
        }
        return instance;
    }

    /**
     * A transport error and a response whose success flag is false both end in onFail with
     * MSG_SUBMIT_FAILED; otherwise the response's result string goes to onSuccess.
     */
    private void uploadImage(File file, UploadCallback callback) {
        NetworkClient
                .newUploadBuilder()
                .url(baseUrl + "/file/upload")
                .file("file", file)
                .param("appKey", FeedbackManager.getInstance().getAppKey())
                .enqueue(new JsonResponseHandler<Response<String>>() {

                    @Override
                    public void onProgress(float progress, long rawFile) {
                        Logger.debug("Lego_ZMAS_ZFeedback", "onProgress:上传进度：" + progress);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Logger.debug("Lego_ZMAS_ZFeedback", "UploadImageSuccess:" + response.toString());
                        if (!response.isSuccess()) {
                            callback.onFail(MSG_SUBMIT_FAILED);
                            return;
                        }
                        callback.onSuccess(response.getResult());
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Logger.debug("Lego_ZMAS_ZFeedback", "UploadImageError:" + e.getMessage());
                        callback.onFail(MSG_SUBMIT_FAILED);
                    }
                });
    }

    public void useTestServer() {
        // One-way switch: no method in this class sets the production address back.
        baseUrl = TEST_BASE_URL;
    }

    /**
     * Sends the opinion with a null urls field.
     */
    public void submitOpinion(String tag, String desc, SubmitCallback callback) {
        submitOpinionWithUrls(null, tag, desc, callback);
    }

    public void submitOpinionWithUrls(String urls, String tag, String desc, SubmitCallback callback) {
        // The ext entry nests the whole map from getParams, so it goes out as a JSON object inside
        // the body.
        Map submitMap = new HashMap();
        submitMap.put("urls", urls);
        submitMap.put("tag", tag);
        submitMap.put("appKey", FeedbackManager.getInstance().getAppKey());
        submitMap.put("version", AppInfoUtils.getVersionName());
        submitMap.put("ext", FeedbackManager.getInstance().getParams());
        submitMap.put("deviceId", DeviceInfoUtils.getDeviceId());
        submitMap.put("userId", FeedbackManager.getInstance().getUserId());
        submitMap.put("desc", desc);
        NetworkClient
                .post()
                .url(baseUrl + "/userOpinion/upload")
                .mediaType(MediaType.parse("application/json"))
                .content(JsonUtil.toJson(submitMap))
                .enqueue(new ResponseHandler<Response<String>>() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        Logger.debug("Lego_ZMAS_ZFeedback", "UploadImageSuccess:" + response.toString());
                        if (response.isSuccess()) {
                            callback.onSuccess();
                        } else {
                            callback.onFail(MSG_SUBMIT_FAILED);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        callback.onFail(MSG_SUBMIT_FAILED);
                        Logger.debug("Lego_ZMAS_ZFeedback", "UploadImageError:" + e.getMessage());
                    }
                });
    }

    public void uploadImages(List<File> files, UploadCallback callback) {
        // results by file index; null marks a failed upload
        Map results = new HashMap();
        // An empty list reports success with an empty string and sends no request.
        if (files.isEmpty()) {
            callback.onSuccess("");
            return;
        }
        int next = 0;
        // Uploads are started together, and each one's callback fills its own slot in results.
        for (File file : files) {
            // Each position gets its own index, so a file listed twice fills two slots.
            int index = next++;
            uploadImage(file, new UploadCallback() {

                public void onFail(String msg) {
                    results.put(index, null);
                    checkComplete();
                }

                private void checkComplete() {
                    // Runs on every answer but passes only once the last answer fills the final
                    // slot. For example, with three files where the second fails, results holds
                    // {0:a, 1:null, 2:c}, j ends at 2, and onFail("") is called; if all three
                    // succeed, onSuccess gets "a,b,c".
                    if (results.size() == files.size()) {
                        StringBuilder builder = new StringBuilder();
                        int j = 0;
                        // Walks the indices in list order, not arrival order, so the joined
                        // results follow the order of the files.
                        for (int i = 0; i < results.size(); i++) {
                            String result = (String) results.get(i);
                            if (result != null) {
                                if (j > 0) {
                                    builder.append(",");
                                }
                                builder.append(result);
                                j++;
                            }
                        }
                        boolean allSuccess = j == files.size();
                        if (allSuccess) {
                            callback.onSuccess(builder.toString());
                        } else {
                            callback.onFail("");
                        }
                    }
                }

                @Override
                public void onSuccess(String url) {
                    results.put(index, url);
                    checkComplete();
                }
            });
        }
    }

    /**
     * Outcome of an opinion post; onFail carries MSG_SUBMIT_FAILED for both network and server
     * failures.
     */
    public interface SubmitCallback {

        void onFail(String msg);

        void onSuccess();
    }

    /**
     * Outcome of an upload. onSuccess carries one result string for a single file, or the
     * comma-joined results for a batch.
     */
    public interface UploadCallback {

        void onFail(String msg);

        void onSuccess(String url);
    }
}

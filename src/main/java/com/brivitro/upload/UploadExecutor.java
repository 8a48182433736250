/*
 * Sends a local file as a signed multipart form POST to the request's URL and maps the outcome
 * into a Response<UploadFileResult>. Both entry points build the same form fields: a millisecond
 * timestamp, a random nonce and a signature computed from these two and the access token, which
 * also travels in the X-Access-Token header. upload runs the call on the caller's thread and
 * returns the result. uploadAsync executes on BackgroundExecutor and hands the result to the
 * callback through ThreadUtils.post. In every failing case the Response has status false and a
 * message.
 */
package com.brivitro.upload;

import com.google.gson.reflect.TypeToken;
import com.brivitro.network.entity.Response;
import com.brivitro.toolbox.util.BackgroundExecutor;
import com.brivitro.toolbox.util.ExceptionUtil;
import com.brivitro.toolbox.util.FileUtil;
import com.brivitro.toolbox.util.HashUtil;
import com.brivitro.toolbox.util.JsonUtil;
import com.brivitro.toolbox.util.ThreadUtils;

import java.io.File;
import java.util.Arrays;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import com.brivitro.framework.network.NetworkClient;

class UploadExecutor {
    /**
     * Content type of the file part; the file bytes are sent unchanged.
     */
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    // Sorts the three values, joins them and hashes the result.
    private static String sign(String time, String nonce,String accessToken) {
        String[] list = new String[3];
        list[0] = time;
        list[1] = nonce;
        list[2] = accessToken;

        Arrays.sort(list);
        StringBuilder sb = new StringBuilder();
        for (String item : list) {
            sb.append(item);
        }
        return HashUtil.hash(sb.toString());
    }

    public static Response<UploadFileResult> upload(final UploadRequest uploadRequest) {
        // Timestamp and nonce are fresh for every call, so two uploads of the same file are signed
        // differently.
        final String timestamp = System.currentTimeMillis() + "";
        // A UUID without hyphens, which is 32 hex characters; it is sent both as the nonce and as
        // the filename field.
        final String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        final String signString = sign(timestamp, nonce, uploadRequest.getAccessToken());

        final File file = new File(uploadRequest.getFilePath());

        final MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("ext", FileUtil.getExtension(uploadRequest.getFilePath()));
        builder.addFormDataPart("group", uploadRequest.getGroup());
        builder.addFormDataPart("appid", uploadRequest.getAppId());
        builder.addFormDataPart("signature", signString);
        builder.addFormDataPart("nonce", nonce);
        builder.addFormDataPart("timestamp", timestamp);
        builder.addFormDataPart("filename", nonce);
        // expire is sent only for positive values, so the default of 0 leaves the field out.
        if (uploadRequest.getExpireTime() > 0) {
            builder.addFormDataPart("expire", String.valueOf(uploadRequest.getExpireTime()));
        }
        // RequestBody.create reads the file when the body is written, so a missing file surfaces
        // as an exception inside execute rather than here.
        builder.addFormDataPart("uploadfile", file.getName(), RequestBody.create(OCTET_STREAM, file));
        String imageExceptionMessage = file.getAbsolutePath();
        // The existence flag and the absolute path are captured before sending only to enrich the
        // failure message.
        boolean imageExists = file.exists();
        Request request = new Request.Builder()
                .url(uploadRequest.getUrl())
                .post(builder.build())
                .addHeader("X-Access-Token",uploadRequest.getAccessToken()).build();

        // Starts as a failure; only a successful HTTP reply replaces it with the parsed body,
        // whose own status then applies.
        Response<UploadFileResult> batchResponse = new Response<>();
        batchResponse.setStatus(false);
        try {
            okhttp3.Response response = NetworkClient.getInstance().getClient().newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                String json = response.body().string();
                batchResponse = JsonUtil.fromJson(json,new TypeToken<Response<UploadFileResult>>(){}.getType());
            } else {
                batchResponse.setStatusCode(String.valueOf(response.code()));
                batchResponse.setMessage(response.message());
            }
        } catch (Exception e) {
            // Exceptions leave the status code unset; the message lists the exception, whether the
            // file existed, its path and the details from ExceptionUtil.
            batchResponse.setMessage("上传图片失败=" + e.toString() + "\t"
                    + "图片是否存在 = " + imageExists + "\n"
                    + "图片地址 = " + imageExceptionMessage + "\n"
                    + "异常详情 = " + ExceptionUtil.getErrorInfo(e));
        }
        return batchResponse;
    }

    /**
     * The callback is invoked once per call: with the parsed body on success, otherwise with
     * batchResponse.
     */
    public static void uploadAsync(final UploadRequest uploadRequest, final UploadCallback callback) {

        final String timestamp = System.currentTimeMillis() + "";
        final String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        String signString = sign(timestamp, nonce, uploadRequest.getAccessToken());

        final File file = new File(uploadRequest.getFilePath());

        final MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("ext", FileUtil.getExtension(uploadRequest.getFilePath()));
        builder.addFormDataPart("group", uploadRequest.getGroup());

        builder.addFormDataPart("appid", uploadRequest.getAppId());
        builder.addFormDataPart("signature", signString);
        builder.addFormDataPart("nonce", nonce);
        builder.addFormDataPart("timestamp", timestamp);
        builder.addFormDataPart("filename", nonce);
        if (uploadRequest.getExpireTime() > 0) {
            builder.addFormDataPart("expire", String.valueOf(uploadRequest.getExpireTime()));
        }
        // Unlike upload, this path adds upload_token, and only when it is non-empty.
        if (uploadRequest.getUploadToken() != null && uploadRequest.getUploadToken().length() > 0) {
            builder.addFormDataPart("upload_token", uploadRequest.getUploadToken());
        }
        builder.addFormDataPart("uploadfile", file.getName(), RequestBody.create(OCTET_STREAM, file));
        String imageExceptionMessage = file.getAbsolutePath();
        boolean imageExists = file.exists();
        // Signing, the form fields and the file-existence check happen on the caller's thread;
        // building the request, the network call and parsing run on the background thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder()
                        .url(uploadRequest.getUrl())
                        .post(builder.build())
                        .addHeader("X-Access-Token",uploadRequest.getAccessToken()).build();
                Response<UploadFileResult> batchResponse = new Response<>();
                batchResponse.setStatus(false);
                try {
                    okhttp3.Response response = NetworkClient.getInstance().getClient().newCall(request).execute();
                    if (response != null && response.isSuccessful()) {
                        String json = response.body().string();
                        final Response<UploadFileResult> parsedResponse = JsonUtil.fromJson(json,new TypeToken<Response<UploadFileResult>>(){}.getType());
                        // A 2xx reply whose body parses to null falls through, so the callback
                        // gets status false with that 2xx code, for example statusCode "200".
                        if (parsedResponse != null) {
                            ThreadUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(parsedResponse);
                                }
                            });
                            // Returning here keeps the failure callback below from also firing.
                            return;
                        }

                    }

                    batchResponse.setStatusCode(String.valueOf(response.code()));
                    batchResponse.setMessage(response.message());

                } catch (Exception e) {
                    batchResponse.setMessage("上传图片失败=" + e.toString() + "\t"
                            + "图片是否存在 = " + imageExists + "\n"
                            + "图片地址 = " + imageExceptionMessage + "\n"
                            + "异常详情 = " + ExceptionUtil.getErrorInfo(e));
                }
                // Reached after a non-2xx reply, a null parse or an exception; the result is
                // delivered through ThreadUtils.post rather than on the background thread.
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(batchResponse);
                    }
                });
            }
        });

    }
}

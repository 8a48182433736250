/*
 * Groups three network helpers: the type of the active connection, a fixed digest text for
 * requests, and an uploader that sends a head picture as base64 JSON and reacts to the answer.
 */
package cn.obvatra.zhongtong.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import cn.obvatra.zhongtong.bean.BaseResponse;
import cn.obvatra.zhongtong.bean.HeadUploadRequest;
import cn.obvatra.zhongtong.bean.HeadUploadResponse;
import cn.obvatra.zhongtong.util.net.HttpManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 网络
 */
public class NetworkHelper {

    public static class NetUtil {

        /**
         * 当前连接的网络类型（ConnectivityManager.TYPE_*），没有连接时为 -1
         */
        public static int getNetworkType(Context context) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager, no active network, and a network that is present but
            // not connected all end in -1.
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected() ? info.getType() : -1;
        }
    }

    /**
     * The data_digest every user-centre request carries: one value for the app, the one the order
     * calls send as their data_digest.
     */
    public static class RequestDigest {

        /**
         * Returns the same constant on every call; it is not computed from the request.
         */
        public static String digest() {
            return "WkhPTkdUT05HS1VBSURJQVBQ";
        }
    }

    /**
     * Uploads a new head picture (base64 in HeadUploadRequest); the listener refreshes the list
     * when the server took it.
     */
    public static class AvatarUploader {

        public interface UploadListener {
            void refreshList();
        }

        private final UploadListener listener;

        public AvatarUploader(UploadListener listener) {
            this.listener = listener;
        }

        public void upload(Context context, String openId, File file) {
            // The array is sized from the file length before reading. A missing or unreadable file
            // throws IOException inside the try, which ends in the error toast with no request
            // sent.
            byte[] bytes = new byte[(int) file.length()];
            try (FileInputStream in = new FileInputStream(file)) {
                int read = 0;
                // read may return fewer bytes than asked for, so the loop keeps reading until the
                // array is full; -1 stops it early and leaves the rest of the array zero.
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) break;
                    read += n;
                }
            } catch (IOException e) {
                ToastUtils.showError(context, "头像上传失败");
                return;
            }
            HeadUploadRequest request = new HeadUploadRequest();
            request.setOpenId(openId);
            // NO_WRAP keeps the base64 text on one line, with no line breaks inside the JSON
            // value.
            request.setBase64String(Base64.encodeToString(bytes, Base64.NO_WRAP));
            HttpManager.getInstance().postJson(context, request.getUrl(), JsonUtil.toJson(request), (requestCode, result) -> {
                HeadUploadResponse response = BaseResponse.checkValue(context, result, HeadUploadResponse.class);
                // A null from checkValue means the answer could not be used. In that case false
                // goes back to HttpManager's callback; true is returned once the response has been
                // handled.
                if (response == null) {
                    return false;
                }
                if (response.isResult()) {
                    listener.refreshList();
                } else {
                    ToastUtils.showError(context, response.getMessage());
                }
                return true;
            });
        }
    }
}

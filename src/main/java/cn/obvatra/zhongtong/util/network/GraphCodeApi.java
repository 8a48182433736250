package cn.obvatra.zhongtong.util.network;

import cn.obvatra.zhongtong.util.net.HttpManager;

/**
 * Posts the picture-code and SMS-code requests (JSON); the answer text goes to the callback on the
 * main thread, a failed request to onGraphCodeError.
 */
public class GraphCodeApi {

    public interface GraphCodeCallback {
        void onGraphCodeError();

        void onGraphCodeResult(String result);
    }

    public static void request(String url, String json, final GraphCodeCallback callback) {
        HttpManager.getInstance().postJson(null, url, json, (requestCode, result) -> {
            if (result == null) {
                callback.onGraphCodeError();
            } else {
                callback.onGraphCodeResult((String) result);
            }
            return true;
        });
    }
}

/*
 * Queries ad pictures. Both methods go through requestAdPic, which posts the form body
 * "type=<position>" to AdPicRequest's URL via HttpManager and returns the request id that
 * HttpManager assigns.
 */
package cn.obvatra.zhongtong.util.api;

import android.content.Context;

import cn.obvatra.zhongtong.bean.AdPicRequest;
import cn.obvatra.zhongtong.util.net.HttpManager;

/**
 * 广告图
 */
public class AdApi {

    /**
     * 按位置查询广告图，结果为 AdResponse 的 JSON
     */
    public static int requestAdPic(Context context, String type, HttpManager.NetResultCallback callback) {
        // The type value is joined into the body without encoding, so it must already be
        // form-safe.
        return HttpManager.getInstance().request(context, AdPicRequest.getUrl(), "type=" + type, callback);
    }

    /**
     * 主页启动时查询闪屏广告图（同 requestAdPic 的闪屏位置）
     */
    public static int requestAds(Context context, HttpManager.NetResultCallback callback) {
        return requestAdPic(context, AdPicRequest.TYPE_SPLASH, callback);
    }
}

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
        return HttpManager.getInstance().request(context, AdPicRequest.getUrl(), "type=" + type, callback);
    }
}

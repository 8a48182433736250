/*
 * Supplies the ad picture type codes and the fixed address that they are fetched from.
 */
package cn.obvatra.zhongtong.bean;

/**
 * 广告图查询：按位置取图
 */
public class AdPicRequest {

    /** 闪屏 */
    public static final String TYPE_SPLASH = "1";

    /** 首页轮播 */
    public static final String TYPE_MAIN_BANNER = "2";

    /**
     * Static, so no instance is needed. The address is a fixed string with no server prefix added.
     */
    public static String getUrl() {
        return "https://usercenter.example/Utility/GetAdPic";
    }
}

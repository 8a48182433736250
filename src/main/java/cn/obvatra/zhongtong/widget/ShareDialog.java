/*
 * Holds the page to share and opens Umeng's share board with four targets. setShareContent must
 * run before showDialog, because showDialog passes whatever web holds, which is null if no content
 * was set. Calling setShareContent again replaces the page.
 */
package cn.obvatra.zhongtong.widget;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Share board for a web page (WeChat, Moments, QQ, Weibo), through Umeng share.
 */
public class ShareDialog {
    private final Activity activity;
    private UMWeb web;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void setShareContent(String title, String content, int iconRes, String url) {
        // The icon is a drawable resource id, wrapped in a UMImage built with the activity.
        web = new UMWeb(url, title, content, new UMImage(activity, iconRes));
    }

    public void showDialog() {
        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
                .withMedia(web)
                .open();
    }
}

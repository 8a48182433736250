/*
 * Subclasses the Umeng Weibo share callback activity without adding behaviour.
 */
package cn.obvatra.zhongtong;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}

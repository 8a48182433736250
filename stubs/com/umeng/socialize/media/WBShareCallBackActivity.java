// Stand-in for Umeng share's WBShareCallBackActivity (com.umeng.socialize.media, not served): the page Weibo returns to; with no
// share service there is nothing to hand on, so it closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

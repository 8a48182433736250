/*
 * Shows the online customer-service chat page in a WebFragment. onCreate wires the back button and
 * the title, then passes SERVICE_URL to the fragment with JavaScript enabled.
 */
package cn.obvatra.zhongtong.activity.main.service_online;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.util.WebFragment;

public class ServerConnectActivity extends BaseActivity {
    private static final String SERVICE_URL = "https://kefu.im.example/webim/im.html?tenantId=TENANT_ID&to=systemkefu12&appKey=APP_KEY&xmppServer=im-api.im.example:5280&restServer=rest.im.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serverconnect);
        findViewById(R.id.back)
                .setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.title)).setText("在线客服");
        Fragment fragment = new WebFragment();
        Bundle arg = new Bundle();
        // The URL and the JavaScript flag go to the fragment as arguments, under the keys url and
        // js_enable.
        arg.putString("url", SERVICE_URL);
        arg.putBoolean("js_enable", true);
        fragment.setArguments(arg);
        // Only the first creation adds the fragment. After a recreation the fragment manager
        // restores the existing one, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.frame_serve_online, fragment)
                    .commit();
        }
    }
}

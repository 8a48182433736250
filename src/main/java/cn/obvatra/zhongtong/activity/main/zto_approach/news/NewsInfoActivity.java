/*
 * Shows a news detail page. The activity sets a fixed title and wires the back button. It hosts a
 * WebFragment in frme_news and passes it, as its "url" argument, the URL the launching intent
 * carried under NEWS_DETAIL_URL_KEY.
 */
package cn.obvatra.zhongtong.activity.main.zto_approach.news;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.util.WebFragment;

public class NewsInfoActivity extends BaseActivity {
    public static final String NEWS_DETAIL_URL_KEY = "news_detail_url_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsinfo);

        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("新闻详情");

        Fragment fragment = new WebFragment();
        Bundle arg = new Bundle();
        arg.putString("url",getIntent().getStringExtra(NEWS_DETAIL_URL_KEY));
        fragment.setArguments(arg);
        // After recreation the fragment manager restores the earlier WebFragment by itself, so
        // adding only when there is no saved state keeps a second copy from being stacked on top.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.frme_news,fragment).commit();
        }
    }
}

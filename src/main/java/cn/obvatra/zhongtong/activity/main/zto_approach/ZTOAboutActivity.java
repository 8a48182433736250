/*
 * Builds the company introduction screen: a back button that acts like system back, a fixed title,
 * the zto_about drawable loaded into the ImageView through ImageLoader, and body text read from
 * the raw resource ad by RawTextUtils. Everything is set once in onCreate, and nothing is kept in
 * fields.
 */
package cn.obvatra.zhongtong.activity.main.zto_approach;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.util.ImageLoader;
import cn.obvatra.zhongtong.util.RawTextUtils;

/***
 * 公司介绍页
 */
public class ZTOAboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zto_about);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        ((TextView)findViewById(R.id.title)).setText("飞鸿简介");
        ImageView zto = (ImageView) findViewById(R.id.ni);
        ImageLoader.loadImage(this, R.drawable.zto_about, zto);
        ImageLoader.loadViewImage((Context) this, R.drawable.zto_about, (View) zto);
        ((TextView)findViewById(R.id.ad)).setText(RawTextUtils.readRawText(this, R.raw.ad));
    }

}

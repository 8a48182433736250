/*
 * Shows a member's privilege page. The level images, head image, name and experience come from an
 * IntergralExperienceBean passed in the launching Intent, and the privilege text is a local HTML
 * page. start() packs the bean under the "data" key, and onCreate reads it back with
 * getBeanFromIntent before building the views. initViews fills the header only when a bean
 * arrived, but it always loads the web page.
 */
package cn.obvatra.zhongtong.activity.myzto.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.bean.IntergralExperienceBean;
import cn.obvatra.zhongtong.util.ImageUtil;
import cn.obvatra.zhongtong.util.MyBootstrapBrand;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;

public class PrivilegeActivity extends BaseActivity {
    BootstrapProgressBar experienceProgress;
    ImageView levelSmallImage;
    SimpleDraweeView headImage;
    ImageView levelLargeImage;
    TextView nameText;
    TextView experienceText;
    TextView experienceTipText;
    WebView webView;
    IntergralExperienceBean experienceBean;

    /**
     * Puts the bean under the "data" extra, which is the key getBeanFromIntent reads, so the two
     * must stay in step.
     */
    public static void start(Context context, IntergralExperienceBean bean) {
        Intent starter = new Intent(context, PrivilegeActivity.class);
        starter.putExtra("data", bean);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege);

        // This is read before initViews, which decides what to fill by checking whether this field
        // is null.
        experienceBean = getBeanFromIntent();

        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("会员特权");
    }

    private void initViews() {
        experienceProgress = (BootstrapProgressBar) findViewById(R.id.experiencePb);
        levelSmallImage = (ImageView) findViewById(R.id.levelSmallSdv);
        headImage = (SimpleDraweeView) findViewById(R.id.headSdv);
        levelLargeImage = (ImageView) findViewById(R.id.levelLargeSdv);
        nameText = (TextView) findViewById(R.id.name_tv);
        experienceText = (TextView) findViewById(R.id.experienceShowTv);
        experienceTipText = (TextView) findViewById(R.id.experienceTipTv);
        webView = (WebView) findViewById(R.id.webView);

        //加载数据
        if (experienceBean != null) {
            //加载图片
            headImage.setImageURI(ImageUtil.buildUri("https://pic.parcel.example" + experienceBean.getHeadPath()));
            // The small ring shows the current level's image resource and the large ring shows the
            // next level's. Both are resource ids taken straight from the bean.
            levelSmallImage.setImageResource(experienceBean.getNowCircleImage());
            levelLargeImage.setImageResource(experienceBean.getNextCircleImage());
            //设置进度条
            MyBootstrapBrand progressBrand = MyBootstrapBrand.VERIFY;
            // The progress-bar flag is set on the VERIFY brand object itself before the bar is
            // given that brand.
            progressBrand.setProgressBar(true);
            experienceProgress.setBootstrapBrand(progressBrand);
            // Gives the percent toward the next level in integer math. Multiplying first keeps
            // small ratios from truncating to 0: 150 experience out of 400 gives 15000 / 400 = 37,
            // with the .5 dropped.
            experienceProgress.setProgress(experienceBean.getExperienceValue() * 100 / experienceBean.getExperienceNextLevelValue());
            nameText.setText(experienceBean.getUserName());

            // %5d right-aligns the value in five characters, so 42 shows as three spaces then 42.
            // Values longer than five digits are not cut.
            String experienceString = String.format("%5d", experienceBean.getExperienceValue());
            experienceText.setText("经验值 " + experienceString);
            experienceText.setOnClickListener(new PrivilegeExperienceClickListener(this));
            // Points still needed for the tip text, e.g. 400 - 150 = 250.
            int difference = experienceBean.getExperienceNextLevelValue() - experienceBean.getExperienceValue();
            experienceTipText.setText("还差" + difference + "个经验值升级到下一等级，加油！");
        }

        //加载web页
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/HTML/privilege.html");
    }

    /**
     * Returns the "data" extra as a bean, or null when it is absent or of another type. The
     * instanceof test on its own already rejects null.
     */
    private IntergralExperienceBean getBeanFromIntent() {
        Object bean = getIntent().getExtras().getSerializable("data");
        return (bean == null || !(bean instanceof IntergralExperienceBean)) ? null : (IntergralExperienceBean) bean;
    }
}

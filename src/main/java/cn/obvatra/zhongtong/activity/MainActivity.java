/*
 * Hosts the app's three-tab home screen, with a home, a hot and a personal fragment all held in
 * one container and switched by hiding two of them and showing the third. onCreate adds or
 * recovers the fragments and wires the tab and send buttons. It starts the address data setup only
 * while AppPrefs says it is not yet done, and it enables the base class's analytics and push
 * hooks. It also sends the open id when one exists, requests ads, and registers with
 * ActivityRegistry; onDestroy undoes the registration. The login callback jumps to the personal
 * tab, and the data callback stores a successful setup so it is not repeated.
 */
package cn.obvatra.zhongtong.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.main.MainFragment;
import cn.obvatra.zhongtong.activity.main.send.SendActivity;
import cn.obvatra.zhongtong.activity.msg.HotFragment;
import cn.obvatra.zhongtong.activity.myzto.MyFragment;
import cn.obvatra.zhongtong.jpush.CancelSubscriptionHelper;
import cn.obvatra.zhongtong.util.ActivityRegistry;
import cn.obvatra.zhongtong.util.ActivityUtils;
import cn.obvatra.zhongtong.util.AddressSelector;
import cn.obvatra.zhongtong.util.AppPrefs;
import cn.obvatra.zhongtong.util.ConfirmDialogUtils;
import cn.obvatra.zhongtong.util.api.AdApi;
import cn.obvatra.zhongtong.util.api.UserApi;

/**
 * 主页
 * <p/>
 * 主页面中，主要包含三个Fragment
 */
public class MainActivity extends BaseActivity implements AddressSelector.AddressSelectorCallback, ConfirmDialogUtils.ConfirmCallback {

    private RadioGroup mainSelectGroup;

    /**
     * Each fragment's index here is also its transaction tag, so the show methods and the restore
     * loop in onCreate rely on the order 0 home, 1 hot, 2 personal.
     */
    Fragment[] fragments = new Fragment[]{new MainFragment(), new HotFragment(), new MyFragment()};

    boolean initialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.legacy_activity_main);
        // All three fragments are added once up front (or reused after recreation) and then only
        // hidden or shown, so each keeps its state across tab switches.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, fragments[0], "0").add(R.id.main_container, fragments[1], "1").add(R.id.main_container, fragments[2], "2").commit();
        } else {
            // After recreation the fragment manager may already hold the old fragments. Looking
            // them up by tag swaps them in for the fresh instances built by the field initialiser,
            // so nothing is added twice. Any missing tag, say "1", gets a new HotFragment added
            // under that tag.
            for (int i = 0; i < fragments.length; i++) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
                if (restored != null) {
                    fragments[i] = restored;
                } else {
                    getSupportFragmentManager().beginTransaction().add(R.id.main_container, fragments[i], String.valueOf(i)).commit();
                }
            }
        }
        mainSelectGroup = (RadioGroup) findViewById(R.id.main_select_rg);
        findViewById(R.id.rg_main).setOnClickListener(new MainTabClickListener(this));
        findViewById(R.id.rg_hot).setOnClickListener(new HotTabClickListener(this));
        findViewById(R.id.sendBottom).setOnClickListener(new SendClickListener(this));
        findViewById(R.id.rg_my).setOnClickListener(new MyTabClickListener(this));
        // 初始化数据
        if (!AppPrefs.isDataInitialized(MainActivity.this)) {
            new AddressSelector(MainActivity.this, MainActivity.this).start();
        }
        // Home is the starting tab; null is passed because the View argument is never read.
        showMain(null);
        umengTask();
        jpushTask();
        if (!TextUtils.isEmpty(getOpenId())) {
            UserApi.OpenIdRequest.send(this, getOpenId(), new OpenIdCallback(this));
        }
        AdApi.requestAds(this, new HomeAdsCallback(this));
        ActivityUtils.init(this, true);
        // Paired with the unregister call in onDestroy.
        ActivityRegistry.getInstance().register(this, this);
    }

    public void showMain(View v) {
        getSupportFragmentManager().beginTransaction().hide(fragments[1]).hide(fragments[2]).show(fragments[0]).commit();
    }

    public void showHot(View v) {
        getSupportFragmentManager().beginTransaction().hide(fragments[0]).hide(fragments[2]).show(fragments[1]).commit();
    }

    public void showSend(View v) {
        SendActivity.start(MainActivity.this);
    }

    public void showMy(View v) {
        getSupportFragmentManager().beginTransaction().hide(fragments[0]).hide(fragments[1]).show(fragments[2]).commit();
    }

    @Override
    protected void performUmeng() {
        setUmengEnable(true);
    }

    @Override
    protected void performJPush() {
        CancelSubscriptionHelper.init(getApplicationContext());
        setJpushEnable(true);
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        if (isLogin) {
            // Checking the radio button as well as switching fragments keeps the highlighted tab
            // in step with the visible page.
            mainSelectGroup.check(R.id.rg_my);
            showMy(null);
        }
    }

    @Override
    public void onInitDataResult(int resultCode, Object data) {
        // The unboxing cast requires data to be a non-null Boolean; anything else throws here.
        boolean result = (Boolean) data;
        if (result) {
            Toast.makeText(MainActivity.this, "初始化数据成功", Toast.LENGTH_SHORT).show();
            // The flag is set only on success, so after a failure onCreate starts the
            // AddressSelector again on the next launch.
            AppPrefs.setDataInitialized(MainActivity.this, true);
        } else {
            Toast.makeText(MainActivity.this, "初始化数据失败,可重新进入应用,再次初始化", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the whole task to the background instead of finishing, so this activity
            // and its fragments stay alive; returning true consumes the key.
            moveTaskToBack(true);
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        ActivityRegistry.getInstance().unregister(this);
        super.onDestroy();
    }

}

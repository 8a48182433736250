/*
 * Shows a splash image with a skippable three-second countdown, then opens either the guide screen
 * or the main screen. initView first checks the READ_PHONE_STATE permission, and initData runs
 * once it is already held, granted or denied. initData starts the countdown and builds the
 * presenter. A logged-in user gets a token refresh, and the cached splash image and new image
 * request then come from onGetUserInfo. Otherwise they run at once. goToMain is reached from both
 * countdown completion and the skip tap, so the hasJumped flag keeps navigation to a single run.
 */
package cn.obvatra.zhongtong.mvp.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.response.GetBillStatesResponse;
import cn.obvatra.zhongtong.api.entity.response.GetImageUriResponse;
import cn.obvatra.zhongtong.api.entity.response.GetMyOderListResponse;
import cn.obvatra.zhongtong.api.entity.response.GetUserInfoResponse;
import cn.obvatra.zhongtong.common.ui.MainActivity;
import cn.obvatra.zhongtong.module.contract.SplashContract;
import cn.obvatra.zhongtong.module.presenter.SplashPresenter;
import cn.obvatra.zhongtong.mvp.view.owner.activity.NewFunctionActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.brivitro.utils.common.AppCache;
import com.brivitro.utils.common.AppPreferences;
import com.brivitro.utils.common.PermissionUtils;
import com.brivitro.utils.glide.ImageLoader;

import countdown.RxCountDown;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 启动屏
 */
@SuppressLint("SetTextI18n")
public class SplashActivity extends WhiteStateBaseActivity implements SplashContract.View, PermissionUtils.PermissionCallback {
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_splash)
    ImageView ivSplash;
    /**
     * Set on the first goToMain call so a later countdown completion or tap does not open a second
     * screen.
     */
    private boolean hasJumped = false;
    private SplashContract.Presenter presenter;
    private static final int COUNTDOWN_SECONDS = 3;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate builds the window, or the splash screen
        // would keep the manifest theme.
        setTheme(R.style.WhiteAppTheme);//设置启动等待页主题
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.splash_activity;
    }

    private void showSplashImage(GetImageUriResponse getImageUriResponse) {
        // A null response, null item list or empty list all fall back to the bundled splash image.
        if (getImageUriResponse == null || getImageUriResponse.getItems() == null || getImageUriResponse.getItems().size() == 0) {
            ImageLoader.loadObject(getApplicationContext(), R.mipmap.splash, ivSplash);
            return;
        }
        // Only the first item's banner picture is shown, with the bundled image as placeholder,
        // error and fallback.
        ImageLoader.loadWithPlaceholders(getApplicationContext(), getImageUriResponse.getItems().get(0).getBannerPic(), ivSplash, R.mipmap.splash, R.mipmap.splash, R.mipmap.splash);
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        tvTime.setVisibility(View.VISIBLE);
        tvTime.setText("跳过 " + COUNTDOWN_SECONDS + "s");
        // The countdown is bound to the activity lifecycle, and its completion navigates on, so
        // leaving the text untapped still leaves the splash after the countdown ends.
        RxCountDown.INSTANCE.countDown(COUNTDOWN_SECONDS, bindToLifecycle(), new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Long aLong) {
                // tvTime is set to null when the view binding is cleared, so a tick arriving after
                // unbind skips the update.
                if (tvTime != null)
                    tvTime.setText("跳过 " + aLong + "s");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                goToMain();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //开始倒计时
        startCountdown();
        // The presenter is created here and not in initView, so presenter callbacks only exist
        // once permission handling has finished.
        presenter = new SplashPresenter(this);
        if (AppPreferences.getInstance().isLogin()) {
            //刷新token
            presenter.refreshToken();
        } else {
            // The cached image is shown at once, and the network request may then replace it.
            showSplashImage(AppCache.getInstance().getSplash(GetImageUriResponse.class));
            presenter.loadImageUri(6);
        }
    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onGetUserInfo(GetUserInfoResponse getUserInfoResponse) {
        // Same steps as the logged-out branch of initData, run here after the token refresh path
        // returns user info.
        showSplashImage(AppCache.getInstance().getSplash(GetImageUriResponse.class));
        presenter.loadImageUri(6);
    }

    @Override
    public void onGetImageUri(GetImageUriResponse getImageUriResponse) {

    }

    @Override
    public void onGetBillStates(GetBillStatesResponse getBillStatesResponse) {

    }

    /**
     * Shared by countdown completion and the skip tap, and guarded by hasJumped so only the first
     * caller navigates and finishes.
     */
    private void goToMain() {
        if (!hasJumped) {
            hasJumped = true;
            //判断是否是第一次开启应用
            if (AppPreferences.getInstance().isFirstOpen()) {
                openActivity(this, NewFunctionActivity.class);
            } else {
                openActivity(this, MainActivity.class);
            }
            // Finishing removes the splash from the back stack, so back from the next screen does
            // not return here.
            finish();
        }
    }

    /**
     * 适配沉浸式
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).transparentBar().statusBarDarkFont(true).navigationBarDarkIcon(true).init();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //设置图片
        ImageLoader.loadObject(getApplicationContext(), R.mipmap.splash, ivSplash);
        //判断是否有权限
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            // Request code 1 is the code that onRequestPermissionsResult below checks before
            // passing results on.
            PermissionUtils.requestPhoneStatePermission(this, 1);
        } else {
            initData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            PermissionUtils.onRequestPermissionsResult(requestCode, this, permissions, grantResults, this);
        }
    }

    @Override
    public void onDenied(int requestCode, List<String> list, boolean isAllNeverAsk) {
        // A denial, with or without never-ask, continues startup without the permission.
        initData();
    }

    @Override
    public void onGetMyOrderList(GetMyOderListResponse getMyOderListResponse) {

    }

    @Override
    public void onGranted(int requestCode, List<String> list, boolean isAllGranted) {
        // A partial grant asks again, so startup waits until everything is granted or a denial
        // arrives through onDenied.
        if (!isAllGranted) {
            PermissionUtils.requestPhoneStatePermission(this, 1);
        } else {
            initData();
        }
    }

    @OnClick(R.id.tv_time)
    public void onViewClicked() {
        goToMain();
    }
}

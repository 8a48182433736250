/*
 * Shows the account page: the logged-in panel with the user's avatar, greeting, grade badge and
 * experience progress when AppCache reports a login, and the logged-out panel otherwise. onResume
 * reads the cached user each time the screen returns. It routes that user through showUserInfo,
 * which sets panel visibility and then calls showProfile and updateExperience. onUserInfoLoaded, a
 * HomeContract.View callback, takes the same path with a freshly loaded user. onViewClicked
 * dispatches taps on the menu rows; apart from the login and settings entries, each row first
 * checks login state and sends a logged-out user to LoginActivity instead.
 */
package cn.obvatra.zhongtong.mvp.view.owner;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.response.GetBillStatesResponse;
import cn.obvatra.zhongtong.api.entity.response.GetImageUriResponse;
import cn.obvatra.zhongtong.api.entity.response.GetMyOderListResponse;
import cn.obvatra.zhongtong.api.entity.response.GetUserInfoResponse;
import cn.obvatra.zhongtong.mvp.contract.HomeContract;
import cn.obvatra.zhongtong.mvp.presenter.BillPresenter;
import cn.obvatra.zhongtong.mvp.view.express.ExpressActivity;
import cn.obvatra.zhongtong.mvp.view.login.LoginActivity;
import cn.obvatra.zhongtong.mvp.view.order.RealNameActivity;
import cn.obvatra.zhongtong.mvp.view.order.adress.SenderAdressBookActivity;
import cn.obvatra.zhongtong.module.user.UserSetActivity;
import app.wxlogin.WxApiHelper;

import com.brivitro.oldbase.BaseFragment;
import com.brivitro.utils.common.DecimalMath;
import com.brivitro.utils.common.AppCache;
import com.brivitro.utils.glide.ImageLoader;
import com.brivitro.utils.progress.LevelProgressBar;

public class OwnerFragment extends BaseFragment implements HomeContract.View {
    @BindView(R.id.progress_bar)
    LevelProgressBar myProgressBar;
    /**
     * Panel for the logged-out state; whenever it or login is set, the other gets the opposite
     * visibility, by onResume for the logged-out case and by showUserInfo for the logged-in case.
     */
    @BindView(R.id.login_out)
    View loginOut;
    @BindView(R.id.login)
    View login;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.ig_my_header)
    ImageView igMyHeader;
    @BindView(R.id.ig_level)
    ImageView igLevel;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_login_set)
    TextView tvLoginSet;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.tv_set)
    TextView tvSet;
    @BindView(R.id.ll_adress)
    LinearLayout llAdress;
    @BindView(R.id.tv_info_completeness)
    TextView tvInfoCompleteness;
    @BindView(R.id.ll_user_info)
    LinearLayout llUserInfo;
    @BindView(R.id.tv_real_name)
    TextView tvRealName;
    @BindView(R.id.ll_real_name)
    LinearLayout llRealName;
    @BindView(R.id.ll_member)
    LinearLayout llMember;
    @BindView(R.id.ll_integration)
    LinearLayout llIntegration;
    @BindView(R.id.ll_courier)
    LinearLayout llCourier;
    @BindView(R.id.ll_printer)
    LinearLayout llPrinter;
    @BindView(R.id.tv_bill)
    TextView tvBill;
    @BindView(R.id.ll_bill)
    LinearLayout llBill;
    private HomeContract.Presenter presenter;

    /**
     * Stores text in the arguments bundle under the key "text", so the value travels with the
     * fragment's arguments when the system recreates it.
     */
    public static OwnerFragment newInstance(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        OwnerFragment fragment = new OwnerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new BillPresenter();

    }

    /**
     * Fills the experience label and progress bar from the user's current and maximum experience
     * values; the label shows the raw pair, so 30 out of 120 reads "30/120" whatever the division
     * yields.
     */
    private void updateExperience(GetUserInfoResponse user) {
        int taskValue = user.getMaxExperienceValue();
        int count = user.getExperienceValue();
        double target = 0d;

        // A count of 0 skips DecimalMath.divide and keeps the target at 0; if the divide throws
        // IllegalAccessException, the stack trace is printed and the target also stays 0.
        if (count != 0) {
            try {
                target = DecimalMath.divide(count, taskValue, 2);
            } catch (IllegalAccessException e) {

                e.printStackTrace();
            }
        }
        tvProgress.setText(count + "/" + taskValue);
        myProgressBar.setTargetProgress(target);
        myProgressBar.setAnimInterval(30);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_owner;
    }

    /**
     * Runs every time the fragment returns to the foreground, including after LoginActivity or
     * UserSetActivity closes, so login state and profile are reread from AppCache rather than kept
     * in fields.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppCache.getInstance().isLogin()) {
            GetUserInfoResponse user = AppCache.getInstance().getUserInfo(GetUserInfoResponse.class);
            showUserInfo(user);
        } else {
            login.setVisibility(View.GONE);
            loginOut.setVisibility(View.VISIBLE);


        }
    }

    /**
     * Switches to the logged-in panel before filling it; onResume and onUserInfoLoaded both call
     * it, so cached and freshly loaded users render the same way.
     */
    private void showUserInfo(GetUserInfoResponse user) {
        login.setVisibility(View.VISIBLE);
        loginOut.setVisibility(View.GONE);
        showProfile(user);
        updateExperience(user);
    }

    private void showProfile(GetUserInfoResponse user) {
        // The same drawable goes into all three placeholder slots, and the image load uses the
        // application context rather than the fragment's.
        ImageLoader.loadWithPlaceholders(getContext().getApplicationContext(), user.getHeadPortrait(), igMyHeader, R.mipmap.touxiang, R.mipmap.touxiang, R.mipmap.touxiang);
        // Greets by nickname, falling back to the mobile number when the nickname is null or
        // empty.
        if (TextUtils.isEmpty(user.getNickname()))
            tvUserName.setText("Hi~"+user.getMobile());
        else
            tvUserName.setText("Hi~"+user.getNickname());

        // Maps grade names V1 to V5 to their badge images and returns after the first match; a
        // null or any other grade name matches none of the equals checks and leaves igLevel's
        // background unchanged.
        if ("V1".equals(user.getGradeName())) {
            igLevel.setBackgroundResource(R.mipmap.v1);
            return;
        }
        if ("V2".equals(user.getGradeName())) {
            igLevel.setBackgroundResource(R.mipmap.v2);
            return;
        }
        if ("V3".equals(user.getGradeName())) {
            igLevel.setBackgroundResource(R.mipmap.v3);
            return;
        }
        if ("V4".equals(user.getGradeName())) {
            igLevel.setBackgroundResource(R.mipmap.v4);
            return;
        }
        if ("V5".equals(user.getGradeName())) {
            igLevel.setBackgroundResource(R.mipmap.v5);
            return;
        }


    }
    /**
     * Only forwards to super; the results of the LoginActivity launches with request code 2 are
     * not read here, and the new login state is picked up by onResume when the fragment resumes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



    }

    /**
     * Single handler for every listed id, wired by OwnerFragment_ViewBinding; tv_login_set and
     * tv_set share the settings branch, which needs no login.
     */
    @OnClick({R.id.ll_login, R.id.tv_login_set, R.id.tv_set, R.id.ll_adress, R.id.ll_real_name, R.id.ll_courier, R.id.ll_printer,R.id.ll_express,R.id.ll_bill})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_login:
                // Overwrites the cached user info with an empty string before opening the login
                // screen with request code 2.
                AppCache.getInstance().setUserInfo("");
                startActivityForResult(new Intent(getContext(), LoginActivity.class), 2);
                break;
            case R.id.tv_login_set:
            case R.id.tv_set:
                openActivity(UserSetActivity.class);
                break;
            // Each later branch repeats the same guard: a logged-out user is sent to LoginActivity
            // with request code 2, and the method returns without opening the target.
            case R.id.ll_adress:
                if (!AppCache.getInstance().isLogin()) {
                    startActivityForResult(new Intent(getContext(), LoginActivity.class), 2);
                    return;
                }
                // The address book opens with a boolean "manager" extra of true, and the real-name
                // screen below opens with a "set" extra of true.
                Intent intent = new Intent(getContext(), SenderAdressBookActivity.class);
                intent.putExtra("manager",true);
                startActivity(intent);
                break;
            case R.id.ll_real_name:
                if (!AppCache.getInstance().isLogin()) {
                    startActivityForResult(new Intent(getContext(), LoginActivity.class), 2);
                    return;
                }
                Intent intentRealName = new Intent(getContext(), RealNameActivity.class);
                intentRealName.putExtra("set",true);

                startActivity(intentRealName);
                break;
            case R.id.ll_courier:
                if (!AppCache.getInstance().isLogin()) {
                    startActivityForResult(new Intent(getContext(), LoginActivity.class), 2);
                   return;
                }
                // The courier, printer and bill rows open mini program pages by path through
                // WxApiHelper instead of starting app activities.
                WxApiHelper.getInstance(getContext()).launchMiniProgram("/pages/expressMan/index");
                break;
            case R.id.ll_printer:
                if (!AppCache.getInstance().isLogin()) {
                    startActivityForResult(new Intent(getContext(), LoginActivity.class), 2);
                    return;
                }
                WxApiHelper.getInstance(getContext()).launchMiniProgram("/pages/printerManage/index");
                break;

            case R.id.ll_bill:
                if (!AppCache.getInstance().isLogin()) {
                    startActivityForResult(new Intent(getContext(), LoginActivity.class), 2);
                    return;
                }
                WxApiHelper.getInstance(getContext()).launchMiniProgram("/pages/my/index");
                break;
            case R.id.ll_express:
                if (!AppCache.getInstance().isLogin()) {
                    startActivityForResult(new Intent(getContext(), LoginActivity.class), 2);
                    return;
                }
                openActivity(ExpressActivity.class);
                break;

        }
    }


    @Override
    public void onOrderListLoaded(GetMyOderListResponse response) {

    }

    @Override
    public void onLoginStateChanged() {

    }

    /**
     * The only HomeContract.View callback here with a body; a loaded user is rendered exactly like
     * the cached one in onResume.
     */
    @Override
    public void onUserInfoLoaded(GetUserInfoResponse response) {
        showUserInfo(response);
    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void onBillStatesLoaded(GetBillStatesResponse response) {

    }

    @Override
    public void onImageUriLoaded(GetImageUriResponse imageUri) {

    }
}

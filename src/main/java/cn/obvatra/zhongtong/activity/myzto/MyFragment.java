/*
 * Runs the profile screen, which has a logged-out panel and a logged-in panel plus a fixed menu
 * list. On each resume refreshLoginState reads the login flag from MainActivity; when logged in it
 * shows the logged-in panel and requests user info with a UserInfoCallback. bindUserInfo takes a
 * user-info response, copies its fields into the shared experienceBean, fills the header and then
 * requests the experience level. bindExperienceLevel fills the level progress views from that
 * bean. Most clicks first check the login flag and open LoginActivity when the user is not logged
 * in.
 */
package cn.obvatra.zhongtong.activity.myzto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseActivity;
import cn.obvatra.zhongtong.activity.BaseFragment;
import cn.obvatra.zhongtong.activity.MainActivity;
import cn.obvatra.zhongtong.activity.main.my_order.MyOrderActivity;
import cn.obvatra.zhongtong.activity.myzto.login.LoginActivity;
import cn.obvatra.zhongtong.activity.myzto.setting.SettingActivity;
import cn.obvatra.zhongtong.activity.myzto.user.IntegralDetailActivity;
import cn.obvatra.zhongtong.activity.myzto.user.MyAccountActivity;
import cn.obvatra.zhongtong.activity.myzto.user.MyAddressActivity;
import cn.obvatra.zhongtong.activity.myzto.user.MyInfoActivity;
import cn.obvatra.zhongtong.activity.myzto.user.MySiteActivity;
import cn.obvatra.zhongtong.activity.myzto.user.PrivilegeActivity;
import cn.obvatra.zhongtong.common.ui.activity.RealNameActivity;
import cn.obvatra.zhongtong.activity.myzto.user.SignInDetailActivity;
import cn.obvatra.zhongtong.bean.ExperienceLevelSearchByValueResponse;
import cn.obvatra.zhongtong.bean.IntergralExperienceBean;
import cn.obvatra.zhongtong.bean.SearchRealNameRequest;
import cn.obvatra.zhongtong.bean.UserInfoGetResponse;
import cn.obvatra.zhongtong.util.AppPrefs;
import cn.obvatra.zhongtong.util.ImageUtil;
import cn.obvatra.zhongtong.util.MyBootstrapBrand;
import cn.obvatra.zhongtong.util.net.ApiClient;
import cn.obvatra.zhongtong.view.adapter.MenuAdapter;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyFragment extends BaseFragment implements View.OnClickListener, MenuAdapter.MenuItemClickListener {

    private static final String TAG = "MyFragment";

    SwipeRefreshLayout refreshLayout;
    View unloginGroup, loginedGroup;
    MenuAdapter adapter;
    /**
     * onItemClick positions and the index 4 used in bindUserInfo both depend on the order in which
     * initMenuItems adds entries.
     */
    private List<MenuAdapter.MenuItem> menuItems = new ArrayList<>();
    /**
     * Filled by bindUserInfo and bindExperienceLevel, then handed to PrivilegeActivity and
     * SignInDetailActivity, so those screens get the values from the most recent load.
     */
    private IntergralExperienceBean experienceBean = new IntergralExperienceBean();
    UserInfoGetResponse userInfo;
    private TextView signInText;
    private TextView integralText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my, container, false);
        initViews(rootView);

        // Items are added before the adapter is built over this list.
        initMenuItems();

        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MenuAdapter(getContext(), menuItems);
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        return rootView;
    }

    private void initViews(View root) {
        refreshLayout = (SwipeRefreshLayout)root.findViewById(R.id.swipe_layout);
        // Pull-to-refresh is handled by MyRefreshListener, which gets this fragment.
        refreshLayout.setOnRefreshListener(new MyRefreshListener(this));

        root.findViewById(R.id.setting).setOnClickListener(this);

        unloginGroup = root.findViewById(R.id.unloginGroup);
        root.findViewById(R.id.haha_text).setOnClickListener(new LoginClickListener(this));//点哈哈一下，登录
        loginedGroup = root.findViewById(R.id.loginedGroup);

        root.findViewById(R.id.privilegeLayout).setOnClickListener(this);
        root.findViewById(R.id.signInLayout).setOnClickListener(this);
        root.findViewById(R.id.integralLayout).setOnClickListener(this);
        signInText = (TextView)root.findViewById(R.id.signInText);
        integralText = (TextView)root.findViewById(R.id.integral);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking on every resume means that returning from the login screen switches panels and
        // reloads user info.
        refreshLoginState();
    }

    @Override
    public void onClick(View view) {
        // The head-image listener is registered only in bindUserInfo, so loginedHead_sdv clicks
        // can arrive only after user info has been bound.
        switch (view.getId()) {
            case R.id.login:
                openLogin();
                break;

            case R.id.loginedHead_sdv:
                openAccount();
                break;

            case R.id.setting:
                openActivity(SettingActivity.class);
                break;

            case R.id.privilegeLayout:
                // The three layout cases follow one pattern: act when MainActivity reports a
                // logged-in user, and otherwise go to the login screen.
                if (((MainActivity) getActivity()).isLogined())
                    PrivilegeActivity.start(getActivity(), experienceBean);
                else
                    requireLogin();
                break;

            case R.id.signInLayout:
                if (((MainActivity) getActivity()).isLogined())
                    onSignInClicked();
                else
                    requireLogin();
                break;

            case R.id.integralLayout:
                if (((MainActivity) getActivity()).isLogined())
                    IntegralDetailActivity.start((BaseActivity)getActivity(), userInfo.getData().getScore() + "");
                else
                    requireLogin();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Every menu row needs a login, so this check runs before any position is handled.
        if (!((MainActivity) getActivity()).isLogined()) {
            requireLogin();
            return;
        }

        // Positions follow initMenuItems: 0 MyOrderActivity, 1 MyAddressActivity, 2
        // MySiteActivity, 4 MyInfoActivity, 5 the user-info lookup in checkRealName, 6
        // RealNameActivity. Position 3 is the null entry and falls to default.
        switch (position) {
            case 0:
                startActivity(new Intent(getActivity(), MyOrderActivity.class));
                break;

            case 1:
                startActivity(new Intent(getActivity(), MyAddressActivity.class));
                break;

            case 2:
                startActivity(new Intent(getActivity(), MySiteActivity.class));
                break;

            case 4:
                MyInfoActivity.start(getContext(), userInfo);
                break;

            case 5:
                checkRealName();
                break;

            case 6:
                startActivity(new Intent(getActivity(), RealNameActivity.class));
                break;

            default:
        }
    }

    private void initMenuItems() {
        menuItems.add(new MenuAdapter.MenuItem(R.drawable.wodedingdan, "我的订单", ""));
        menuItems.add(new MenuAdapter.MenuItem(R.drawable.dizhibu, "地址管理", ""));
        menuItems.add(new MenuAdapter.MenuItem(R.drawable.wodeshoucang, "我的收藏", ""));
        // A null entry at index 3, so the items after it sit at positions 4 to 6.
        menuItems.add(null);
        menuItems.add(new MenuAdapter.MenuItem(R.drawable.gerenziliao, "个人资料", getResources().getString(R.string.message_complete_info)));
        menuItems.add(new MenuAdapter.MenuItem(R.drawable.wodefuma, "我的赋码", ""));
        menuItems.add(new MenuAdapter.MenuItem(R.drawable.shimingrenzheng, "实名认证", ""));
    }

    final void refreshLoginState() {
        boolean isLogin = ((MainActivity) getActivity()).isLogined();
        if (isLogin) {
            showLogged();
        } else {
            showUnlogged();
            // Only this branch stops the refresh indicator. The logged-in branch leaves it as it
            // is while the user-info request runs.
            refreshLayout.setRefreshing(false);
        }

    }

    private void showUnlogged() {
        unloginGroup.setVisibility(View.VISIBLE);
        loginedGroup.setVisibility(View.GONE);
        // The score text is shown only when logged in, and showLogged makes it visible again.
        integralText.setVisibility(View.GONE);
    }

    private void showLogged() {
        unloginGroup.setVisibility(View.GONE);
        loginedGroup.setVisibility(View.VISIBLE);
        integralText.setVisibility(View.VISIBLE);

        String openId = ((BaseActivity) getActivity()).getOpenId();
        // Every call to showLogged, and so every resume while logged in, starts a new user-info
        // request.
        loadUserInfo(openId);
    }

    private void loadUserInfo(String openId) {
        ApiClient.AccountApi.getUserInfo(getActivity(), openId, new UserInfoCallback(this));
    }

    final void bindUserInfo(UserInfoGetResponse userInfo) {
        // Numeric fields are stored in the bean as strings built by concatenating them with an
        // empty string.
        experienceBean.setUserName(userInfo.getData().getUserName());
        experienceBean.setHeadPath(userInfo.getData().getHeadportraits());
        experienceBean.setExperienceValue(userInfo.getData().getExperiencevalue() + "");
        experienceBean.setIntergralValue(userInfo.getData().getScore() + "");
        experienceBean.setSignDays(userInfo.getData().getSigndays());
        experienceBean.setGradId(userInfo.getData().getGid());

        SimpleDraweeView headIcon = (SimpleDraweeView)loginedGroup.findViewById(R.id.loginedHead_sdv);
        TextView nameLabel = (TextView)loginedGroup.findViewById(R.id.name_tv);
        // Clicks on the head image go to onClick, which opens the account screen.
        headIcon.setOnClickListener(this);

        // Runs here so that the sign-in label is refreshed together with the rest of the header.
        updateSignInText();

        // The head path from the response is appended to a fixed image host prefix.
        String tmp =  "https://pic.courier.example"+experienceBean.getHeadPath();
        headIcon.setImageURI(ImageUtil.toUri(tmp));
        nameLabel.setText(experienceBean.getUserName());
        String intergralString = "积分 " + String.format("%5d", experienceBean.getIntergralValue());
        //userInfo intergral
        integralText.setText("" + experienceBean.getIntergralValue());

        // Row 4 shows either a full-completion text or the string resource prompting for more
        // info. refreshItem(4) redraws only that row.
        if (UserInfoGetResponse.isCompleteAll(userInfo.getData())) {
            menuItems.get(4).setDescription("完善度100%");
            adapter.refreshItem(4);
        } else {
            menuItems.get(4).setDescription(getResources().getString(R.string.message_complete_info));
            adapter.refreshItem(4);
        }
        // Requested after the fields above are stored, so the query uses the experience value just
        // copied in.
        ApiClient.IntegralApi.searchExperienceLevel(getActivity(), experienceBean.getExperienceValue() + "", new ExperienceLevelCallback(this));
    }

    final void updateSignInText() {
        // Uses the same prefs check and the current date as onSignInClicked, so the label matches
        // what a tap will do.
        if (AppPrefs.hasSignedIn(getActivity(), new Date())) {
            signInText.setText("签到明细");
        } else {
            signInText.setText("签到领积分");
        }
    }

    private void onSignInClicked() {
        // If the user has already signed in today, this opens the sign-in details. Otherwise it
        // sends a sign-in request with the open id and a SignInCallback.
        if (AppPrefs.hasSignedIn(getActivity(), new Date())) {
            SignInDetailActivity.start(getActivity(), experienceBean);
        } else {
            ApiClient.IntegralApi.signIn(getActivity(), ((BaseActivity)getActivity()).getOpenId(), new SignInCallback(this));
        }
    }

    final void bindExperienceLevel(ExperienceLevelSearchByValueResponse experienceLevel) {
        ExperienceLevelSearchByValueResponse.DataBean data = experienceLevel.getData();
        // When the response has no data, every level view is left unchanged and the
        // experienceGroup click listener is not set.
        if (data != null) {
            experienceBean.setExperienceLevel(data.getGradeName());
            experienceBean.setExperienceNextLevelValue(data.getMaxScore());

            ImageView gradeImage = (ImageView)loginedGroup.findViewById(R.id.look_level);
            BootstrapProgressBar experiencePb = (BootstrapProgressBar)loginedGroup.findViewById(R.id.experiencePb);

            TextView experienceProgressTV = (TextView)loginedGroup.findViewById(R.id.experienceProgressTV);
            TextView experienceTv = (TextView)loginedGroup.findViewById(R.id.experienceTv);
            loginedGroup.findViewById(R.id.experienceGroup).setOnClickListener(new ExperienceClickListener(this));

            try {
                // The stored values are strings, and the getters appear to parse them. That is why
                // NumberFormatException is caught, and a bad value leaves the progress views
                // untouched.
                int experienceValue = experienceBean.getExperienceValue();
                int experienceNextLevelValue = experienceBean.getExperienceNextLevelValue();
                MyBootstrapBrand type = MyBootstrapBrand.BLUE_DARK;
                // MyBootstrapBrand values are enum constants, each a single shared instance, so
                // this flag change applies to every user of BLUE_DARK.
                type.setProgressBar(true);
                experiencePb.setBootstrapBrand(type);
                experiencePb.setVisibility(View.VISIBLE);
                // The progress is a whole-number percentage, for example 350 * 100 / 500 = 70. A
                // max score of 0 throws ArithmeticException, which the catch also handles. A
                // large experience value times 100 can overflow an int.
                experiencePb.setProgress(experienceValue * 100 / experienceNextLevelValue);
                experienceProgressTV.setText(experienceValue + "/" + experienceNextLevelValue);
                // Continuing the 350 and 500 example, the remaining amount is 500 - 350 = 150.
                String tmp = "还差" + (experienceNextLevelValue - experienceValue) + "个经验值升级到下一等级，加油！";
                experienceTv.setText(tmp);
                // The grade image comes from the bean, which by this point holds the level name
                // just stored.
                gradeImage.setImageResource(experienceBean.getNowRectangleImage());
            } catch (NumberFormatException | ArithmeticException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needing a login only opens the login screen and does nothing more.
     */
    private void requireLogin() {
        openLogin();
    }

    private void openAccount() {
        MyAccountActivity.start(getActivity(), userInfo);
    }

    final void openLogin() {
        openActivity(LoginActivity.class);
    }

    private void checkRealName() {
        SearchRealNameRequest request = new SearchRealNameRequest();
        request.setOpenId(((BaseActivity)getActivity()).getOpenId());
        // Requests user info with the open id and hands the result to RealNameCallback.
        ApiClient.AccountApi.getUserInfo(getActivity(), ((BaseActivity)getActivity()).getOpenId(), new RealNameCallback(this));
    }

    /**
     * Starts the given activity using this fragment's host activity as context.
     */
    private void openActivity(Class activityClass) {
        startActivity(new Intent(getActivity(), activityClass));
    }

}

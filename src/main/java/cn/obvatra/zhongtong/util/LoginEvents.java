/*
 * Only declares two interfaces: one through which screens save, clear and read the logged-in
 * user's details, and one through which screens hear that the login state changed.
 */
package cn.obvatra.zhongtong.util;

import cn.obvatra.zhongtong.bean.LoginBean;

/**
 * 登录状态
 */
public class LoginEvents {

    /**
     * 登录信息的保存和读取（MyApplication 保存，BaseActivity 转交）
     */
    public interface LoginStateCallback {
        void loginSuccessInfo(LoginBean loginBean);

        void loginQuitInfo();

        String getOpenId();

        String getLoginUserId();

        String getUserName();

        boolean isLogined();
    }

    /**
     * 登录状态改变时通知页面（页面在 ActivityRegistry 登记）
     */
    public interface LoginStateListener {
        void onLoginStateChanged(boolean isLogin);
    }
}

/*
 * Reads and writes login state through AppCache: isLogin delegates to it, setBusinessLogin sets
 * its business-login flag, and setBusinessAccount stores "true" or "false" under its own key. The
 * instance is created once at class load, so every caller shares it.
 */
package com.brivitro.utils.common;

/**
 * 登录状态：C 端是否登录、B 端（商家）是否登录、是否商家账号，存于 AppCache。
 */
public class UserManager {

    private static final String businessAccountKey = "isBusinessAccountKey";

    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return AppCache.getInstance().isLogin();
    }

    public void setBusinessLogin(boolean businessLogin) {
        AppCache.getInstance().setBLogined(businessLogin);
    }

    public void setBusinessAccount(boolean businessAccount) {
        AppCache.getInstance().put(businessAccountKey, String.valueOf(businessAccount));
    }
}

/*
 * LoginCallback subclass for the password login. The user and password arguments are not kept.
 */
package cn.obvatra.zhongtong.activity.myzto.login;

/**
 * Answer of the account and password login.
 */
class AccountLoginCallback extends LoginCallback {
    AccountLoginCallback(LoginActivity.FragmentAccount fragment, String user, String password) {
        super(fragment);
    }
}

/*
 * LoginCallback subclass for the account form's SMS login. The mobile and code arguments are not
 * kept.
 */
package cn.obvatra.zhongtong.activity.myzto.login;

/**
 * Answer of the account form's SMS login.
 */
class SmsLoginCallback extends LoginCallback {
    SmsLoginCallback(LoginActivity.FragmentAccount fragment, String mobile, String verifyCode) {
        super(fragment);
    }
}

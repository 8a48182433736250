/*
 * LoginPresenterImpl's login reuses the verifyId given to sendVerifyCode, so that call comes
 * first.
 */
package cn.obvatra.businesses.login

/**
 * 商家登录：发短信验证码（图形验证通过后）与短信验证码登录
 */
interface LoginPresenter {

    fun sendVerifyCode(phone: String, verifyId: String)

    fun login(phone: String, verifyCode: String)
}

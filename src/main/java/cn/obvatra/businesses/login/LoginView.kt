/*
 * LoginPresenterImpl calls these after observeOn the main thread, so implementations can update
 * views directly.
 */
package cn.obvatra.businesses.login

/**
 * 商家登录页：验证码已发出、提示与登录成功后的跳转
 */
interface LoginView {

    fun showVerifyCode()

    fun showMessage(message: String, action: String)

    fun showToast(message: String)

    fun navigateToMain()
}

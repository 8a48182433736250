/*
 * VerifyCountDownTimer calls start when it begins and onFinish when its timer runs out.
 */
package countdown

/**
 * 倒计时开始与结束的回调
 */
interface CountDownCallback {
    fun start()

    fun onFinish()
}

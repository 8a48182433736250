/*
 * Resend-code button timer: start disables the TextView, calls the callback and starts the timer,
 * and when the timer runs out the view is re-enabled with finishText. cancel stops the timer only,
 * leaving the view disabled and skipping onFinish.
 */
package countdown

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView

/**
 * 验证码倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复按钮文字
 */
class VerifyCountDownTimer(
    context: Context?,
    millisInFuture: Long,
    countDownInterval: Long,
    private val textView: TextView,
    private val finishText: String,
    private val callback: CountDownCallback?
) {
    private val timer = object : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops the remainder, so 59,800 ms left shows 59s.
            textView.text = "重新发送(${millisUntilFinished / 1000}s)"
        }

        override fun onFinish() {
            textView.isEnabled = true
            textView.text = finishText
            callback?.onFinish()
        }
    }

    fun start() {
        textView.isEnabled = false
        callback?.start()
        timer.start()
    }

    fun cancel() {
        timer.cancel()
    }
}

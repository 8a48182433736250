/*
 * Collects an SMS code for a real-name request that arrives in the event message, then submits the
 * request with the code and phone number. A resend countdown runs on Handler messages.
 * `requestCode` posts an immediate tick. Each tick lowers `second`, and `updateCountdownText`
 * posts the next tick one second later until the count reaches zero. At zero it resets to 60 and
 * re-enables resending. The view model's results either close the screen or cut the countdown
 * short.
 */
package cn.obvatra.zhongtong.common.ui.activity

import android.app.Activity
import android.os.Handler
import android.widget.Toast
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.app.isMainlandMobile
import cn.obvatra.zhongtong.common.model.req.CreateRealNameReq
import cn.obvatra.zhongtong.common.viewmodel.RealNameViewModel
import com.brivitro.base.ext.color
import com.brivitro.base.ui.activity.BaseMVVMActivity
import kotlinx.android.synthetic.main.activity_verification_code.*

class VerificationCodeActivity : BaseMVVMActivity<RealNameViewModel>(R.layout.activity_verification_code) {

    companion object {
        /**
         * Message `what` that marks a countdown tick.
         */
        const val COUNTDOWN_WHAT = 1
    }

    // Each countdown message ticks the resend timer down by one second
    private val handler = Handler { msg ->
        if (msg.what == COUNTDOWN_WHAT) {
            second--
            updateCountdownText()
        }
        // Returning false lets the Handler's own `handleMessage` run after this callback as well.
        false
    }

    // Seconds left before resend is allowed; 60 at the start of each cycle.
    private var second = 60

    // Assigned from the event message in `initView`; the confirm button reads it.
    private lateinit var mRequest: CreateRealNameReq

    override fun onDestroy() {
        // Dropping pending ticks keeps delayed messages from updating views after the screen is
        // destroyed.
        handler.removeMessages(COUNTDOWN_WHAT)
        super.onDestroy()
    }

    override fun initView() {
        super.initView()
        mTvTitle.text = getString(R.string.real_name)
        mEventMessage?.let {
            mRequest = it.event as CreateRealNameReq
            // Only a mainland mobile is pre-filled, locked and sent a code at once; otherwise the
            // user enters a number and taps resend.
            if (mRequest.mobile.isMainlandMobile()) {
                etPhone.setText(mRequest.mobile)
                etPhone.isEnabled = false
                requestCode()
            }
        }
        tvAgain.setOnClickListener {
            requestCode()
        }
        btnConfirm.setOnClickListener {
            // A code that is blank after trimming is rejected with a toast.
            if (etCode.text.toString().trim().isNotEmpty()) {
                mRequest.apply {
                    // The field's text replaces the request's mobile, so a number the user typed
                    // is the one submitted.
                    mobile = etPhone.text.toString()
                    verifyCode = etCode.text.toString().trim()
                    mViewModel.createRealName(this)
                }
            } else {
                Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun dataBindView() {
        super.dataBindView()
        mViewModel.realNameResult.observe(this) {
            // Only result 1 closes the screen with RESULT_OK; any other result leaves it open.
            if (it.result == 1) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        mViewModel.verifyCodeResult.observe(this) {
            // Result 2 stops the countdown: setting `second` to 0 makes `updateCountdownText` take
            // its reset branch, which restores 60 and re-enables resending.
            if (it.result == 2) {
                handler.removeMessages(COUNTDOWN_WHAT)
                second = 0
                updateCountdownText()
            }
        }
    }

    private fun requestCode() {
        // While a tick is pending, repeated taps neither restart the timer nor send another code;
        // once the count ends no tick is queued, so the next tap goes through.
        if (!handler.hasMessages(COUNTDOWN_WHAT)) {
            handler.sendEmptyMessage(COUNTDOWN_WHAT)
            mViewModel.sendVerifyCode(etPhone.text.toString())
        }
    }

    private fun updateCountdownText() {
        // For example, the first tick turns 60 into 59 and shows "(59s)". After 59 more ticks
        // `second` hits 0 and the else branch runs without posting another tick.
        if (second > 0) {
            tvAgain.text = "重新发送($second" + "s)"
            tvAgain.isClickable = false
            tvAgain.setTextColor(color(R.color.tv_color_content))
            handler.sendEmptyMessageDelayed(COUNTDOWN_WHAT, 1000)
        } else {
            second = 60
            tvAgain.text = "获取验证码"
            tvAgain.isClickable = true
            tvAgain.setTextColor(color(R.color.base_blue))
        }
    }
}

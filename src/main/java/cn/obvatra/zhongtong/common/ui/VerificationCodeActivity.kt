/*
 * Runs the SMS step of real-name verification as a full screen. The request passed in the event
 * message is filled with a phone number and code and submitted through RealNameViewModel. A
 * Handler posts MSG_TICK once a second to drive the resend countdown on tvAgain, and a pending
 * MSG_TICK is what marks a countdown as running. The view model's SMS result can cut the countdown
 * short, and a create result of 1 closes the screen with RESULT_OK.
 */
package cn.obvatra.zhongtong.common.ui

import android.app.Activity
import android.os.Handler
import android.widget.Toast
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.app.ValidationUtils
import cn.obvatra.zhongtong.common.model.req.CreateRealNameReq
import cn.obvatra.zhongtong.common.viewmodel.RealNameViewModel
import com.brivitro.base.ext.getCompatColor
import com.brivitro.base.ui.activity.BaseMVVMActivity
import kotlinx.android.synthetic.main.activity_verification_code.*

/**
 * 实名认证 - 短信验证
 */
class VerificationCodeActivity : BaseMVVMActivity<RealNameViewModel>(R.layout.activity_verification_code) {

    // Assigned in initView from the event message; the confirm button reads and changes it, so it
    // must be set before a tap.
    private lateinit var mRequest: CreateRealNameReq

    // Seconds left in the countdown. Each tick decrements before drawing, so a fresh 60 shows 59s
    // on the first tick and counts down to 1s. On reaching 0 it resets to 60 for the next send.
    private var countdown = 60
    private val countdownHandler: Handler = Handler(Handler.Callback { msg ->
        when (msg.what) {
            MSG_TICK -> {
                countdown -= 1
                setAgainText()
            }
            else -> {
            }
        }
        false
    })

    private fun setAgainText() {
        if (countdown > 0) {
            tvAgain.text = "重新发送(${countdown}s)"
            tvAgain.isClickable = false
            tvAgain.setTextColor(getCompatColor(R.color.tv_color_content))
            countdownHandler.sendEmptyMessageDelayed(MSG_TICK, 1000L)
        } else {
            countdown = 60
            tvAgain.text = "获取验证码"
            tvAgain.isClickable = true
            tvAgain.setTextColor(getCompatColor(R.color.base_blue))
        }
    }

    private fun sendSms() {
        // A pending tick means a countdown is running, so neither a tap nor the automatic send in
        // initView can request a second code meanwhile.
        if (!countdownHandler.hasMessages(MSG_TICK)) {
            countdownHandler.sendEmptyMessage(MSG_TICK)

            getViewModel().sendVerifyCode(etPhone.text.toString())
        }
    }

    override fun dataBindView() {
        super.dataBindView()

        getViewModel().run {
            getCreateResult().observe(this@VerificationCodeActivity) {
                if (it.result == 1) {

                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

            getSmsResult().observe(this@VerificationCodeActivity) {
                // Result 2 stops the countdown: pending ticks are dropped and countdown is forced
                // to 0, so setAgainText takes its reset branch and re-enables resend.
                if (it.result == 2) {

                    countdownHandler.removeMessages(MSG_TICK)
                    countdown = 0
                    setAgainText()
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        mTvTitle.text = getString(R.string.real_name)

        getEventMessage()?.let { message ->
            mRequest = message.event as CreateRealNameReq
            if (ValidationUtils.isValidMobile(mRequest.mobile)) {
                etPhone.setText(mRequest.mobile)
                etPhone.isEnabled = false

                sendSms()
            }
        }

        tvAgain.setOnClickListener {

            sendSms()
        }

        btnConfirm.setOnClickListener {

            if (etCode.text.toString().trim().isNotEmpty()) {

                mRequest.mobile = etPhone.text.toString()
                mRequest.verifyCode = etCode.text.toString().trim()
                getViewModel().createRealName(mRequest)
            } else {
                Toast.makeText(
                    this,
                    "请输入正确的验证码",
                    Toast.LENGTH_SHORT
                ).show()
            }

        }
    }

    override fun onDestroy() {
        // Drop queued ticks so the handler does not update views after the activity is gone.
        this.countdownHandler.removeMessages(MSG_TICK)
        super.onDestroy()
    }

    companion object {
        // 倒计时消息
        const val MSG_TICK = 1
    }
}

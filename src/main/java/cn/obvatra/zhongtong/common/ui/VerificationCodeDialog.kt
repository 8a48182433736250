/*
 * Shows the SMS step of real-name verification as a full-width dialog anchored to the bottom,
 * using the same layout and countdown logic as VerificationCodeActivity. The request from the
 * event message is filled with the phone number and code and submitted through RealNameViewModel.
 * A create result of 1 is passed to the result callback, and the dialog then dismisses itself. A
 * Handler ticking MSG_TICK once a second drives the resend label, and a pending tick is the flag
 * that blocks a second send.
 */
package cn.obvatra.zhongtong.common.ui

import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.app.ValidationUtils
import cn.obvatra.zhongtong.common.model.req.CreateRealNameReq
import cn.obvatra.zhongtong.common.viewmodel.RealNameViewModel
import com.brivitro.base.ext.getFragmentColor
import com.brivitro.base.ui.dialog.BaseMVVMDialogFragment
import kotlinx.android.synthetic.main.activity_verification_code.*

/**
 * 实名认证 - 短信验证
 */
class VerificationCodeDialog : BaseMVVMDialogFragment<RealNameViewModel>(R.layout.activity_verification_code) {

    private lateinit var mRequest: CreateRealNameReq

    private var countdown = 60
    // Created at construction on the current thread's Looper. The callback returns false, so the
    // Handler's own handleMessage also runs after each tick.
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
        // Each call while time remains schedules exactly one further tick, so the countdown keeps
        // itself going until countdown drops to 0. It then resets to 60 and makes the label
        // clickable again.
        if (countdown > 0) {
            tvAgain.text = "重新发送(${countdown}s)"
            tvAgain.isClickable = false
            tvAgain.setTextColor(getFragmentColor(R.color.tv_color_content))
            countdownHandler.sendEmptyMessageDelayed(MSG_TICK, 1000L)
        } else {
            countdown = 60
            tvAgain.text = "获取验证码"
            tvAgain.isClickable = true
            tvAgain.setTextColor(getFragmentColor(R.color.base_blue))
        }
    }

    // sendVerifyCode receives whatever is in etPhone; the number is checked with isValidMobile
    // only when it comes from the request.
    private fun sendSms() {
        if (!countdownHandler.hasMessages(MSG_TICK)) {
            countdownHandler.sendEmptyMessage(MSG_TICK)

            getViewModel().sendVerifyCode(etPhone.text.toString())
        }
    }

    override fun dataBindView() {
        super.dataBindView()

        getViewModel().run {
            getCreateResult().observe(this@VerificationCodeDialog) {
                if (it.result == 1) {

                    getResultCallback()?.onResult(it)

                    dismiss()
                }
            }

            getSmsResult().observe(this@VerificationCodeDialog) {
                // Result 2 cancels the countdown by removing pending ticks, zeroing countdown and
                // letting setAgainText reset the label.
                if (it.result == 2) {

                    countdownHandler.removeMessages(MSG_TICK)
                    countdown = 0
                    setAgainText()
                }
            }
        }
    }

    override fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun setWindowAttributes(window: Window) {
        super.setWindowAttributes(window)
        window.setGravity(Gravity.BOTTOM)//设置底部
        window.setWindowAnimations(R.style.BottomAnimation)//设置动画
    }

    override fun initView() {
        super.initView()

        ivClose.visibility = View.VISIBLE
        // The title bar and divider are hidden and ivClose is shown, because the dialog closes by
        // its own button.
        mTitleBar.visibility = View.GONE
        viewLine.visibility = View.GONE
        mTvTitle.text = getString(R.string.real_name)

        getEventMessage()?.let { message ->
            this.mRequest = message.event as CreateRealNameReq
            // With an invalid stored mobile, the field stays editable and no code is sent until
            // the user taps tvAgain.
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
                    requireActivity(),
                    "请输入正确的验证码",
                    Toast.LENGTH_SHORT
                ).show()
            }

        }

        ivClose.setOnClickListener {

            dismiss()
        }
    }

    override fun onDestroy() {
        // Remove pending ticks so none runs against destroyed views.
        countdownHandler.removeMessages(MSG_TICK)
        super.onDestroy()
    }

    companion object {
        // 倒计时消息
        const val MSG_TICK = 1
    }
}

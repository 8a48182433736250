/*
 * A bottom-sheet dialog for real-name verification by SMS code. It reads a CreateRealNameReq from
 * eventMessage, asks RealNameViewModel to send a code, and then submits the request with the
 * entered phone number and code. A Handler drives a once-per-second countdown on the resend label.
 * countdownSeconds is the shared state: each message lowers it, and it goes back to 60 when it
 * reaches zero or when a code result of 2 arrives. A result of 1 from createRealName is passed to
 * submitListener and closes the dialog.
 */
package cn.obvatra.zhongtong.common.ui.dialog

import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.app.isMainlandMobile
import cn.obvatra.zhongtong.common.model.RealNameResult
import cn.obvatra.zhongtong.common.model.req.CreateRealNameReq
import cn.obvatra.zhongtong.common.viewmodel.RealNameViewModel
import com.brivitro.base.ext.ResourceUtils
import com.brivitro.base.ui.dialog.BaseMVVMDialogFragment
import kotlinx.android.synthetic.main.activity_verification_code.*

class VerificationCodeDialog : BaseMVVMDialogFragment<RealNameViewModel>(R.layout.activity_verification_code) {
    // Each COUNTDOWN_MESSAGE takes one second off and redraws the label, and that redraw posts the
    // next tick while time remains. Returning false lets the Handler's own handleMessage also
    // receive the message.
    private val handler =
        Handler { message ->
            when (message.what) {
                COUNTDOWN_MESSAGE -> {
                    countdownSeconds--
                    refreshResendButton()
                }
            }
            return@Handler false
        }

    // Seconds left on the resend countdown. It holds 60 while idle, so the first tick, which is
    // sent immediately, shows 59.
    private var countdownSeconds: Int = 60
    private lateinit var mRequest: CreateRealNameReq

    override fun initWidgets() {
        super.initWidgets()

        ivClose.visibility = View.VISIBLE
        mTitleBar.visibility = View.GONE
        viewLine.visibility = View.GONE
        mTvTitle.text = getString(R.string.real_name)

        val message = eventMessage

        message?.apply {
            // The cast assumes the event is a CreateRealNameReq. mRequest is assigned only here,
            // and onConfirmClick later reads it.
            mRequest = event as CreateRealNameReq
            // A mainland number is filled in, locked against editing and sent a code at once. Any
            // other number is left for the user to type before tapping resend.
            if (mRequest.mobile.isMainlandMobile()) {
                etPhone.setText(mRequest.mobile)
                etPhone.isEnabled = false
                requestVerifyCode()
            }
        }

        tvAgain.setOnClickListener { onSendCodeClick(it) }
        btnConfirm.setOnClickListener { onConfirmClick(it) }
        ivClose.setOnClickListener { onCloseClick(it) }
    }

    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun applyWindowParams(window: Window) {
        super.applyWindowParams(window)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.BottomAnimation)
    }

    override fun initView() {
        super.initView()
        mViewModel.apply {
            realNameResult.observe(this@VerificationCodeDialog) {
                handleVerifySuccess(it)
            }
            verifyCodeResult.observe(this@VerificationCodeDialog) {
                handleCodeSentResult(it)
            }
        }
    }

    // Only a result of 1 counts as success. Any other value keeps the dialog open for another try.
    private fun handleVerifySuccess(result: RealNameResult) {
        if (result.result == 1) {
            submitListener?.onSubmit(result)
            dismissAllowingStateLoss()
        }
    }

    private fun handleCodeSentResult(result: RealNameResult) {
        // A result of 2 cancels the pending tick. Setting countdownSeconds to 0 makes the label
        // reset at once to its clickable idle state with 60 seconds.
        if (result.result == 2) {
            handler.removeMessages(COUNTDOWN_MESSAGE)
            countdownSeconds = 0
            refreshResendButton()
        }
    }

    private fun onSendCodeClick(view: View) {
        requestVerifyCode()
    }

    private fun onConfirmClick(view: View) {
        if (etCode.text.toString().trim().isNotEmpty()) {
            // The phone is read again from the field because, for non-mainland numbers, the user
            // typed it rather than it coming from the request.
            mRequest.mobile = etPhone.text.toString()
            mRequest.verifyCode = etCode.text.toString().trim()
            mViewModel.createRealName(mRequest)
        } else {
            Toast.makeText(requireActivity(), "请输入正确的验证码", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    override fun onDestroy() {
        // Pending ticks would otherwise fire after the views are gone and then touch them.
        handler.removeMessages(COUNTDOWN_MESSAGE)
        super.onDestroy()
    }

    private fun requestVerifyCode() {
        // While a countdown runs, a tick is always pending, so extra taps neither restart it nor
        // send another code.
        if (!handler.hasMessages(COUNTDOWN_MESSAGE)) {
            handler.sendEmptyMessage(COUNTDOWN_MESSAGE)
            mViewModel.sendVerifyCode(etPhone.text.toString())
        }
    }

    private fun refreshResendButton() {
        // For example, at 3 the label shows 3s and posts a tick 1000 ms later. After the tick at 1
        // the count reaches 0, so it resets to 60 and the label becomes clickable again.
        if (countdownSeconds > 0) {
            tvAgain.text = "重新发送(${countdownSeconds}s)"
            tvAgain.isClickable = false
            tvAgain.setTextColor(ResourceUtils.getFragmentColor(this, R.color.tv_color_content))
            handler.sendEmptyMessageDelayed(COUNTDOWN_MESSAGE, 1000)
        } else {
            countdownSeconds = 60
            tvAgain.text = "获取验证码"
            tvAgain.isClickable = true
            tvAgain.setTextColor(ResourceUtils.getFragmentColor(this, R.color.base_blue))
        }
    }

    companion object {
        const val COUNTDOWN_MESSAGE = 1
    }
}
